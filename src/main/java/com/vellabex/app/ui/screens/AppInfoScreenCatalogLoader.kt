package com.vellabex.app.ui.screens

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that loads the info catalog for the given language. */
internal class AppInfoScreenCatalogLoader(
    private val context: Context,
    private val language: String
) : suspend (CoroutineScope) -> Any? {
    /**
     * The scope is unused, and the result is loadCatalog's value for this context and language.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = loadCatalog(context, language)
}
