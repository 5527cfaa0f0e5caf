/*
 * Gathers twelve one-argument callbacks, each holding two captures, into a single Function1. Both
 * captures are stored as Any? and, like p1, are cast only inside the selected branch, so their
 * types depend entirely on `$r8$classId`. The target's return value is passed back unchanged.
 */
package com.vellabex.app.ui.screens

import android.content.Context
import android.net.Uri
import androidx.camera.view.LifecycleCameraController
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.ExoPlayer
import com.vellabex.app.data.VoiceDisguisePreview
import com.vellabex.core.session.ReactionChip
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.CoroutineScope

/** Shared lambda holder: `$r8$classId` selects which lambda body runs. */
class ChatsLambda23(
  val `$action`: Any?,
  val `$quickVotes`: Any?,
  val `$r8$classId`: Byte,
) : Function1<Any?, Any?> {
  /**
   * Ids 0 through 10 each name a branch, and all other ids, negative ones included, reach
   * VideoPlayerKt. Branches 5, 8 and 9 and the else branch take a DisposableEffectScope as p1.
   */
  override fun invoke(p1: Any?): Any? = when (`$r8$classId`.toInt()) {
    0 -> ChatsKt.`$r8$lambda$de5VmEQHedyw6eHEz7wt_CrCqGQ`(`$action` as SwipeAction?, `$quickVotes` as List<*>?, p1 as SemanticsPropertyReceiver?)
    // Here p1 is a boxed value, as it is in branches 2 and 7. `as Float?` accepts null but throws
    // ClassCastException if a different boxed type, such as an Int, is passed.
    1 -> CameraScreenKt.`$r8$lambda$gVgDSrB1Mufvq_LLkYWYZ97h4Io`(`$action` as LifecycleCameraController?, `$quickVotes` as MutableFloatState?, p1 as Float?)
    2 -> ChatInfoKt.`$r8$lambda$Ql6VNa6RCfeLuETFTFQUNU9Flik`(`$action` as VoiceDisguisePreview?, `$quickVotes` as Function1<*, *>?, p1 as Int?)
    // Compared with branch 2, the captures swap roles here: `$action` holds a Function1 and
    // `$quickVotes` a Context.
    3 -> ChatInfoKt.`$r8$lambda$k3shkZKvY9DFvKeEz4h4xiJdLjs`(`$action` as Function1<*, *>?, `$quickVotes` as Context?, p1 as Uri?)
    4 -> ChatInfoKt.`$r8$lambda$s4Ht7sHGMXG3fSMOBlSbwuYqB7A`(`$action` as MutableState<*>?, `$quickVotes` as MutableState<*>?, p1 as Boolean?)
    5 -> ChatInfoKt.`$r8$lambda$pMAnvlEXrkaawhuSQSDOnNDbkQo`(`$action` as Lifecycle?, `$quickVotes` as VoiceDisguisePreview?, p1 as DisposableEffectScope?)
    6 -> DayPillKt.`$r8$lambda$nnP4PmOqXC5Jdp2x6_OOuCz283E`(`$action` as DayPillState?, `$quickVotes` as State<*>?, p1 as GraphicsLayerScope?)
    7 -> DocumentViewerKt.`$r8$lambda$LlMQX4vhVHY1Jvviey6aZ8AyD_Y`(`$action` as SnapshotStateMap<*, *>?, `$quickVotes` as ViewerDocument?, p1 as Int?)
    8 -> DocumentViewerKt.`$r8$lambda$BsXd7VdEljpnotx5ktKbE2PV9co`(`$action` as State<*>?, `$quickVotes` as CoroutineScope?, p1 as DisposableEffectScope?)
    9 -> QrScannerKt.`$r8$lambda$mvGs2THtuGsbW_Xko7JfZup6FJ4`(`$action` as ExecutorService?, `$quickVotes` as MutableState<*>?, p1 as DisposableEffectScope?)
    10 -> ThreadKt.`$r8$lambda$RDyLnOVsYf1Ns5IKx3yxGldcHLE`(`$action` as Function2<*, *, *>?, `$quickVotes` as MessageUi?, p1 as ReactionChip?)
    else -> VideoPlayerKt.`$r8$lambda$kKfMRQvg9FD4u8G_Udkm_bube5w`(`$action` as Lifecycle?, `$quickVotes` as ExoPlayer?, p1 as DisposableEffectScope?)
  }
}
