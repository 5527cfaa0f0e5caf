/*
 * Replays catalogFooter for kind 0 and catalogPanel for any other kind, passing the stored catalog
 * and number along with the Composer and Int change flags received on invoke.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

import com.vellabex.core.info.AppInfoCatalog

/** Restart lambda for the catalog composables; [kind] selects the target. */
class AppInfoLambda20(
    val catalog: AppInfoCatalog,
    val number: Int,
    val kind: Byte
) : (Any?, Any?) -> Any? {
    override fun invoke(value1: Any?, value2: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                // value1 must be a Composer and value2 a boxed Int, or the cast throws
                // ClassCastException.
                val current = value1 as Composer
                val changed = value2 as Int
                return catalogFooter(catalog, number, current, changed)
            }
            else -> {
                val current = value1 as Composer
                val changed = value2 as Int
                return catalogPanel(catalog, number, current, changed)
            }
        }
    }
}
