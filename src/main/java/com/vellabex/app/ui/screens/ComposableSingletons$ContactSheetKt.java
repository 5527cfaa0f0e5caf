/*
 * Holds one shared composable lambda for the contact sheet, built once in the static initializer
 * and returned by the getter, so callers reuse one instance. The static entry point forwards to a
 * body that draws the sheet handle or skips its group.
 */
package com.vellabex.app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.vellabex.app.ui.ComponentsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ContactSheetKt {
    public static final ComposableSingletons$ContactSheetKt INSTANCE = new ComposableSingletons$ContactSheetKt();
    private static Function2 sheetHandleLambda;

    static {
        CallsKt$$ExternalSyntheticLambda7 cls1 = new CallsKt$$ExternalSyntheticLambda7((byte) 23);
        // Built once at class load, so every call to the getter returns this same instance.
        sheetHandleLambda = new ComposableLambdaImpl(2088666119, false, cls1);
    }

    public final Function2 getLambda$2088666119$app() {
        return sheetHandleLambda;
    }

    /**
     * Forwards both arguments unchanged to the private body below.
     */
    public static Unit $r8$lambda$NjiLwg_Vw6MSTQU3yE8fgkpNKRc(Composer $composer, int $changed) {
        return sheetHandleContent$lambda$0($composer, $changed);
    }

    private static final Unit sheetHandleContent$lambda$0(Composer $composer, int $changed) {
        GapComposer composer = (GapComposer) $composer;
        // The body runs unless the low two bits of $changed equal 2. The low bit is also passed to
        // shouldExecute, so the composer makes the final call.
        if (composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            ComponentsKt.SheetHandle(composer, 0);
        } else {
            // When skipped, this jumps past the group and keeps what was composed before.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
