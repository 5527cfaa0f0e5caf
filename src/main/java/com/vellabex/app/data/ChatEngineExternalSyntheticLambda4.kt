/*
 * Dispatches a single argument, with no captured state, to one of twenty-five static bodies chosen
 * by classId. The argument's expected type depends on the branch: String, PeerSettings,
 * StoredMessage, StoredConversation, OutgoingVideo, Int, Byte or Throwable. A mismatch fails at
 * the cast inside invoke. The bodies live on ChatEngine, on several ChatEngine-prefixed classes,
 * on RatchetLink.Companion and on VoiceDisguiser.
 */
package com.vellabex.app.data

import com.vellabex.core.session.PeerSettings
import com.vellabex.core.session.StoredConversation
import com.vellabex.core.session.StoredMessage

class ChatEngineExternalSyntheticLambda4 : Function1<Any?, Any?> {
    // Selects which captured lambda body invoke runs
    val classId: Byte

    /**
     * classId is the only state, so a given selector always runs the same body and only the
     * argument varies.
     */
    constructor(classId: Byte) {
        this.classId = classId
    }

    override fun invoke(obj: Any?): Any? {
        // Any selector outside 0 to 23, negatives included, falls through to the VoiceDisguiser
        // body, which is the only one that takes a Throwable.
        return when (classId.toInt()) {
            0 -> ChatEngine.lambda_ZI__zLkvUiMj0ekQxRWld15o3As(obj as String)
            1 -> ChatEngineAcceptNewKey1.lambda_yfVcJr3dX2poSt_fOknW0ddYXpM(obj as PeerSettings)
            2 -> ChatEngineBlock1.lambda_cxxNJaJyuv_anbc5iYyQnX6ItGk(obj as PeerSettings)
            3 -> ChatEngineCancelUpload1.lambda_FV6HuOcviYigfSzaLuLnhm_CyLo(obj as StoredMessage)
            4 -> ChatEngineClearAvatar1.lambda_uJ9tfWQXtv_SXju_3VlIxrJqVOo(obj as PeerSettings)
            5 -> ChatEngineDeliverAttachment2.lambda_6jTa_x4LmF_iPXiedwCHcugi5Dc(obj as StoredMessage)
            6 -> ChatEngineDropThreadsWhenIdle1.lambda_JQxLwe_CVHZko5wohelLpm_gi3A(obj as StoredMessage)
            7 -> ChatEngineRetrySend11.lambda__70fLUVO7vh6pGXw8yNdGF1ksTM(obj as StoredMessage)
            8 -> ChatEngineRetryUpload1.lambda_EiEE6r_6iRuplUmlR_KUtzYT_J4(obj as StoredMessage)
            9 -> ChatEngineScheduleExpiry1.lambda_MgyZMMDxk3WVtNEAr_tXgWqBprA(obj as StoredMessage)
            10 -> ChatEngineShareSelected1.lambda_T3ejegRUBNXelRf11wSQlxA3eqg(obj as String)
            11 -> ChatEngineUnblock1.lambda_LHJ_efArqRQHEhFC6a62hURRpeA(obj as PeerSettings)
            // This is the only branch that expects a Byte; obj as Byte fails for a boxed Int even
            // of equal value, because the boxed types differ.
            12 -> RatchetLink.Companion.lambda_ByqyTRB2bPXURp_aSe5ILrn6G1E(obj as Byte)
            13 -> ChatEngine.lambda_rfuYXv22oqKmCYOQCtfpIa4bcOw(obj as StoredMessage)
            14 -> ChatEngine.lambda_2X2JJ_orBlbUkpjm94oHdmooZfM(obj as StoredConversation)
            15 -> ChatEngine.lambda_ZlLoG_OrWIZqTvqaQP406nFg0cQ(obj as PeerSettings)
            16 -> ChatEngine.lambda_XlyAV4KK2ezRYUHJ8Lj1I0SVAVI(obj as StoredMessage)
            17 -> ChatEngine.lambda_QoAvXKdXnw9D6A1wWlCeSHBUTFs(obj as PeerSettings)
            18 -> ChatEngine.lambda_E_TWfqLbcHCEokalV3GMc_jQ6aQ(obj as PeerSettings)
            19 -> ChatEngine.lambda_1hqYxdHnnrrwTrL_8gesC17HzBw(obj as OutgoingVideo)
            20 -> ChatEngine.lambda_YmL1QNj01IjuXofWvDydNFMZzd0(obj as OutgoingVideo)
            21 -> ChatEngine.lambda_CF0YA7befylri4Ui00TrudbaoSY(obj as StoredMessage)
            // This branch likewise needs a boxed Int, so a Long argument fails the cast.
            22 -> ChatEngine.lambda_rtf_DHxSOesYezY_vyfByL4g3Sk(obj as Int)
            23 -> ChatEngine.lambda_Tk322v8RA063Fv_kn0e_1Rb0Wfs(obj as StoredMessage)
            else -> VoiceDisguiser.lambda_HjXDS6RZ0Zv45HVc8bNryu1n2OI(obj as Throwable)
        }
    }
}
