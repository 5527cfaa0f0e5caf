/*
 * Hands the package installer's status broadcast to the app's GosUpdater, passing the session id,
 * status, optional confirmation intent and message. If the engine's updater is any other kind, the
 * broadcast is ignored. Missing extras default to session -1 and STATUS_FAILURE, so an incomplete
 * broadcast reads as a failure.
 */
package com.vellabex.app.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.vellabex.app.TruchiApp;

/** Passes the package installer's session result on to the update engine. */
public final class UpdateInstallReceiver extends BroadcastReceiver {
    public static final int $stable = 8;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The cast requires the application object to be a TruchiApp; any other class throws
        // ClassCastException.
        final TruchiApp app = (TruchiApp) context.getApplicationContext();
        final AppUpdater updater = app.getEngine().getUpdater();
        final GosUpdater gos = updater instanceof GosUpdater ? (GosUpdater) updater : null;
        if (gos == null) {
            return;
        }

        // The typed getParcelableExtra overload needs API 33 or newer, and it returns null when
        // the broadcast carries no confirmation intent.
        final Intent confirm = intent.getParcelableExtra("android.intent.extra.INTENT", Intent.class);
        gos.sessionStatus(
                intent.getIntExtra("android.content.pm.extra.SESSION_ID", -1),
                intent.getIntExtra("android.content.pm.extra.STATUS",
                        PackageInstaller.STATUS_FAILURE),
                confirm,
                intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE"));
    }
}
