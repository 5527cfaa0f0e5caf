package com.vellabex.app.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import com.vellabex.app.MainActivity
import com.vellabex.app.R
import com.vellabex.app.data.toneUri
import com.vellabex.core.i18n.L
import com.vellabex.core.session.PeerSettings

/**
 * The app's notification groups and message channels, named in the current language, and the
 * engine's hand on the tray: a chat's notifications carry its conversation id as their tag.
 */
class Notifier(private val context: Context) {
    /** Takes [conversationId]'s notifications off the tray; with [calls] false its missed calls stay. */
    fun cancel(conversationId: String, calls: Boolean = true) {
        val manager = context.getSystemService(NotificationManager::class.java)
        manager.activeNotifications
            .filter { it.tag == conversationId && (calls || it.notification.channelId != CHANNEL_MISSED_CALLS) }
            .forEach { manager.cancel(it.tag, it.id) }
    }

    /**
     * Shows [count] unread messages of [conversationId] from [title]: the latest text as its
     * [preview], or only how many came when that is null. The chat's settings pick the channel:
     * no sound, its own tone (syncToneChannels), or the default; [inApp] while the app is open on
     * another screen. Tapping it opens the chat (MainActivity's conversationId extra).
     */
    fun showMessage(conversationId: String, title: String, preview: String?, count: Int, settings: PeerSettings, inApp: Boolean) {
        val manager = context.getSystemService(NotificationManager::class.java)
        val channel = when {
            inApp -> CHANNEL_IN_APP
            !settings.soundsEnabled -> CHANNEL_QUIET
            else -> settings.messageSound?.let { CHANNEL_TONE + it }?.takeIf { manager.getNotificationChannel(it) != null } ?: CHANNEL_MESSAGES
        }
        val hidden = if (count > 1) L("push.newMessages", count) else L("push.newMessage")
        fun build(text: String) = Notification.Builder(context, channel)
            .setSmallIcon(R.drawable.ic_stat_message)
            .setContentTitle(title)
            .setContentText(text)
            .setNumber(count)
            .setGroup(GROUP_MESSAGES)
            .setCategory(Notification.CATEGORY_MESSAGE)
            .setAutoCancel(true)
            .setContentIntent(openChat(conversationId))
        manager.notify(conversationId, MESSAGE_ID, build(preview ?: hidden).setPublicVersion(build(hidden).build()).build())
    }

    /** Shows a missed (video) call from [name] in [conversationId]; tapping it opens the chat. */
    fun showMissedCall(conversationId: String, name: String, video: Boolean) {
        val notification = Notification.Builder(context, CHANNEL_MISSED_CALLS)
            .setSmallIcon(R.drawable.ic_stat_missed_call)
            .setContentTitle(L(if (video) "push.missedVideoCallFrom" else "push.missedCallFrom", "name" to name))
            .setGroup(GROUP_CALLS)
            .setCategory(Notification.CATEGORY_MISSED_CALL)
            .setAutoCancel(true)
            .setContentIntent(openChat(conversationId))
            .build()
        context.getSystemService(NotificationManager::class.java).notify(conversationId, MISSED_CALL_ID, notification)
    }

    /** Opens [conversationId] through MainActivity's conversationId extra. */
    private fun openChat(conversationId: String): PendingIntent {
        val open = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("conversationId", conversationId)
        return PendingIntent.getActivity(
            context, conversationId.hashCode(), open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    /** One message channel per tone a chat chose (a chat's own sound); channels of tones no chat uses go. */
    fun syncToneChannels(peers: Collection<PeerSettings>) {
        val manager = context.getSystemService(NotificationManager::class.java)
        val tones = peers.mapNotNull { it.messageSound }.toSet()
        manager.notificationChannels.filter { it.id.startsWith(CHANNEL_TONE) && it.id.removePrefix(CHANNEL_TONE) !in tones }
            .forEach { manager.deleteNotificationChannel(it.id) }
        val attributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
        manager.createNotificationChannels(
            tones.map { tone ->
                NotificationChannel(CHANNEL_TONE + tone, L("push.groupMessages"), NotificationManager.IMPORTANCE_HIGH).apply {
                    group = GROUP_MESSAGES
                    setSound(toneUri(context, tone, false), attributes)
                }
            },
        )
    }

    companion object {
        /** Prefix of the per-tone message channels (syncToneChannels). */
        const val CHANNEL_TONE = "messages_tone:"
        const val GROUP_MESSAGES = "group_messages"
        const val GROUP_CALLS = "group_calls"
        const val CHANNEL_MESSAGES = "messages"
        const val CHANNEL_QUIET = "messages_quiet"
        const val CHANNEL_IN_APP = "messages_in_app"
        const val CHANNEL_MISSED_CALLS = "missed_calls"
        private const val MESSAGE_ID = 1
        private const val MISSED_CALL_ID = 2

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
