package com.vellabex.app.ui.screens

import androidx.camera.video.Recording
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/** Shared single-argument lambda over four captured values, selected by `classId`:
 *  `0` is the recorder effect, `1` the document viewer callback and any other value
 *  the safety number callback. */
@Suppress("UNCHECKED_CAST")
internal fun cameraScreenMultiLambda(f0: Any?, f1: Any?, f2: Any?, f3: Any?, classId: Byte): Any = object : Function1<Any?, Any> {
    // The casts assume f0 to f3 were captured in the order each classId expects, so a mismatch
    // throws ClassCastException only when invoked. The safety number branch reads f3 before f1 and
    // f2.
    override fun invoke(arg: Any?): Any = when (classId.toInt()) {
    0    -> cameraScreenRecorderEffect(f0 as AtomicBoolean, f1 as AtomicBoolean, f2 as ExecutorService, f3 as MutableState<Recording?>, arg as DisposableEffectScope)
    1    -> documentViewerLambda(f0 as SnapshotStateMap<String, String>, f1 as ViewerDocument, f2 as String, f3 as (String) -> Unit, arg as String)
    else -> safetyNumberLambda(f0 as String, f3 as MutableState<String>, f1 as () -> Unit, f2 as MutableState<String>, arg as String)
    }
}
