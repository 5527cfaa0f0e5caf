/*
 * Packs many zero-argument callbacks into one class. A constructor stores a numeric tag and two
 * captured values. invoke() casts them to the types its tag expects, calls the matching static
 * function and returns that call's result. There are no per-tag constructors here, so every caller
 * supplies the tag and the slot order itself. In nearly every branch f$0 is passed first and f$1
 * second; tag 20 is the exception.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.UriHandler

import com.vellabex.app.data.VoiceDisguisePreview
import com.vellabex.app.ui.screens.editor.EditorState
import com.vellabex.core.api.ReportReason
import com.vellabex.core.info.InfoRelease
import com.vellabex.core.protocol.AppTone
import com.vellabex.core.protocol.ContactField
import com.vellabex.core.session.ReactionChip
import com.vellabex.core.session.ShareSelection

import java.util.concurrent.atomic.AtomicReference

/**
 * As a Function0, an instance can be passed wherever a no-argument callback is expected. Its Any?
 * result comes straight from the chosen static function.
 */
class `CallsKt$$ExternalSyntheticLambda10` : Function0<Any?> {
    // Selects which lambda body invoke() runs with the captured values.
    @JvmField val `$r8$classId`: Byte
    /**
     * In most branches f$0 is cast to a function type or a controller such as FocusManager or
     * UriHandler. f$1 is cast to a data value such as CallRowUi, ChatRowUi or AppTone.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?

    constructor(capture0: Any?, capture1: Any?, classId: Byte) {
        // Nothing here checks that the tag suits the captures given. A wrong pairing fails at a
        // cast only when invoke() runs, for example tag 17 with a non-String second capture.
        this.`$r8$classId` = classId
        this.`f$0` = capture0
        this.`f$1` = capture1
    }

    /**
     * Reads the tag and both slots into locals once, then dispatches on the tag.
     */
    override fun invoke(): Any? {
        val classId = this.`$r8$classId`
        val captured1 = this.`f$1`
        val captured0 = this.`f$0`
        return when (classId.toInt()) {
            // Tags 0 and 6 both take a CallRowUi in f$1 but differ in f$0, a Function1 for tag 0
            // and a Function2 for tag 6. Swapping their tags therefore fails at the first cast.
            0 -> CallsKt.`$r8$lambda$mNPoRofFRyNqC9foe35GEcbBihs`(captured0 as Function1<*, *>, captured1 as CallRowUi)
            1 -> `OsmMapKt$OsmMap$2$1$2$3`.`$r8$lambda$NSMBFIEUFo3vbOEcoMsyoIURFRY`(captured0 as AtomicReference<*>, captured1 as Tile)
            2 -> `PhotoViewerKt$PhotoViewer$3$1`.`$r8$lambda$_uKC4IMF2jF4FmvMGYlBdeJm2cs`(captured0 as PagerState, captured1 as State<*>)
            3 -> `ThreadKt$ThreadScreen$35$5$1`.`$r8$lambda$alZU0uBF6B6bDQ4f9CidfkAhDxE`(captured0 as LazyListState, captured1 as State<*>)
            4 -> AppInfoKt.`$r8$lambda$aFV5W5w_7kP60rRqUDZ0znfGu40`(captured0 as Function1<*, *>, captured1 as InfoRelease)
            5 -> AppInfoKt.`$r8$lambda$8WK_tS7eOokxqokD5n0EW5JZqaw`(captured0 as Function1<*, *>, captured1 as AppInfoTab)
            6 -> CallsKt.`$r8$lambda$X_hJgmHq97k9pjB6W2BFAnWv3rY`(captured0 as Function2<*, *, *>, captured1 as CallRowUi)
            7 -> ChatInfoKt.`$r8$lambda$M_dkPsg0RHQYRLZ_lqP5ieRyJbs`(captured0 as Function1<*, *>, captured1 as SharedFileUi)
            8 -> ChatInfoKt.`$r8$lambda$pstu176wvnPmijpRKUC1eyVIOmA`(captured0 as Function1<*, *>, captured1 as AppTone)
            9 -> ChatInfoKt.`$r8$lambda$dMfVLTk5Xbdj3nvLVoCUGM__IgA`(captured0 as ReportReason, captured1 as MutableState<*>)
            10 -> ChatInfoKt.`$r8$lambda$lK8Oo2CavYGTLLt47biJV86lKeM`(captured0 as Function1<*, *>, captured1 as VoiceDisguisePreview)
            11 -> ChatsKt.`$r8$lambda$rkQcf_lBEDvzT3U8E0tf2Sku_6o`(captured0 as Function1<*, *>, captured1 as ChatRowUi)
            12 -> ChatsKt.`$r8$lambda$_lIwvMZCINyu1jRsIbGOUA4sWK8`(captured0 as Function1<*, *>, captured1 as ChatDeletion)
            13 -> ContactSheetKt.`$r8$lambda$pcuFbzTz8jBzicAu8flBZCDHBZ8`(captured0 as Function1<*, *>, captured1 as ContactField)
            // Tags 14 and 15 both expect a VideoCallAudio in f$0. Tag 14 reads f$1 as a State,
            // while tag 15 requires a MutableState.
            14 -> GalleryVideoKt.`$r8$lambda$sjJeE7A5BfmlDJS9fSvIyNZyI2w`(captured0 as VideoCallAudio, captured1 as State<*>)
            15 -> GalleryVideoKt.`$r8$lambda$OdlHEfNFQGwynz9_exaNK5BsYmY`(captured0 as VideoCallAudio, captured1 as MutableState<*>)
            16 -> LocationScreenKt.`$r8$lambda$qdI2el_Q81DiMUr6_vcriJokf0w`(captured0 as Function2<*, *, *>, captured1 as MapCamera)
            17 -> OnboardingKt.`$r8$lambda$SVvagyj5_BbHbL0MwHfBSIkmSzM`(captured0 as UriHandler, captured1 as String)
            18 -> PhotoComposerKt.`$r8$lambda$GIaoEofp3tscN0V3qv_6GQe_CMs`(captured0 as Function1<*, *>, captured1 as EditorState)
            19 -> PhotoComposerKt.`$r8$lambda$fxg9SsR79aqrySy4xb9JwKuzieg`(captured0 as FocusManager, captured1 as Function0<*>)
            // Tag 20 swaps the order. f$1, cast to MutableIntState, is passed first and the
            // MutableState from f$0 second, so a caller building this tag puts the MutableState in
            // capture0.
            20 -> {
                val state = captured0 as MutableState<*>
                PhotoViewerKt.`$r8$lambda$W0CpY3Exp2laSxn9Lg3X7IDZbQE`(captured1 as MutableIntState, state)
            }
            21 -> PhotoViewerKt.`$r8$lambda$qbZL9_JwLS3f9FzIbmlWB29fZww`(captured0 as List<*>, captured1 as DefaultPagerState)
            22 -> SettingsKt.`$r8$lambda$xtuIfGSlXPuP18ei1BRMwU8td0o`(captured0 as Function1<*, *>, captured1 as InviteShown)
            23 -> SharePickerKt.`$r8$lambda$CmkJFVeRy5V7TeDejeLrx4_rqvg`(captured0 as Function1<*, *>, captured1 as ShareSelection)
            24 -> ThreadKt.`$r8$lambda$IIUcKimfdgisvpIzxQicyjXeMIE`(captured0 as Function0<*>, captured1 as State<*>)
            25 -> ThreadKt.`$r8$lambda$do5sXcrfjpVL7k8F8s9H5btjKQI`(captured0 as Function1<*, *>, captured1 as ReactionChip)
            26 -> ThreadKt.`$r8$lambda$cMqxOw9DHJvoA9NN6UDiR1N3en0`(captured0 as Function1<*, *>, captured1 as QuoteUi)
            // Tag 27 is the last numbered case. Tag 28 and any other byte, including negatives,
            // run the branch that casts f$0 to FocusManager and f$1 to SoftwareKeyboardController.
            27 -> ThreadKt.`$r8$lambda$YxOJtKXl1SxgDCsM9v9OyUfmNZ0`(captured0 as Function1<*, *>, captured1 as PhotoUi)
            else -> ThreadKt.`$r8$lambda$xmJMVKfHHmFHUO5zO6aPJRwNRBw`(captured0 as FocusManager, captured1 as SoftwareKeyboardController)
        }
    }
}
