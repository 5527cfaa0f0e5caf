/*
 * Provides shared composable blocks: two accent row labels (semibold common.openSettings and plain
 * location.continueWithout), a close icon of size 22 described by common.cancel, a semibold
 * size-19 title for notice.noLocationTitle, and a size-15 location.noAccessMessage text. Each
 * block is a ComposableLambdaImpl built at class load, kept in a static field and returned by a
 * getter. The private bodies hold the drawing code and are reached through public static
 * forwarders. Each body gates its drawing on GapComposer.shouldExecute and otherwise calls
 * skipToGroupEnd.
 */
package com.vellabex.app.ui.screens;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.font.FontWeight;
import androidx.core.os.BundleKt;

import com.vellabex.app.ui.TruchiIcons;
import com.vellabex.app.ui.theme.Truchi;
import com.vellabex.core.i18n.L10nKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$LocationScreenKt {
    public static final ComposableSingletons$LocationScreenKt INSTANCE = new ComposableSingletons$LocationScreenKt();

    /**
     * Function2 blocks take only the composer and the change mask. The key comes first, followed
     * by the tracked flag false.
     */
    private static Function2 _lambda$_1363776891 = new ComposableLambdaImpl(-1363776891, false, new CallsKt$$ExternalSyntheticLambda7((byte) 24));

    /**
     * Function3 because these bodies also receive a RowScope, which they do not read.
     */
    private static Function3 lambda$1471438030 = new ComposableLambdaImpl(1471438030, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 10));

    private static Function3 lambda$1959485136 = new ComposableLambdaImpl(1959485136, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 11));

    private static Function2 _lambda$_502738859 = new ComposableLambdaImpl(-502738859, false, new CallsKt$$ExternalSyntheticLambda7((byte) 25));

    private static Function2 lambda$1888768342 = new ComposableLambdaImpl(1888768342, false, new CallsKt$$ExternalSyntheticLambda7((byte) 26));

    /**
     * Forwards unchanged to the private close-icon body, which is not visible outside this class.
     */
    public static Unit $r8$lambda$_5RGULiauuHHk9JDdpIHI2h1kkU(Composer composer, int changed) {
        return lambda__1363776891$lambda$0(composer, changed);
    }

    /**
     * Entry point for the location.noAccessMessage text body.
     */
    public static Unit $r8$lambda$BWoJERweLN0KIQPJrOtcQkw99wk(Composer composer, int changed) {
        return lambda_1888768342$lambda$0(composer, changed);
    }

    /**
     * Entry point for the semibold common.openSettings label body.
     */
    public static Unit $r8$lambda$TqeUYSrFHMS1rDdyEPNGN4wvI_4(RowScope scope, Composer composer, int changed) {
        return lambda_1471438030$lambda$0(scope, composer, changed);
    }

    /**
     * Entry point for the notice.noLocationTitle body.
     */
    public static Unit $r8$lambda$lbLbuofe76lEg14JLyKVhVd4G94(Composer composer, int changed) {
        return lambda__502738859$lambda$0(composer, changed);
    }

    /**
     * Entry point for the location.continueWithout label body.
     */
    public static Unit $r8$lambda$r8AqHFlWKKfqzQLkV9f5VzCVbHg(RowScope scope, Composer composer, int changed) {
        return lambda_1959485136$lambda$0(scope, composer, changed);
    }

    private static final Unit lambda_1471438030$lambda$0(RowScope scope, Composer composer, int changed) {
        // With mask 0x11, changed 16 makes mayExecute false. Changed 17 makes it true, because the
        // force bit keeps the masked value from equalling 16.
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Semibold accent label at size 17. The other row label here stays at the default
            // weight.
            TextKt.Text_Nvy7gAk(L10nKt.L("common.openSettings"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, BundleKt.getSp(17), null,
                    FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262058);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1888768342$lambda$0(Composer composer, int changed) {
        // With mask 3, only changed 2 skips. Values 0, 1 and 3 all make mayExecute true.
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Message text at size 15 with no explicit weight and 0L passed as the colour.
            TextKt.Text_Nvy7gAk(L10nKt.L("location.noAccessMessage"), null, 0L, null, BundleKt.getSp(15), null, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 24576, 0, 262126);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1959485136$lambda$0(RowScope scope, Composer composer, int changed) {
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Accent label at size 17 with no FontWeight, so the weight is left to Text.
            TextKt.Text_Nvy7gAk(L10nKt.L("location.continueWithout"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, BundleKt.getSp(17), null, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 24576, 0, 262122);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1363776891$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // The close icon is described by common.cancel, not by a close-specific key.
            ImageVector close = TruchiIcons.INSTANCE.getClose();
            String description = L10nKt.L("common.cancel");
            long tint = Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU();
            // Sized to 22 through a size modifier on the empty Modifier companion, and tinted with
            // the theme accent.
            IconKt.Icon_ww6aTOc_2(close, description, SizeKt.size_3ABfNKs(Modifier$Companion.$$INSTANCE, 22.0F), tint,
                    gapComposer, 384, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__502738859$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Title at size 19, semibold, with 0L passed as the colour.
            TextKt.Text_Nvy7gAk(L10nKt.L("notice.noLocationTitle"), null, 0L, null, BundleKt.getSp(19), null,
                    FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262062);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * The getters return objects built at class load. Only the static initializer assigns these
     * fields, so each call returns the same instance.
     */
    public final Function2 getLambda$_1363776891$app() {
        return _lambda$_1363776891;
    }

    public final Function2 getLambda$_502738859$app() {
        return _lambda$_502738859;
    }

    /**
     * Returns a Function3, so callers must pass a RowScope before the composer and mask.
     */
    public final Function3 getLambda$1471438030$app() {
        return lambda$1471438030;
    }

    /**
     * Returns the Function2 keyed 1888768342.
     */
    public final Function2 getLambda$1888768342$app() {
        return lambda$1888768342;
    }

    /**
     * Returns the other row-scoped Function3, keyed 1959485136.
     */
    public final Function3 getLambda$1959485136$app() {
        return lambda$1959485136;
    }
}
