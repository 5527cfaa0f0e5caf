/*
 * Wraps one captured callback as composable content that takes a composer and flags. invoke picks
 * the composable by classId and hands it the callback with the composer and flags unchanged, so
 * one class serves top bar actions, navigation icons, send buttons and dialog buttons on several
 * screens.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

/** Composable content capturing a single callback, chosen by [classId]. */
public class CallbackContentLambda(public final val callback: Function0<*>, public val classId: Byte) :
    Function2<Composer, Int, Unit> {
  public override fun invoke(composer: Composer, flags: Int) {
            // Tags 0 to 11 each have their own branch; every other value, negative ones included,
            // renders threadAttachButton.
            when (classId.toInt()) {
                0 -> chatsTopBarActions(callback, composer, flags)
                1 -> chatInfoNavigationIcon(callback, composer, flags)
                2 -> chatsFloatingButton(callback, composer, flags)
                3 -> locationNavigationIcon(callback, composer, flags)
                4 -> locationSendButton(callback, composer, flags)
                5 -> onboardingActionButton(callback, composer, flags)
                6 -> settingsNavigationIcon(callback, composer, flags)
                7 -> settingsDialogConfirmButton(callback, composer, flags)
                8 -> settingsDialogDismissButton(callback, composer, flags)
                9 -> settingsRowAction(callback, composer, flags)
                10 -> threadNavigationIcon(callback, composer, flags)
                11 -> threadSendButton(callback, composer, flags)
                else -> threadAttachButton(callback, composer, flags)
            }
        }
}
