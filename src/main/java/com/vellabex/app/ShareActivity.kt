/*
 * Lets the user send content shared from another app to chosen chats, then hands off to the main
 * app. onCreate first diverts invitation links to InviteLinkActivity; otherwise ShareScreen reads
 * the shared items once, builds the chat targets from the engine state and passes both to
 * SharePicker. The send lambda stores the items through the engine's shares and then calls
 * openApp, which starts MainActivity with EXTRA_SHARED set and finishes this activity. The items,
 * busy, failure and done states gate sending so that only one store runs at a time.
 */
package com.vellabex.app

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.vellabex.app.data.AccountPhase
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.ShareInbox
import com.vellabex.app.data.storeBatch
import com.vellabex.app.ui.AppAppearance
import com.vellabex.app.ui.AppLocale
import com.vellabex.app.ui.EdgeToEdge
import com.vellabex.app.ui.avatarImages
import com.vellabex.app.ui.screens.ShareBusy
import com.vellabex.app.ui.screens.SharePicker
import com.vellabex.app.ui.screens.shareTargets
import com.vellabex.app.ui.theme.TruchiTheme
import com.vellabex.core.i18n.L
import com.vellabex.core.session.SharedContent
import kotlinx.coroutines.launch

/**
 * Receives shared content, lets the user pick the destinations, stores the
 * content in the outbox and then opens Truchi.
 */
class ShareActivity : ComponentActivity() {
    /**
     * A getter, so the engine is read from the application on each access; the application must be
     * a TruchiApp or the cast throws.
     */
    private val engine: ChatEngine get() = (application as TruchiApp).engine

    companion object {
        /**
         * Boolean extra on the MainActivity intent: true after a completed store, false when the
         * user leaves without sharing.
         */
        const val EXTRA_SHARED = "com.vellabex.app.compartido"

        /** At or above this total size the handoff shows a determinate
         *  progress bar instead of an indeterminate spinner. */
        private const val BIG_BYTES = 8L * 1024 * 1024
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Runs after super so that AppLocale acts on this activity with its base context already
        // attached.
        AppLocale.apply(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLocale.followSystem(this)
    }

    @SuppressLint("InlinedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The invitation check comes before any UI setup, and the return keeps the rest of
        // onCreate from running after finish.
        super.onCreate(savedInstanceState)
        // A shared invitation link goes straight into the invitation flow
        // instead of the picker of chats.
        ShareInbox.invitation(intent)?.let {
            InviteLinkActivity.open(this, it)
            finish()
            return
        }
        EdgeToEdge.apply(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Request code 0 is not read anywhere here; the result does not gate sharing.
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }
        // Captures the launching intent so the composable reads the items from this intent.
        val incoming = intent
        setContent {
            TruchiTheme { ShareScreen(incoming) }
        }
    }

    /** Opens the main app on top of its task and closes this handoff. */
    internal fun openApp(shared: Boolean) {
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task instead of stacking
        // a new one.
        startActivity(
            Intent(this, MainActivity::class.java)
                .addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP,
                )
                .putExtra(EXTRA_SHARED, shared),
        )
        finish()
    }

    @Composable
    private fun ShareScreen(intent: Intent) {
        AppAppearance.FollowInBars(this, false)

        val state by engine.state.collectAsStateWithLifecycle()
        // Avatar images are rebuilt only when the avatars or peers in the state change.
        val images = remember(state.avatars, state.peers) { avatarImages(state) }

        // Null means the items are still loading; an empty list never gets this far, because the
        // loader reports it as a failure.
        var items by remember { mutableStateOf<List<ShareInbox.Incoming>?>(null) }
        var busy by remember { mutableStateOf<ShareBusy?>(null) }
        var failure by remember { mutableStateOf<String?>(null) }
        // Guards the one-time automatic send below.
        var done by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()

        // Keyed on Unit, so the items are read once while this composable stays in composition.
        LaunchedEffect(Unit) {
            // Reads the shared items from the intent into a local cache.
            runCatching {
                val metadata = ShareInbox.receive(this@ShareActivity, intent)
                // error() throws with the localized message, which the fold below stores as the
                // failure.
                if (metadata.isEmpty()) error(L("share.empty"))
                ShareInbox.materialize(this@ShareActivity, metadata)
            }.fold(
                { items = it },
                { failure = it.message ?: L("share.failed") },
            )
        }

        // Targets stay null while the account loads, so the picker and the single-target auto-send
        // both wait.
        val targets = if (state.phase == AccountPhase.LOADING) null else shareTargets(state, images)

        val send: (List<String>) -> Unit = { selections ->
            val pending = items
            // Only one send at a time, and only while no error is shown.
            if (busy == null && failure == null && !pending.isNullOrEmpty() && selections.isNotEmpty()) {
                val label = if (pending.any {
                        // Passes the count of distinct selections, so a repeated chat id is not
                        // counted twice.
                        SharedContent.isLargeFile(it.kind, it.size, it.name, selections.distinct().size)
                    }
                ) L("share.largeHandoff")
                else L("share.preparing")
                busy = ShareBusy(label)
                scope.launch {
                    try {
                        // Keeps the progress callback from recomposing for each small step:
                        // fractions of 0.121 and 0.129 both give 12, so only the first updates
                        // busy.
                        var lastPercent = -1
                        engine.shares.storeBatch(selections, pending) { fraction ->
                            val percent = (fraction * 100).toInt()
                            if (percent != lastPercent) {
                                lastPercent = percent
                                // Unknown sizes count as 0. Files of 5 MiB and 4 MiB give 9 MiB,
                                // which reaches BIG_BYTES (8,388,608 bytes) and shows the
                                // fraction.
                                val total = pending.sumOf { it.size ?: 0L }
                                busy = ShareBusy(
                                    message = label,
                                    fraction = fraction.takeIf { total >= BIG_BYTES },
                                )
                            }
                        }
                        // Reached only after storeBatch returns, so MainActivity opens with the
                        // content already stored.
                        busy = ShareBusy(L("share.opening"))
                        openApp(true)
                    } catch (e: ShareInbox.Failure) {
                        // Clears the progress; the failure message that is now set also blocks
                        // further sends.
                        busy = null
                        failure = e.message
                    }
                }
            }
        }

        // With a single destination there is nothing to pick: send once.
        LaunchedEffect(targets?.size, items) {
            val ready = targets
            val pending = items
            if (!done && ready != null && ready.size == 1 && !pending.isNullOrEmpty()) {
                // Set before sending, so a later change of items or targets cannot trigger a
                // second automatic send.
                done = true
                send(ready.map { it.conversationId })
            }
        }

        // The notice stays null until items are loaded and not empty; onRelease opens the app with
        // the shared flag false.
        SharePicker(
            notice = items?.takeIf { it.isNotEmpty() }
                ?.map { it.kind }
                ?.let(SharedContent::summary),
            targets = targets,
            busy = busy,
            disabledHint = failure,
            onShare = send,
            onRelease = { openApp(false) },
            onDismiss = ::finish,
        )
    }
}
