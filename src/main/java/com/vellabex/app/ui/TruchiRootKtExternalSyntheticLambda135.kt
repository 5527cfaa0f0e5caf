/*
 * Packs six captured values and a class id into one no-argument function, and invoke picks its
 * behaviour by that id. Id 0 hands the values to a TruchiRootKt helper, id 1 runs
 * SupportedSurfaceCombination.checkSupported on them, and id 2 refreshes a SaveableHolder. Every
 * other id hands them to a GalleryVideoKt helper. The casts in invoke assume the constructor
 * stored values of the matching types in the matching slots, so a slot and its id must be changed
 * together.
 */
package com.vellabex.app.ui

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.camera.camera2.adapter.SupportedSurfaceCombination
import androidx.camera.camera2.adapter.SupportedSurfaceCombination.FeatureSettings
import androidx.camera.video.`Recorder$3`
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.media3.exoplayer.ExoPlayer
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.VoiceRecording
import com.vellabex.app.ui.screens.GalleryVideoKt

class `TruchiRootKt$$ExternalSyntheticLambda135` : Function0<Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$4`: Any?
    @JvmField val `f$5`: Any?

    constructor(
        holder: SaveableHolder<*>,
        saver: Saver<*, *>,
        registry: SaveableStateRegistry?,
        key: String,
        value: Any?,
        inputs: Array<Any?>
    ) {
        // This constructor fixes the id at 2 and stores the key in f$2 and the registry in f$3,
        // the same slots branch 2 reads them back from.
        this.`$r8$classId` = 2
        this.`f$0` = holder
        this.`f$1` = saver
        this.`f$3` = registry
        this.`f$2` = key
        this.`f$4` = value
        this.`f$5` = inputs
    }

    /**
     * The general constructor takes the id from the caller, who must fill each slot with the type
     * the chosen branch casts to, or invoke throws ClassCastException.
     */
    constructor(`f$0`: Any?, `f$1`: Any?, `f$2`: Any?, `f$3`: Any?, `f$4`: Any?, `f$5`: Any?, classId: Byte) {
        this.`$r8$classId` = classId
        this.`f$0` = `f$0`
        this.`f$1` = `f$1`
        this.`f$2` = `f$2`
        this.`f$3` = `f$3`
        this.`f$4` = `f$4`
        this.`f$5` = `f$5`
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (this.`$r8$classId`.toInt()) {
            0 -> {
                return TruchiRootKt.`$r8$lambda$Tg8qYQkbi0LTWV77sDzmxXcseh0`(`f$0` as VoiceRecording, `f$1` as ChatEngine, `f$2` as String, `f$3` as Context, `f$4` as ManagedActivityResultLauncher<*, *>, `f$5` as State<*>)
            }
            1 -> {
                return (`f$0` as SupportedSurfaceCombination).checkSupported(`f$1` as FeatureSettings, `f$2` as ArrayList<*>, `f$3` as LinkedHashMap<*, *>, `f$4` as List<*>, `f$5` as ArrayList<*>)
            }
            2 -> {
                val saveableHolder = `f$0` as SaveableHolder<Any?>
                val saver = `f$1` as Saver<Any?, Any>
                val saveableStateRegistry = `f$3` as SaveableStateRegistry?
                val s = `f$2` as String
                val array = `f$5` as Array<Any?>
                val registry = saveableHolder.registry
                var n: Int
                // n becomes 1 when the registry or the key differs from what the holder had;
                // saver, value and inputs are overwritten every time and never count as a change.
                if (registry !== saveableStateRegistry) {
                    saveableHolder.registry = saveableStateRegistry
                    n = 1
                } else {
                    n = 0
                }
                if (saveableHolder.key != s) {
                    saveableHolder.key = s
                    n = 1
                }
                saveableHolder.saver = saver
                saveableHolder.value = `f$4`
                saveableHolder.inputs = array
                // Re-register under the new registry or key when either changed
                val entry = saveableHolder.entry
                // Nothing is re-registered while the holder has no entry, even if n is 1; with an
                // entry present, keeping the same registry but changing the key from "a" to "b"
                // unregisters it, clears it and registers again.
                if (entry != null && n != 0) {
                    (entry as `Recorder$3`).unregister()
                    saveableHolder.entry = null
                    saveableHolder.`register$1`()
                }
                return Unit
            }
            else -> {
                return GalleryVideoKt.`$r8$lambda$o5OpvV4Oe_Y48eziUnA8dQhtkfo`(`f$0` as Function1<*, *>, `f$1` as MutableState<*>, `f$2` as ExoPlayer, `f$3` as MutableLongState, `f$4` as MutableLongState, `f$5` as State<*>)
            }
        }
    }
}
