/*
 * Turns one captured MutableState into a no-argument callback for menus, dialogs, search, scanners
 * and playback toggles on the chat, settings, gallery and thread screens. invoke picks the action
 * by classId and passes the state on unchanged. Because the state is star-projected here, its type
 * does not fix which value type it holds, so each tag needs a state of the type its action
 * expects.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.MutableState

/** Callback that updates a captured [MutableState], chosen by [classId]. */
public class StateCallbackLambda(public final val state: MutableState<*>, public val
        classId: Byte) : Function0<Unit> {
  public override fun invoke() {
    // Tags 0 to 28 each have their own branch; every other value runs toggleVideoComposerPlayback.
    when (classId.toInt()) {
      0 -> showChatsMenu(state)
      1 -> openChatInfoMuteDialog(state)
      2 -> dismissChatInfoMuteDialog(state)
      3 -> openChatInfoClearDialog(state)
      4 -> dismissChatInfoClearDialog(state)
      5 -> toggleChatInfoBlock(state)
      6 -> dismissChatsMenu(state)
      7 -> openChatsSearch(state)
      8 -> closeChatsSearch(state)
      9 -> toggleGalleryVideoPlayback(state)
      10 -> toggleGalleryVideoControls(state)
      11 -> openLocationPermissionDialog(state)
      12 -> dismissLocationPermissionDialog(state)
      13 -> togglePhotoComposerEditor(state)
      14 -> showSafetyNumberScanner(state)
      15 -> hideSafetyNumberScanner(state)
      16 -> showSafetyNumberVerifyDialog(state)
      17 -> dismissSafetyNumberVerifyDialog(state)
      18 -> openSettingsThemeDialog(state)
      19 -> dismissSettingsThemeDialog(state)
      20 -> openSettingsLanguageDialog(state)
      21 -> dismissSettingsLanguageDialog(state)
      22 -> toggleSettingsNotifications(state)
      23 -> openThreadMenu(state)
      24 -> dismissThreadMenu(state)
      25 -> openThreadAttachSheet(state)
      26 -> dismissThreadAttachSheet(state)
      27 -> openThreadDeleteDialog(state)
      28 -> dismissThreadDeleteDialog(state)
      else -> toggleVideoComposerPlayback(state)
    }
  }
}
