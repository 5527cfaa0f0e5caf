package com.vellabex.app.link

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import com.vellabex.core.i18n.L

/** The quiet channel of the background connection's notice. */
object LinkChannel {
    const val GROUP = "group_link"
    const val CHANNEL = "background_link"

    /** Creates the channel, or renames it and its group after a language change. */
    fun relabel(context: Context) {
        val manager = context.getSystemService(NotificationManager::class.java)
        manager.createNotificationChannelGroup(NotificationChannelGroup(GROUP, L("push.linkGroup")))
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL, L("push.linkChannel"), NotificationManager.IMPORTANCE_MIN).apply {
                setGroup(GROUP)
                setShowBadge(false)
            },
        )
    }
}
