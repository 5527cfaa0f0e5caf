/*
 * Holds one callback and a stored changed mask, and calls a restart composable with them each time
 * Compose invokes it with a fresh composer and flags. classId chooses which of ten restart
 * functions runs, so one class serves buttons, headers and an empty state on several screens.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import com.vellabex.app.ui.restartLanguagePickerButton
import com.vellabex.app.ui.restartLanguagePickerHeader

/** Restarts one of several composables taking a single callback, chosen by [classId]. */
public class CallbackRestartLambda(public final val callback: Function0<*>, public final val changed: Int, public val classId: Byte) : Function2<Composer, Int, Unit> {
  public override fun invoke(composer: Composer, flags: Int) {
            // Tags 0 to 8 each have their own branch, and any other value restarts
            // restartThreadAttachButton. The stored changed mask and the incoming flags are passed
            // as two separate arguments.
            when (classId.toInt()) {
                0 -> restartChatsTopBar(callback, changed, composer, flags)
                1 -> restartLanguagePickerButton(callback, changed, composer, flags)
                2 -> restartLanguagePickerHeader(callback, changed, composer, flags)
                3 -> restartCallHangUpButton(callback, changed, composer, flags)
                4 -> restartCallSwitchCameraButton(callback, changed, composer, flags)
                5 -> restartChatsEmptyState(callback, changed, composer, flags)
                6 -> restartNewChatButton(callback, changed, composer, flags)
                7 -> restartOnboardingContinueButton(callback, changed, composer, flags)
                8 -> restartThreadBackButton(callback, changed, composer, flags)
                else -> restartThreadAttachButton(callback, changed, composer, flags)
            }
        }
}
