/*
 * Wraps the system ringtone picker as an activity result contract: an Ask becomes the picker
 * intent, and the chosen sound comes back as a Uri.
 */
package com.vellabex.app.ui.screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/** Elegir un sonido del sistema (notificación/alarma/tono). */
internal class PickSystemSound : ActivityResultContract<PickSystemSound.Ask, Uri?>() {
    /**
     * The type goes out as the picker's ringtone type, current preselects the existing sound, and
     * title heads the picker.
     */
    data class Ask(val type: Int, val current: Uri?, val title: String)
    /**
     * Default and silent entries are hidden, so the user can only pick an actual sound.
     */
    override fun createIntent(context: Context, input: Ask): Intent =
        Intent(android.media.RingtoneManager.ACTION_RINGTONE_PICKER)
            .putExtra(android.media.RingtoneManager.EXTRA_RINGTONE_TYPE, input.type)
            .putExtra(android.media.RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false)
            .putExtra(android.media.RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
            .putExtra(android.media.RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, input.current)
            .putExtra(android.media.RingtoneManager.EXTRA_RINGTONE_TITLE, input.title)
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK)
            /**
             * Cancelling, a missing intent or a missing picked extra all give null.
             */
            intent?.getParcelableExtra(android.media.RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri::class.java) else null
}
