/*
 * Stores two captured values of unchecked type plus a class id. Invoke casts both values and the
 * one argument to the types the chosen static method expects, then calls it. Nothing is checked at
 * construction, so a wrong pairing of id and values fails with a cast exception only when invoke
 * runs. The methods sit in ChatsKt, CameraScreenKt, ChatInfoKt, DocumentViewerKt, QrScannerKt,
 * ThreadKt and VideoPlayerKt.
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
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.ExoPlayer
import com.vellabex.app.data.VoiceDisguisePreview
import com.vellabex.core.session.ReactionChip
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.CoroutineScope

// One class for several lambdas with two captured values; the class id picks the body.
public final class ChatsKtLambda22 : Function1<Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte

    /**
     * The real type of this value depends on the id: for example SwipeAction for id 0, and
     * Lifecycle for id 5 and for the else branch.
     */
    @JvmField
    val `f$0`: Any?

    @JvmField
    val `f$1`: Any?

    public constructor(first: Any?, second: Any?, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = first
        `f$1` = second
    }

    override fun invoke(arg: Any?): Any? {
        // Ids 0 to 10 are matched one by one, and any other byte value reaches the VideoPlayerKt
        // branch.
        when (`$r8$classId`.toInt()) {
            0 -> return ChatsKt.`$r8$lambda$de5VmEQHedyw6eHEz7wt_CrCqGQ`(`f$0` as SwipeAction, `f$1` as List<*>, arg as SemanticsPropertyReceiver)
            1 -> return CameraScreenKt.`$r8$lambda$gVgDSrB1Mufvq_LLkYWYZ97h4Io`(`f$0` as LifecycleCameraController, `f$1` as MutableFloatState, arg as Float)
            2 -> return ChatInfoKt.`$r8$lambda$Ql6VNa6RCfeLuETFTFQUNU9Flik`(`f$0` as VoiceDisguisePreview, `f$1` as Function1<*, *>, arg as Int)
            3 -> return ChatInfoKt.`$r8$lambda$k3shkZKvY9DFvKeEz4h4xiJdLjs`(`f$0` as Function1<*, *>, `f$1` as Context, arg as Uri)
            // Id 4 reads both captured values as MutableState and the argument as a non-null
            // Boolean, so a null argument fails the cast before the target runs.
            4 -> return ChatInfoKt.`$r8$lambda$s4Ht7sHGMXG3fSMOBlSbwuYqB7A`(`f$0` as MutableState<*>, `f$1` as MutableState<*>, arg as Boolean)
            5 -> return ChatInfoKt.`$r8$lambda$pMAnvlEXrkaawhuSQSDOnNDbkQo`(`f$0` as Lifecycle, `f$1` as VoiceDisguisePreview, arg as DisposableEffectScope)
            6 -> return DocumentViewerKt.`$r8$lambda$LlMQX4vhVHY1Jvviey6aZ8AyD_Y`(`f$0` as SnapshotStateMap<*, *>, `f$1` as ViewerDocument, arg as Int)
            7 -> return DocumentViewerKt.`$r8$lambda$BsXd7VdEljpnotx5ktKbE2PV9co`(`f$0` as State<*>, `f$1` as CoroutineScope, arg as DisposableEffectScope)
            8 -> return QrScannerKt.`$r8$lambda$mvGs2THtuGsbW_Xko7JfZup6FJ4`(`f$0` as ExecutorService, `f$1` as MutableState<*>, arg as DisposableEffectScope)
            9 -> return ThreadKt.`$r8$lambda$hH3dpvFTnNrU0bg0rSdCf2jMTNI`(`f$0` as String, `f$1` as Function0<*>, arg as SemanticsPropertyReceiver)
            10 -> return ThreadKt.`$r8$lambda$RDyLnOVsYf1Ns5IKx3yxGldcHLE`(`f$0` as Function2<*, *, *>, `f$1` as MessageUi, arg as ReactionChip)
            else -> return VideoPlayerKt.`$r8$lambda$kKfMRQvg9FD4u8G_Udkm_bube5w`(`f$0` as Lifecycle, `f$1` as ExoPlayer, arg as DisposableEffectScope)
        }
    }
}
