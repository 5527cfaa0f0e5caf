/*
 * Exposes LocalCallOnTop, a Boolean composition local that is built once when the class loads.
 * callOnTopDefault is the public accessor for the default, and it always answers false.
 */
package com.vellabex.app.ui;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.StaticProvidableCompositionLocal;

/** Static provide (not dynamic). */
public final class CallOnTopKt {
    private static final ProvidableCompositionLocal<Boolean> LocalCallOnTop;

    static {
        AppLocale$$ExternalSyntheticLambda4 appLocale$$ExternalSyntheticLambda4 = new AppLocale$$ExternalSyntheticLambda4((byte) 7);
        // The local is created in the static initializer, so every caller of getLocalCallOnTop
        // gets the same object.
        LocalCallOnTop = new StaticProvidableCompositionLocal(appLocale$$ExternalSyntheticLambda4, (byte) 1);
    }

    /**
     * This only forwards to the private default, so the result is false.
     */
    public static boolean callOnTopDefault() {
        return defaultCallOnTop();
    }

    private static final boolean defaultCallOnTop() {
        return false;
    }

    public static final ProvidableCompositionLocal getLocalCallOnTop() {
        return LocalCallOnTop;
    }
}
