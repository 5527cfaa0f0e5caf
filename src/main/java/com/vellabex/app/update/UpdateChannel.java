/*
 * Chooses how app updates are offered. updater builds a GosUpdater bound to the given context and
 * coroutine scope, page picks a downloads address by language, and body formats the localized
 * update notice. That notice compares the offered release with the installed build. ENABLED and
 * PAGE are compile-time constants that callers read directly.
 */
package com.vellabex.app.update;

import android.content.Context;

import com.vellabex.app.BuildConfig;
import com.vellabex.core.api.GosRelease;
import com.vellabex.core.i18n.L10nKt;

import kotlin.TuplesKt;

import kotlinx.coroutines.CoroutineScope;

public final class UpdateChannel {
    public static final int $stable = 0;
    public static final UpdateChannel INSTANCE = new UpdateChannel();

    public static final boolean ENABLED = true;
    public static final String PAGE = "https://messenger.example/descargas";

    private UpdateChannel() {
    }

    /**
     * Each call creates a new updater, so a caller that needs one shared instance must keep it
     * itself.
     */
    public final AppUpdater updater(final Context context, final CoroutineScope scope) {
        return new GosUpdater(context, scope);
    }

    /** The downloads page in English for "en", otherwise the Spanish one. */
    public final String page(final String language) {
        // The match is exact and case-sensitive, so "EN" or "en-US" fall through to PAGE, and a
        // null language throws NullPointerException.
        return language.equals("en")
                ? "https://messenger.example/en/downloads/"
                : PAGE;
    }

    public final String body(final GosRelease release) {
        // The installed name and code are the package's own (BuildConfig, as in the manifest).
        return L10nKt.L("notice.updateBodyDownloads",
                TuplesKt.to("version", release.getName()),
                TuplesKt.to("code", release.getCode()),
                TuplesKt.to("installed", BuildConfig.VERSION_NAME),
                TuplesKt.to("installedCode", Integer.valueOf(BuildConfig.VERSION_CODE)));
    }
}
