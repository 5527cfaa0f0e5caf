/*
 * Keeps one prebuilt composable lambda that draws the update banner's dismiss icon, wrapped in a
 * ComposableLambdaImpl when the class loads. The getter returns that shared wrapper. The public
 * forwarder passes calls to a private method that decides from its flags whether to draw or skip.
 */
package com.vellabex.app.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.SaversKt$$ExternalSyntheticLambda5;

import com.vellabex.app.ui.theme.Truchi;
import com.vellabex.core.i18n.L10nKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$UpdateBannerKt {
    public static final ComposableSingletons$UpdateBannerKt INSTANCE = new ComposableSingletons$UpdateBannerKt();
    private static Function2 dismissIconLambda;

    static {
        SaversKt$$ExternalSyntheticLambda5 saversKt$$ExternalSyntheticLambda5 = new SaversKt$$ExternalSyntheticLambda5((byte) 28);
        dismissIconLambda = new ComposableLambdaImpl(-953296586, false, saversKt$$ExternalSyntheticLambda5);
    }

    public final Function2 getLambda$_953296586$app() {
        return dismissIconLambda;
    }

    public static Unit dismissIconForwarder(Composer composer, int i) {
        return dismissIconContent(composer, i);
    }

    private static final Unit dismissIconContent(Composer composer, int i) {
        // Flags whose two low bits are exactly 2 give false. For example, i = 2 gives false with
        // i2 = 0, and i = 3 gives true with i2 = 1.
        boolean zCanSkipRecomposition = (i & 3) != 2;
        int i2 = i & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(zCanSkipRecomposition, i2)) {
            ImageVector imageVectorClose = TruchiIcons.INSTANCE.getClose();
            String strL = L10nKt.L("notice.dismiss");
            long secondaryLabel_0d7_KjU = Truchi.INSTANCE.getColors(gapComposer, 6).getSecondaryLabel_0d7_KjU();
            // Close icon sized 14 on each side and tinted with the theme's secondary label color.
            // The localized dismiss string serves as its content description.
            IconKt.Icon_ww6aTOc_2(imageVectorClose, strL, SizeKt.size_3ABfNKs(Modifier$Companion.$$INSTANCE, 14.0f), secondaryLabel_0d7_KjU, gapComposer, 384, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
