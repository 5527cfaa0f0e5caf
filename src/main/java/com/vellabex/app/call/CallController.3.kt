package com.vellabex.app.call

import com.vellabex.core.protocol.CallCancelLatch
import com.vellabex.core.protocol.CallInviteCoalescer
import com.vellabex.core.protocol.CallOutcome
import com.vellabex.core.protocol.CallRules
import com.vellabex.core.protocol.ControlCheck
import com.vellabex.core.relay.CallFrame
import java.util.LinkedHashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CallController(private val scope: CoroutineScope, private val host: CallHost) {

    private val _state = MutableStateFlow(CallState())

    /** Отсекает повторные инвайты с тем же callId. */
    private val coalescer = CallInviteCoalescer()

    /** Вызовы, отменённые до того, как успели зазвонить. */
    private val cancelLatch = CallCancelLatch()

    private var targetDeviceId: String? = null // устройство-получатель, выбранное для исходящего вызова

    /** Второй вызов, пришедший во время активного: его фрейм и отображаемое имя. */
    private var waiting: Pair<CallFrame, String>? = null

    /** Таймаут ожидающего вызова (50 с). */
    private var waitingTimeout: Job? = null
    private val finished = LinkedHashSet<String>() // callId, по которым вызов уже завершён
    private var historyReported = false
    private var verifiedInvitePreconnect: Pair<String, Int?>? = null
    private suspend fun handleInvite(frame: CallFrame) {
        // A repeat invite for a call that already ended is dropped; only its pending announcement
        // is cleared.
        if (finished.contains(frame.callId)) {
            clearAnnounced(frame.callId)
            return
        }
        if (cancelLatch.isCancelled(frame.callId)) { dropCancelledInvite(frame); return }
        if (s.active) {
            // A resent invite for the call that is already ringing or connecting is ignored.
            if (frame.callId == s.callId && (s.phase == CallPhase.INCOMING || s.phase == CallPhase.CONNECTING)) return
            // Встречный инвайт: мы звоним этому же устройству, а оно одновременно звонит нам с другим callId.
            // Какая сторона уступает, решает CallRules.yieldsToCrossedInvite; неуступающая отвечает busy.
            if (s.phase == CallPhase.OUTGOING && s.isCaller && frame.callId != s.callId && frame.fromDeviceId == targetDeviceId) {
                if (!CallRules.yieldsToCrossedInvite(host.ownDeviceId(), targetDeviceId)) { rejectBusy(frame); return }
                // Свой исходящий сбрасываем только ради проверенного инвайта.
                if (verify(frame, "invite") !is ControlCheck.Verified) { rejectBusy(frame); return }
                // Our outgoing call is abandoned, so s is no longer active and the invite goes on
                // as a new incoming call below.
                historyReported = true; resetLocal()
            }
        }
        if (s.active) { handleInviteWhileBusy(frame); return }
        if (!coalescer.isNew(frame.callId)) return
        // The callId is marked before verification, so repeats are dropped from here on. Failed
        // checks other than Expired release it again below.
        coalescer.markCreated(frame.callId)
        val check = verify(frame, "invite")
        if (check !is ControlCheck.Verified) {
            // Истёкший инвайт гасится как отменённый; поддельный и ещё не проверяемый освобождают callId.
            when (check) { is ControlCheck.Expired -> dropCancelledInvite(frame); ControlCheck.Forged -> { coalescer.clear(frame.callId); clearAnnounced(frame.callId) }; ControlCheck.NotReady -> coalescer.clear(frame.callId); else -> throw NoWhenBranchMatchedException() }
            return
        }
        verifiedInvitePreconnect = frame.callId to check.payload.preconnect
        // Инвайт за пределами окна звонка уже не звонит.
        if (check.payload.isPastRingingWindow()) { dropCancelledInvite(frame); return }
        // This is checked again after verification, since a call may have become active in the
        // meantime. In that case the callId and announcement are released and the invite is
        // treated as a second call.
        if (!s.active) {
            val announced = s.announced
            // Вызов уже отклонён по уведомлению: отвечаем reject и пишем его в историю.
            if (announced != null && announced.callId == frame.callId && announced.declined) {
                sendSealedControl("reject", frame.conversationId, frame.callId, frame.media, frame.fromDeviceId)
                finished.add(frame.callId)
                host.onHistory(frame.conversationId, frame.callId, frame.media, CallOutcome.REJECTED, false, null, System.currentTimeMillis())
                clearAnnounced(frame.callId, 6)
                return
            }
            applyVerifiedIncoming(frame, ring = true)
            return
        }
        coalescer.clear(frame.callId)
        clearAnnounced(frame.callId)
        handleInviteWhileBusy(frame)
    }

    /**
     * Второй вызов во время активного. На дозвоне, при соединении и в разговоре он ставится в ожидание
     * (если ожидающего ещё нет) и сам отклоняется через 50 с; в остальных случаях отвечаем busy.
     */
    private suspend fun handleInviteWhileBusy(frame: CallFrame) {
        // A resent invite for the call already waiting is ignored rather than answered busy.
        if (waiting?.first?.callId == frame.callId) return
        val canQueue = s.phase == CallPhase.OUTGOING || s.phase == CallPhase.CONNECTING || s.phase == CallPhase.CONNECTED
        if (waiting != null || !canQueue) {
            rejectBusy(frame)
            return
        }
        when (val check = verify(frame, "invite")) {
            is ControlCheck.Verified -> {
                if (check.payload.isPastRingingWindow()) { dropCancelledInvite(frame); return }
                // This is checked again after verification: another call may have been queued, or
                // the active call may have ended.
                if (waiting == null && s.active) {
                    val label = displayName(frame)
                    waiting = frame to label
                    _state.update { it.copy(waiting = WaitingCall(frame.callId, label, frame.media == "video")) }
                    sendSealedControl("ringing", frame.conversationId, frame.callId, frame.media, frame.fromDeviceId, true, false)
                    // Only one timeout runs at a time.
                    waitingTimeout?.cancel()
                    waitingTimeout = scope.launch {
                        delay(50_000L)
                        // The timer only rejects if this same call is still the waiting one.
                        if (waiting?.first?.callId == frame.callId) rejectWaiting()
                    }
                    return
                }
                rejectBusy(frame)
            }
            is ControlCheck.Expired -> dropCancelledInvite(frame)
            // Forged or unverifiable invites get no busy reply.
            ControlCheck.Forged, ControlCheck.NotReady -> Unit
        }
    }
}
