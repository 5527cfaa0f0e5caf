package com.vellabex.app.call;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.vellabex.app.CallActivity;
import com.vellabex.app.R;
import com.vellabex.app.push.Notifier;
import com.vellabex.core.i18n.L10nKt;

import kotlin.NoWhenBranchMatchedException;

/**
 * Call notifications: a high-importance channel for ringing and a
 * low-importance one for the ongoing call, both silent and in the calls
 * group. Both use CallStyle with answer / decline / hang-up actions;
 * tapping opens CallActivity.
 */
public final class CallNotifications {
    public static final CallNotifications INSTANCE = new CallNotifications();
    private CallNotifications() {
    }

    public static final String RINGING_CHANNEL = "incoming_calls";
    public static final String ONGOING_CHANNEL = "ongoing_calls";
    public static final String EXTRA_CALL = "callId";
    public static final String ACTION_ANSWER = "com.vellabex.app.ANSWER_CALL";
    public static final String ACTION_DECLINE = "com.vellabex.app.DECLINE_CALL";
    public static final String ACTION_HANGUP = "com.vellabex.app.HANGUP_CALL";
    public static final String ACTION_TOGGLE_MUTE = "com.vellabex.app.TOGGLE_CALL_MUTE";

    public static final int NOTIFICATION_ID = 7001;

    /** The ringing notification is withdrawn after a minute without an answer. */
    private static final long RINGING_TIMEOUT_MS = 60000L;

    /**
     * Packed ARGB colour int passed to setColor.
     */
    private static final int ACCENT = -16745729;

    public static void createChannels(final Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The groups are created before the channels that name "group_calls".
        Notifier.Companion.createGroups(context);
        // IMPORTANCE_HIGH allows heads-up and full-screen display. The
        // channel is silent because the ringer is played separately (see CallHost.onIncoming).
        // Android fixes a channel's sound, vibration and importance after the first creation, so
        // later edits here don't reach existing installs unless the id changes. The id must match
        // RINGING_CHANNEL.
        NotificationChannel ringing = new NotificationChannel("incoming_calls", L10nKt.L("call.channelIncoming"), NotificationManager.IMPORTANCE_HIGH);
        ringing.setSound(null, null);
        ringing.enableVibration(false);
        ringing.setGroup("group_calls");
        manager.createNotificationChannel(ringing);
        // IMPORTANCE_LOW keeps the ongoing-call notice from ever popping up. The id must
        // match ONGOING_CHANNEL.
        NotificationChannel ongoing = new NotificationChannel("ongoing_calls", L10nKt.L("call.ongoing"), NotificationManager.IMPORTANCE_LOW);
        ongoing.setSound(null, null);
        ongoing.enableVibration(false);
        ongoing.setShowBadge(false);
        ongoing.setGroup("group_calls");
        manager.createNotificationChannel(ongoing);
    }

    public static Notification build(final Context context, final CallNotice notice) {
        Person.Builder personBuilder = new Person.Builder();
        CharSequence peerName = notice.getPeerName();
        // An empty peer name falls back to the localized "call.contact" label.
        Person caller = personBuilder.setName(peerName.length() == 0 ? L10nKt.L("call.contact") : peerName).setImportant(true).build();
        // Request codes 1 to 4 each belong to one role. With FLAG_UPDATE_CURRENT, building for a
        // new call rewrites the callId extra of the existing PendingIntent for that role instead
        // of adding a second one.
        PendingIntent openApp = activityIntent(context, 3, null, notice.getCallId());
        if (notice instanceof CallNotice.Ringing) {
            String status = ((CallNotice.Ringing) notice).getVideo()
                    ? L10nKt.L("call.statusIncomingVideo")
                    : L10nKt.L("call.statusIncoming");
            return INSTANCE.base(context, RINGING_CHANNEL, notice, status).setContentText(((CallNotice.Ringing) notice).getVideo()
                            ? L10nKt.L("call.fromAppVideo")
                            : L10nKt.L("call.fromApp"))
                    .setContentIntent(openApp)
                    .setFullScreenIntent(openApp, true)
                    .setTimeoutAfter(RINGING_TIMEOUT_MS)
                    .setStyle(Notification.CallStyle.forIncomingCall(caller, INSTANCE.broadcast(context, 2, ACTION_DECLINE, notice.getCallId()), activityIntent(context, 1, ACTION_ANSWER, notice.getCallId())))
                    .build();
        } else if (notice instanceof CallNotice.Ongoing) {
            Notification.Builder builder = INSTANCE.base(context, ONGOING_CHANNEL, notice, L10nKt.L("call.ongoing"))
                    .setContentText(((CallNotice.Ongoing) notice).getStatus())
                    .setContentIntent(openApp)
                    .setStyle(Notification.CallStyle.forOngoingCall(caller, INSTANCE.broadcast(context, 4, ACTION_HANGUP, notice.getCallId())));
            if (((CallNotice.Ongoing) notice).getConnectedAt() != null) {
                long connectedAt = ((CallNotice.Ongoing) notice).getConnectedAt().longValue();
                // connectedAt is on the elapsed-realtime clock; convert it to wall time.
                builder.setUsesChronometer(true).setShowWhen(true).setWhen(System.currentTimeMillis() - (SystemClock.elapsedRealtime() - connectedAt));
            }
            return builder.build();
        } else {
            // Only Ringing and Ongoing are handled; any other CallNotice throws.
            throw new NoWhenBranchMatchedException();
        }
    }

    private static PendingIntent activityIntent(final Context context, final int requestCode, final String action, final String callId) {
        // A null action becomes SHOW_CALL. NEW_TASK is required to start an activity from a
        // non-activity context, and FLAG_IMMUTABLE satisfies the explicit mutability flag that
        // Android 12 and later demand.
        return PendingIntent.getActivity(context, requestCode, new Intent(context, CallActivity.class).setAction(action == null ? "com.vellabex.app.SHOW_CALL" : action).putExtra("callId", callId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent broadcast(final Context context, final int requestCode, final String action, final String callId) {
        return PendingIntent.getBroadcast(context, requestCode, new Intent(context, CallActionReceiver.class).setAction(action).putExtra("callId", callId), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static Notification.Builder base(final Context context, final String channel, final CallNotice notice, final String status) {
        String title = "VellaBex";
        // Shown on the lock screen instead of the caller's name.
        Notification publicVersion = new Notification.Builder(context, channel).setSmallIcon(R.drawable.ic_stat_call).setContentTitle(title).setContentText(status).build();
        Notification.Builder builder = new Notification.Builder(context, channel).setSmallIcon(R.drawable.ic_stat_call).setColor(ACCENT);
        CharSequence peerName = notice.getPeerName();
        // With VISIBILITY_PRIVATE, secure lock screens show publicVersion.
        // setOnlyAlertOnce keeps status updates from alerting again.
        return builder.setContentTitle(peerName.length() == 0 ? L10nKt.L("call.contact") : peerName).setCategory("call").setVisibility(Notification.VISIBILITY_PRIVATE).setPublicVersion(publicVersion).setOngoing(true).setOnlyAlertOnce(true).setShowWhen(false);
    }

    public static boolean canUseFullScreen(final Context context) {
        // canUseFullScreenIntent exists only from API 34; older releases grant full-screen intents
        // without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return context.getSystemService(NotificationManager.class).canUseFullScreenIntent();
        }
        return true;
    }

    public static final int $stable = 0;
}
