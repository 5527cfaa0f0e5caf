package com.vellabex.app.ui.screens

/**
 * Citation affichée avec un message : cible citée, extrait et éventuelle
 * miniature du média cité.
 */
data class QuoteUi(
    /** Nom de la cible citée, null si inconnue. */
    val target: String?,
    /** La cible citée est l'utilisateur lui-même. */
    val mine: Boolean,
    val text: String,
    /** Clé de la miniature du média cité, s'il y en a une. */
    val thumbKey: String? = null,
    /** Le média cité est une vidéo. */
    val video: Boolean = false,
    /** Le média cité est un PDF. */
    val pdf: Boolean = false,
)
