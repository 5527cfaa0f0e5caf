/*
 * Keeps one shared composable lambda that draws a sheet handle, built once when the class loads
 * and returned by a getter so every caller reuses that instance.
 */
package com.vellabex.app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.vellabex.app.ui.ComponentsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$SharePickerKt {
    public static final ComposableSingletons$SharePickerKt INSTANCE = new ComposableSingletons$SharePickerKt();
    private static Function2 sheetHandleLambda = new ComposableLambdaImpl(171691236, false, new Function2() {
        @Override
        public final Object invoke(Object obj, Object obj2) {
            Unit sheetHandleLambda$lambda$0;
            sheetHandleLambda$lambda$0 = ComposableSingletons$SharePickerKt.sheetHandleLambda$lambda$0((Composer) obj, ((Integer) obj2).intValue());
            return sheetHandleLambda$lambda$0;
        }
    });

    private static final Unit sheetHandleLambda$lambda$0(Composer composer, int i) {
        GapComposer gapComposer = (GapComposer) composer;
        // The low two bits of i decide the first argument: for i = 2 it is false, so the composer
        // may skip, while i = 0 gives true and forces the handle to draw.
        if (gapComposer.shouldExecute((i & 3) != 2, i & 1)) {
            ComponentsKt.SheetHandle(gapComposer, 0);
        } else {
            // Skipping must still close the group so the composer stays aligned.
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda$171691236$app() {
        return sheetHandleLambda;
    }
}
