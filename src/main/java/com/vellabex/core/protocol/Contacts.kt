package com.vellabex.core.protocol

const val CONTACT_DETAIL_SEPARATOR = " \u00b7 "

/** The first part of a detail line if it looks like a phone number, else null. */
fun contactPhoneToCopy(detail: String): String? {
    val first = detail.split(CONTACT_DETAIL_SEPARATOR).firstOrNull()?.trim() ?: return null
    return if (looksLikePhone(first)) first else null
}

/**
 * Any single digit qualifies, so "Room 4" counts as a phone.
 */
internal fun looksLikePhone(s: String): Boolean =
    s.any { it.isDigit() } && !s.contains('@')
