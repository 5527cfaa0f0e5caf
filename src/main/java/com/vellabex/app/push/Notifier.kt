package com.vellabex.app.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.vellabex.app.MainActivity
import com.vellabex.app.R
import com.vellabex.core.i18n.L
import com.vellabex.core.session.PeerSettings

/**
 * The app's notification groups and message channels, named in the current language, and the
 * engine's hand on the tray: a chat's notifications carry its conversation id as their tag.
 */
class Notifier(private val context: Context) {
    private val manager get() = context.getSystemService(NotificationManager::class.java)

    /**
     * Shows [count] unread messages of [conversationId] from [title]: the latest text as its
     * [preview], or only how many came when that is null. The chat's settings pick the channel:
     * no sound, its own tone, or the default; [inApp] while the app is open on another screen.
     * Tapping it opens the chat (MainActivity's conversationId extra).
     */
    fun showMessage(conversationId: String, title: String, preview: String?, count: Int, settings: PeerSettings, inApp: Boolean) {
        val channel = when {
            inApp -> CHANNEL_IN_APP
            !settings.soundsEnabled -> CHANNEL_QUIET
            else -> settings.messageSound?.let { toneChannel(it) }?.takeIf { manager.getNotificationChannel(it) != null } ?: CHANNEL_MESSAGES
        }
        val hidden = if (count > 1) L("push.newMessages", count) else L("push.newMessage")
        val open = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("conversationId", conversationId)
        fun build(text: String) = Notification.Builder(context, channel)
            .setSmallIcon(R.drawable.ic_stat_message)
            .setContentTitle(title)
            .setContentText(text)
            .setNumber(count)
            .setGroup(GROUP_MESSAGES)
            .setCategory(Notification.CATEGORY_MESSAGE)
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    context, conversationId.hashCode(), open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                ),
            )
        manager.notify(conversationId, MESSAGE_ID, build(preview ?: hidden).setPublicVersion(build(hidden).build()).build())
    }

    /** One message channel for each tone the chats chose; the ones no chat uses any more go. */
    fun syncToneChannels(peers: Collection<PeerSettings>) {
        val sounds = peers.mapNotNull { it.messageSound }.toSet()
        manager.notificationChannels
            .filter { it.id.startsWith(TONE_PREFIX) && it.id !in sounds.map(::toneChannel) }
            .forEach { manager.deleteNotificationChannel(it.id) }
        for (sound in sounds) {
            val uri = ToneSounds.messageUri(context, sound) ?: continue
            manager.createNotificationChannel(
                NotificationChannel(toneChannel(sound), L("push.groupMessages"), NotificationManager.IMPORTANCE_HIGH).apply {
                    setGroup(GROUP_MESSAGES)
                    setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT)
                },
            )
        }
    }

    private fun toneChannel(sound: String) = TONE_PREFIX + Integer.toHexString(sound.hashCode())

    /** Takes [conversationId]'s notifications off the tray; with [calls] false its missed calls stay. */
    fun cancel(conversationId: String, calls: Boolean = true) {
        manager.activeNotifications
            .filter { it.tag == conversationId && (calls || it.notification.channelId != CHANNEL_MISSED_CALLS) }
            .forEach { manager.cancel(it.tag, it.id) }
    }

    companion object {
        const val GROUP_MESSAGES = "group_messages"
        const val GROUP_CALLS = "group_calls"
        const val CHANNEL_MESSAGES = "messages"
        const val CHANNEL_QUIET = "messages_quiet"
        const val CHANNEL_IN_APP = "messages_in_app"
        const val CHANNEL_MISSED_CALLS = "missed_calls"
        private const val TONE_PREFIX = "messages_tone_"
        private const val MESSAGE_ID = 1

        /** Creates (or relabels) the groups that the channels name. */
        fun createGroups(context: Context) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannelGroups(
                listOf(
                    NotificationChannelGroup(GROUP_MESSAGES, L("push.groupMessages")),
                    NotificationChannelGroup(GROUP_CALLS, L("push.groupCalls")),
                ),
            )
        }

        /** Creates (or relabels) the message and missed-call channels. */
        fun createChannels(context: Context) {
            createGroups(context)
            val manager = context.getSystemService(NotificationManager::class.java)
            fun channel(id: String, name: String, importance: Int, group: String) =
                NotificationChannel(id, name, importance).apply { setGroup(group) }
            manager.createNotificationChannels(
                listOf(
                    channel(CHANNEL_MESSAGES, L("push.groupMessages"), NotificationManager.IMPORTANCE_HIGH, GROUP_MESSAGES),
                    channel(CHANNEL_QUIET, L("push.channelQuiet"), NotificationManager.IMPORTANCE_LOW, GROUP_MESSAGES)
                        .apply { setSound(null, null) },
                    channel(CHANNEL_IN_APP, L("push.channelInApp"), NotificationManager.IMPORTANCE_LOW, GROUP_MESSAGES)
                        .apply { setSound(null, null) },
                    channel(CHANNEL_MISSED_CALLS, L("push.channelMissedCalls"), NotificationManager.IMPORTANCE_DEFAULT, GROUP_CALLS),
                ),
            )
        }
    }
}
