/*
 * A Runnable that captures no values; run performs a fixed action chosen by the byte id. Id 0 logs
 * a message about the source timeout, and id 3 posts work to every AndroidComposeView. Id 5 and
 * any unlisted id call into one of two EglConnection classes, and ids 1, 2 and 4 return at once.
 */
package androidx.camera.video

import androidx.camera.core.impl.`CameraPresenceProvider$ListenerWrapper`
import androidx.collection.MutableObjectList
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.`AndroidComposeView$$ExternalSyntheticLambda2`
import androidx.media3.common.util.TimedValueQueue
import kotlin.uuid.UuidKt
import org.webrtc.EglBase10Impl
import org.webrtc.EglBase14Impl

/** Runs one of several parameterless tasks, chosen by [`$r8$classId`]. */
class `Recorder$$ExternalSyntheticLambda11` : Runnable {
    @JvmField
    val `$r8$classId`: Byte

    constructor(wrapper: `CameraPresenceProvider$ListenerWrapper`?, set: Set<*>?) {
        `$r8$classId` = 1
    }

    private fun `run$androidx$camera$core$impl$CameraPresenceProvider$$ExternalSyntheticLambda2`() {
    }

    private fun `run$androidx$camera$core$processing$DefaultSurfaceProcessor$$ExternalSyntheticLambda11`() {
    }

    private fun `run$androidx$core$content$res$ResourcesCompat$FontCallback$$ExternalSyntheticLambda1`() {
    }

    override fun run() {
        when (`$r8$classId`.toInt()) {
            0 -> UuidKt.d("Recorder", "The source didn't become non-streaming before timeout. Waited 1000ms")
            1, 2 -> return
            3 -> {
                val composeViews: MutableObjectList<*> = AndroidComposeView.composeViews
                // The shared composeViews list is walked under its own lock, reading the backing
                // array and _size directly, so the set of views cannot change mid-loop.
                synchronized(composeViews) {
                    val content = composeViews.content
                    val size = composeViews._size
                    for (index in 0 until size) {
                        val view = content[index] as AndroidComposeView
                        // Each view's task is posted rather than run here, so it executes later on
                        // that view's thread, after this lock is released.
                        view.post(`AndroidComposeView$$ExternalSyntheticLambda2`(view, 2.toByte()))
                    }
                }
            }
            4 -> return
            // Id 5 goes to the EglBase10Impl connection, and every other unlisted id goes to
            // EglBase14Impl.
            5 -> EglBase10Impl.EglConnection.`$r8$lambda$1n3bkUN_o98Hb3gnSwMxRYhYoNU`()
            else -> EglBase14Impl.EglConnection.`$r8$lambda$vvVpYctdmSndC0RY6VXqryrFIFI`()
        }
    }

    /**
     * The general constructor: the id alone selects the action in run.
     */
    constructor(classId: Byte) {
        `$r8$classId` = classId
    }

    constructor(queue: TimedValueQueue<*>?, value: Int) {
        `$r8$classId` = 4
    }
}
