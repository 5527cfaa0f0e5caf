package com.vellabex.core.call

import com.vellabex.core.i18n.L

/**
 * Política pura del watchdog de señalización del lado llamante: qué hacer si se queda
 * esperando un mensaje clave del otro lado.
 *
 * Sin Android ni tiempo real: solo decisiones.
 */
object CallSignalingWatch {

    /** Qué espera el llamante ahora mismo. */
    enum class Wait(val label: String) {
        /** Confirmación de que el otro lado está sonando. */
        RINGING("ringing"),
        /** La respuesta del otro lado. */
        ANSWER("answer"),
        /** El offer del otro lado. */
        OFFER("offer");
    }

    /** Qué hacer en un checkpoint. */
    enum class Action(val label: String) {
        NONE("none"), RECONNECT("reconnect"), RESEND("resend"), GIVE_UP("giveUp");
    }

    /** Un checkpoint del plan: a los [afterMs] se evalúa [step]. */
    data class Checkpoint(val afterMs: Long, val step: Step)

    sealed interface Step {
        /** Comprobar si se sigue esperando; con [resend], reenviar. */
        data class Check(val resend: Boolean) : Step

        /** Abandonar la llamada. */
        data object GiveUp : Step
    }

    /**
     * Escalera por espera; los [Checkpoint.afterMs] son acumulativos desde que se arma el watchdog.
     */
    fun plan(wait: Wait): List<Checkpoint> = when (wait) {
        // RINGING has no GiveUp step, so its ladder never yields GIVE_UP.
        Wait.RINGING -> listOf(
            Checkpoint(5_000, Step.Check(resend = false)),
            Checkpoint(12_000, Step.Check(resend = false)),
        )
        Wait.ANSWER -> listOf(
            Checkpoint(6_000, Step.Check(resend = true)),
            Checkpoint(12_000, Step.Check(resend = true)),
        )
        // OFFER is the only ladder ending in GiveUp, at OFFER_GIVE_UP_MS.
        Wait.OFFER -> listOf(
            Checkpoint(4_000, Step.Check(resend = true)),
            Checkpoint(8_000, Step.Check(resend = true)),
            Checkpoint(OFFER_GIVE_UP_MS, Step.GiveUp),
        )
    }

    /**
     * La decisión pura del checkpoint: GiveUp → GIVE_UP; ya no sigue esperando en su etapa →
     * RECONNECT; Check con reenvío → RESEND; si no → NONE.
     */
    fun action(step: Step, stillWaitingAtStage: Boolean): Action = when {
        // Order matters: a GiveUp step returns GIVE_UP whether or not the caller is still waiting,
        // so it is tested before the waiting flag.
        step is Step.GiveUp -> Action.GIVE_UP
        // When the caller has stopped waiting at this stage, this returns RECONNECT for any Check,
        // even one with resend, so reconnecting takes precedence over resending.
        !stillWaitingAtStage -> Action.RECONNECT
        step is Step.Check && step.resend -> Action.RESEND
        else -> Action.NONE
    }

    /** Texto localizado al abandonar la llamada. */
    val GIVE_UP_TEXT: String get() = L("call.errorGiveUp")

    /** Plazo para recibir el HELLO dentro de la llamada. */
    const val IN_CALL_HELLO_DEADLINE_MS = 6_000L

    /** Plazo antes de abandonar la espera del offer. */
    const val OFFER_GIVE_UP_MS = 12_000L
}
