/*
 * Keeps one shared composable lambda that draws a sheet handle; the getter hands out that same
 * instance, and the body either draws the handle or skips its group.
 */
package com.vellabex.app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.vellabex.app.ui.ComponentsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$AvatarPickerKt {
    public static final ComposableSingletons$AvatarPickerKt INSTANCE = new ComposableSingletons$AvatarPickerKt();

    /**
     * Created once when the class loads, so every caller shares this lambda.
     */
    private static Function2 _lambda$_910976882 = new ComposableLambdaImpl(-910976882, false, new CallsKt$$ExternalSyntheticLambda7((byte) 7));

    // Entry point used by the synthetic lambda class
    public static Unit $r8$lambda$UO_h_Fynwlv0XI7eHn7abvzaXHI(Composer $composer, int $changed) {
        return lambda__910976882$lambda$0($composer, $changed);
    }

    private static final Unit lambda__910976882$lambda$0(Composer $composer, int $changed) {
        // The first argument is false only when the low two bits of $changed are 2; for example,
        // $changed = 2 lets the body be skipped.
        if (((GapComposer) $composer).shouldExecute(($changed & 3) != 2, $changed & 1)) {
            ComponentsKt.SheetHandle($composer, 0);
        } else {
            // Skipping still advances the composer past this group so its position stays
            // consistent.
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda$_910976882$app() {
        return _lambda$_910976882;
    }
}
