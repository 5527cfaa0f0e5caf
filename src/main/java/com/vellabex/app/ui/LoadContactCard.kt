/*
 * Shows the sheet for a contact message in the open chat and provides a contact picker that sends
 * the picked contact there. ThreadContact loads the card for the shown id through produceState and
 * loadContactCard, and renders ContactSheet only once the loaded value is a ContactCard.
 * Dismissing the sheet clears shown. rememberContactPicker registers a result launcher and returns
 * a remembered lambda that chooses an intent and launches it.
 */
package com.vellabex.app.ui

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.PickedContacts
import com.vellabex.app.data.addContact
import com.vellabex.app.data.contactCard
import com.vellabex.app.data.sendContact
import com.vellabex.core.i18n.L
import com.vellabex.app.ui.screens.ContactSheet
import com.vellabex.core.protocol.ContactCard

// Produces the contact card for the given open chat and id.
private suspend fun ProduceStateScope<Any?>.loadContactCard(
    engine: ChatEngine,
    open: String,
    id: String,
) {
    // The state starts as null, so the sheet stays hidden until this value arrives.
    value = engine.contactCard(open, id)
}

/** The sheet of the contact message [shown] in the open chat: add it, dial or mail it. */
@Composable
internal fun ThreadContact(engine: ChatEngine, open: String, shown: MutableState<String?>) {
    // With no contact message shown, this returns before loading anything.
    val id = shown.value ?: return
    // The load restarts whenever the open chat or the shown id changes.
    val card by produceState<Any?>(null, open, id) { loadContactCard(engine, open, id) }
    // Remembered per engine, so the sheet gets the same lambda on each recomposition.
    val dial = remember(engine) { dialAction(engine) }
    val email = remember(engine) { emailAction(engine) }
    (card as? ContactCard)?.let { c ->
        ContactSheet(
            c, loading = false,
            onCreateContact = { engine.addContact(c, false) },
            onAddToExisting = { engine.addContact(c, true) },
            onPhoneClick = dial, onEmailClick = email,
            onDismiss = { shown.value = null },
        )
    }
}

/** Opens a contact picker; the contact picked goes to the open chat as a vCard. */
@Composable
internal fun rememberContactPicker(engine: ChatEngine, open: String): () -> Unit {
    val context = LocalContext.current
    // Only an OK result that carries a URI is sent; a cancelled pick does nothing.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.data?.takeIf { result.resultCode == Activity.RESULT_OK }?.let { engine.sendContact(open, it) }
    }
    return remember(picker, context) {
        {
            // Tries the modern intent first, then the first picker the package manager lists, then
            // the legacy intent.
            val intent = PickedContacts.modernIntent() ?: PickedContacts.pickers(context.packageManager).firstOrNull() ?: PickedContacts.legacyIntent()
            // If launching throws, the user gets a notice instead of a crash.
            runCatching { picker.launch(intent) }.onFailure { engine.notify(L("notice.noContactsApp")) }
        }
    }
}
