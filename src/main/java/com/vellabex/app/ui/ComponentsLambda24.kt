/*
 * A one-argument function whose argument type depends on classId. Ids 0 and 1 set up drawing on a
 * CacheDrawScope, id 2 writes selection-handle semantics, and any other id completes a frame
 * awaiter. The single captured Long serves as a color in the first three branches and is handed to
 * the frame callback in the last.
 */
package com.vellabex.app.ui

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.SelectionHandleAnchor
import androidx.compose.foundation.text.selection.SelectionHandleInfo
import androidx.compose.foundation.text.selection.SelectionHandlesKt
import androidx.compose.foundation.text.selection.SimpleLayoutKt
import androidx.compose.material3.`ThumbNode$$ExternalSyntheticLambda0`
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlinx.coroutines.CancellableContinuationImpl

class ComponentsLambda24(
    @JvmField val classId: Byte,
    @JvmField val color: Long,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        val unit = Unit
        return when (classId) {
            0 -> `$r8$lambda$i2_KnV4ayWslzrTv8WCjgMjqH9A`(color, value as CacheDrawScope)
            1 -> {
                val scope = value as CacheDrawScope
                // The size packs the width into the high 32 bits as float bits, so shifting right
                // by 32 and reinterpreting the bits recovers it; a 40-pixel-wide cache gives
                // halfWidth 20.
                val halfWidth = java.lang.Float.intBitsToFloat((scope.cacheParams.getSize_NH_jbRc() shr 32).toInt()) / 2.0f
                val bitmap: ImageBitmap = SimpleLayoutKt.createHandleImage(scope, halfWidth)
                val filter = BlendModeColorFilter(color, 5)
                // Branch 1 returns the result of onDrawWithContent, not the Unit that branches 2
                // and 3 return.
                scope.onDrawWithContent(`ThumbNode$$ExternalSyntheticLambda0`(halfWidth, bitmap, filter, 3.toByte()))
            }
            2 -> {
                val receiver = value as SemanticsPropertyReceiver
                val key = SelectionHandlesKt.SelectionHandleInfoKey
                val selectionHandleAnchor = SelectionHandleAnchor.Middle
                val handle = Handle.Cursor
                val color = this.color

                receiver.set(key, SelectionHandleInfo(handle, color, selectionHandleAnchor, true))
                unit
            }
            else -> {
                val awaiter = value as BroadcastFrameClock.FrameAwaiter
                val onFrame = awaiter.onFrame
                if (onFrame != null) {
                    val continuation: CancellableContinuationImpl<Any?>? = awaiter.continuation
                    if (continuation != null) {
                        // A throw from onFrame is captured as a failure and resumes the
                        // continuation instead of escaping invoke; with no callback or no
                        // continuation, nothing happens.
                        val result = try {
                            Result.success(onFrame.invoke(color))
                        } catch (e: Throwable) {
                            Result.failure(e)
                        }
                        continuation.resumeWith(result)
                    }
                }
                unit
            }
        }
    }
}
