/*
 * Holds one shared composable lambda for the photo composer, created once in the static
 * initializer and handed out by the getter. The static entry point forwards to a body that draws a
 * 24-unit close icon tinted with the theme accent. That body runs only when shouldExecute allows
 * it and otherwise skips its group, as in the sibling contact sheet singleton.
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

public final class ComposableSingletons$PhotoComposerKt {
    public static final ComposableSingletons$PhotoComposerKt INSTANCE = new ComposableSingletons$PhotoComposerKt();
    private static Function2 _closeIconLambda;

    static {
        CallsKt$$ExternalSyntheticLambda7 cls1 = new CallsKt$$ExternalSyntheticLambda7((byte) 27);
        // Created once at class load, so the getter always returns this same lambda instance.
        _closeIconLambda = new ComposableLambdaImpl(-2115336960, false, cls1);
    }

    public final Function2 getLambda$_2115336960$app() {
        return _closeIconLambda;
    }

    /**
     * Forwards the composer and change flags unchanged to the private body.
     */
    public static Unit $r8$lambda$tlNlqhGSYBwt7TO4Dr7rT_eTxj0(Composer $composer, int $changed) {
        return closeIconContent$lambda$0($composer, $changed);
    }

    private static final Unit closeIconContent$lambda$0(Composer $composer, int $changed) {
        GapComposer composer = (GapComposer) $composer;
        // Same skip test as the sheet handle: the body runs unless the low two $changed bits equal
        // 2, with the low bit passed on to shouldExecute.
        if (composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            TruchiIcons truchiIcons = TruchiIcons.INSTANCE;
            ImageVector image = truchiIcons.getClose();
            String contentDescription = L10nKt.L("common.cancel");
            // The tint is read from the theme colors on each run, so it follows the current theme.
            long tint = Truchi.INSTANCE.getColors(composer, 6).getAccent_0d7_KjU();
            // The icon is fixed at 24 by 24 on a bare Modifier, so callers can't resize it.
            IconKt.Icon_ww6aTOc_2(image, contentDescription, SizeKt.size_3ABfNKs(Modifier$Companion.$$INSTANCE, 24.0F), tint, composer, 384, 0);
        } else {
            // When skipped, the previously drawn icon is kept without rebuilding it.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
