/*
 * Takes the launching intent's data string, keeps it only if InviteLink.recognise returns a link,
 * and forwards that link to MainActivity as the EXTRA_LINK extra. The activity then closes at once
 * and shows no content of its own.
 */
package com.vellabex.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vellabex.app.ui.AppLocale
import com.vellabex.core.protocol.InviteLink

/**
 * Receives an invitation link opened from outside the app and hands it to [MainActivity].
 */
class InviteLinkActivity : Activity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        AppLocale.apply(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val value = intent?.dataString
        if (value != null) {
            // An absent or unrecognised link is dropped without a message.
            InviteLink.recognise(value)?.let { open(this, it) }
        }

        // Runs on every path, recognised or not, so this activity never stays on the back stack.
        finish()
    }

    companion object {
        const val EXTRA_LINK = "com.vellabex.app.INVITE_LINK"

        /**
         * Hands an invitation to [MainActivity], which carries the request through.
         */
        fun open(
            context: Context,
            invitation: InviteLink,
        ) {
            // With SINGLE_TOP and CLEAR_TOP, a running MainActivity instance receives the link
            // through onNewIntent instead of a second instance being created. NEW_TASK lets a
            // non-activity context make this call.
            context.startActivity(
                Intent(context, MainActivity::class.java)
                    .addFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK,
                    )
                    .putExtra(EXTRA_LINK, invitation.link),
            )
        }
    }
}
