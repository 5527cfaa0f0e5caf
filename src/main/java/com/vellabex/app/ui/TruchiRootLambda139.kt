/*
 * Holds six untyped values and a classId, and on invoke casts them to the types the chosen branch
 * needs. classId 0 calls sendVoiceRecording, 1 runs checkSupported on a
 * SupportedSurfaceCombination, 2 refreshes a SaveableHolder, and any other value calls
 * updateVideoProgress. Each branch reads the values by position, so the order they were stored in
 * must match the branch's casts.
 */
package com.vellabex.app.ui

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.camera.camera2.adapter.SupportedSurfaceCombination
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.media3.exoplayer.ExoPlayer

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.VoiceRecording
import com.vellabex.app.ui.screens.updateVideoProgress

class TruchiRootLambda139  (
  private val first: Any?,
  private val second: Any?,
  private val third: Any?,
  private val fourth: Any?,
  private val fifth: Any?,
  private val sixth: Any?,
  private val classId: Byte,
) : Function0<Any?> {

  /**
   * Builds a classId 2 instance, storing key as the third value and registry as the fourth, which
   * are the positions branch 2 reads them from; swapping the two would break those casts.
   */
  constructor(
    holder: SaveableHolder<*>,
    saver: Saver<*, *>,
    registry: SaveableStateRegistry?,
    key: String,
    value: Any?,
    inputs: Array<out Any?>,
  ) : this(holder, saver, key, registry, value, inputs, 2)

  @Suppress("UNCHECKED_CAST")
  public override fun invoke(): Any? {
    return when (classId.toInt()) {
      0 -> sendVoiceRecording(
        first as VoiceRecording,
        second as ChatEngine,
        third as String,
        fourth as Context,
        fifth as ManagedActivityResultLauncher<*, *>,
        sixth as State<*>,
      )
      1 -> (first as SupportedSurfaceCombination).checkSupported(
        second as SupportedSurfaceCombination.FeatureSettings,
        third as ArrayList<Any?>,
        fourth as LinkedHashMap<Any?, Any?>,
        fifth as List<Any?>,
        sixth as ArrayList<Any?>,
      )
      2 -> {
        val holder = first as SaveableHolder<Any?>
        val saver = second as Saver<Any?, Any>
        // The registry is read from the fourth value and the key from the third, matching the
        // order the secondary constructor uses.
        val registry = fourth as SaveableStateRegistry?
        val key = third as String
        val inputs = sixth as Array<Any?>
        // re-register only when the registry or the key has changed
        var changed = true
        val registryChanged: Boolean
        if (holder.registry !== registry) {
          holder.registry = registry
          registryChanged = true
        } else {
          registryChanged = false
        }
        // changed stays true when the key differs; otherwise it takes registryChanged. So it is
        // false only when both the registry and the key are unchanged.
        if (holder.key != key) {
          holder.key = key
        } else {
          changed = registryChanged
        }
        // The saver, value and inputs are refreshed on every call, even when nothing triggers
        // re-registration.
        holder.saver = saver
        holder.value = fifth
        holder.inputs = inputs
        val entry = holder.entry
        // With a new key and the same registry, an existing entry is unregistered and register()
        // is called after the new key has been stored. When there is no entry, nothing is
        // registered here.
        if (entry != null && changed) {
          entry.unregister()
          holder.entry = null
          holder.register()
        }
        Unit
      }
      else -> updateVideoProgress(
        first as (Any?) -> Any?,
        second as MutableState<Any?>,
        third as ExoPlayer,
        fourth as MutableLongState,
        fifth as MutableLongState,
        sixth as State<Any?>,
      )
    }
  }
}
