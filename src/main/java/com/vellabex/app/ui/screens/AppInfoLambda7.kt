/*
 * Holds either a release or a voice disguise preview together with its companion value, a callback
 * and a flag. On invoke it replays releaseCard for kind 0 or disguiseCard for any other kind,
 * using the ColumnScope, Composer and Int of change flags it receives.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

import com.vellabex.app.data.VoiceDisguisePreview
import com.vellabex.core.info.AppInfoCatalog
import com.vellabex.core.info.InfoRelease

/** Card content lambda; [kind] selects the release card or the voice disguise card. */
class AppInfoLambda7 : (Any?, Any?, Any?) -> Any? {
    val kind: Byte
    val first: Any?
    val second: Any?
    val callback: Function1<*, *>
    val flag: Boolean

    /**
     * Kind 1: state goes to first and preview to second for the disguiseCard branch.
     */
    constructor(state: VoiceDisguisePreview.State, preview: VoiceDisguisePreview, callback: Function1<*, *>, flag: Boolean) {
        kind = 1
        first = state
        second = preview
        this.callback = callback
        this.flag = flag
    }

    /**
     * Kind 0: release goes to first, and catalog, though passed last, goes to second.
     */
    constructor(release: InfoRelease, callback: Function1<*, *>, flag: Boolean, catalog: AppInfoCatalog) {
        kind = 0
        first = release
        this.callback = callback
        this.flag = flag
        second = catalog
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value1: Any?, value2: Any?, value3: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val release = first as InfoRelease
                val catalog = second as AppInfoCatalog
                val scope = value1 as ColumnScope
                val current = value2 as Composer
                val changed = value3 as Int
                // The callback cast checks only that it is a one-argument function, so a wrong
                // parameter type fails later, when releaseCard calls it.
                return releaseCard(release, callback as (Any?) -> Unit, flag, catalog, scope, current, changed)
            }
            else -> {
                val state = first as VoiceDisguisePreview.State
                val preview = second as VoiceDisguisePreview
                val scope = value1 as ColumnScope
                val current = value2 as Composer
                val changed = value3 as Int
                return disguiseCard(state, preview, callback as (Any?) -> Unit, flag, scope, current, changed)
            }
        }
    }
}
