/*
 * Provides one shared composable lambda, plus a static body that draws a close icon labeled with
 * the localized cancel text, tinted with the theme accent color, at a fixed size of 24. The static
 * initializer builds the lambda once, the getter hands out that same instance, and the public
 * static method only forwards to the private body.
 */
package com.vellabex.app.ui.screens;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.vellabex.app.ui.TruchiIcons;
import com.vellabex.app.ui.theme.Truchi;
import com.vellabex.core.i18n.L10nKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$VideoComposerKt {
    public static final ComposableSingletons$VideoComposerKt INSTANCE = new ComposableSingletons$VideoComposerKt();
    private static Function2 lambda$1570639303;

    static {
        MapCamera$$ExternalSyntheticLambda0 cancelIconContent = new MapCamera$$ExternalSyntheticLambda0((byte) 10);
        // Wrapping the content in ComposableLambdaImpl once, at class load, means every caller
        // shares a single instance.
        lambda$1570639303 = new ComposableLambdaImpl(1570639303, false, cancelIconContent);
    }

    public static Unit $r8$lambda$FrA18RRHFWcL3x3jGw9_tNSaXSI(Composer composer, int changed) {
        return lambda_1570639303$lambda$0(composer, changed);
    }

    private static final Unit lambda_1570639303$lambda$0(Composer composer, int changed) {
        // Render only when the inputs changed or a recomposition is forced
        boolean notSkippable = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        // With changed = 2 the low two bits equal 2, so notSkippable is false and forceFlag is 0,
        // and the composer may skip; with changed = 3, notSkippable is true.
        if (gapComposer.shouldExecute(notSkippable, forceFlag)) {
            ImageVector close = TruchiIcons.INSTANCE.getClose();
            String description = L10nKt.L("common.cancel");
            long tint = Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU();
            IconKt.Icon_ww6aTOc_2(close, description, SizeKt.size_3ABfNKs(Modifier$Companion.$$INSTANCE, 24.0F), tint,
                    gapComposer, 384, 0);
        } else {
            // Skipping the group keeps the composer's recorded slots in step with what was drawn
            // before.
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda$1570639303$app() {
        return lambda$1570639303;
    }
}
