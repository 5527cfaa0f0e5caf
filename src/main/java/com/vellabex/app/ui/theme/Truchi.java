/*
 * Single shared access point that reads the theme color set from the current composition through a
 * composition local.
 */
package com.vellabex.app.ui.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class Truchi {
    public static final int $stable = 0;
    public static final Truchi INSTANCE = new Truchi();

    private Truchi() {
    }

    /**
     * Callable only during composition; consume returns the nearest provided colors and makes the
     * caller recompose when they change.
     */
    public final TruchiColors getColors(Composer composer, int changed) {
        TruchiColors truchiColors;
        Composer consumer = composer;
        ProvidableCompositionLocal providableCompositionLocal = TruchiThemeKt.getLocalTruchiColors();
        truchiColors = (TruchiColors) ((GapComposer) consumer).consume(providableCompositionLocal);
        return truchiColors;
    }
}
