package com.vellabex.core.session

import com.vellabex.core.i18n.L

/**
 * What one arriving message triggers, a tone and/or a banner, decided from the
 * sender's [PeerSettings].
 */
internal data class IncomingAlert(
    val tone: Boolean,
    val banner: Boolean,
) {
    companion object {
        val NONE = IncomingAlert(tone = false, banner = false)

        /**
         * Banner title naming the sender; a blank name falls back to the
         * anonymous title.
         */
        fun bannerTitle(senderName: String): String {
            // Whitespace-only names count as blank, and the named title receives the trimmed name.
            val name = senderName.trim().ifEmpty { null }
            return if (name == null) L("chat.newMessageFromSomeone") else L("chat.newMessageFrom", "name" to name)
        }

        /**
         * @param foreground when true, no banner is raised.
         */
        fun of(settings: PeerSettings, foreground: Boolean): IncomingAlert {
            // Blocked or muted peers get no tone and no banner, whatever soundsEnabled says.
            if (settings.blocked || !settings.notificationsEnabled) return NONE
            return IncomingAlert(tone = settings.soundsEnabled, banner = !foreground)
        }
    }
}
