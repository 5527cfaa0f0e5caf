/*
 * Supplies shared composable blocks that take no arguments of their own: three accent-tinted icons
 * (info, trash, settings), two row labels (a semibold danger calls.clear and a plain accent
 * common.cancel), and Text for the calls.clearTitle and calls.clearMessage keys. Static fields
 * hold ComposableLambdaImpl wrappers that are built at class load and handed out by getters. The
 * drawing code lives in private bodies that are reachable through public static forwarders. Every
 * body masks its change bits, passes the result and the force bit to GapComposer.shouldExecute,
 * and calls skipToGroupEnd when that returns false.
 */
package com.vellabex.app.ui.screens;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.font.FontWeight;
import androidx.core.os.BundleKt;

import com.vellabex.app.ui.TruchiIcons;
import com.vellabex.app.ui.theme.Truchi;
import com.vellabex.core.i18n.L10nKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$CallsKt {
    public static final ComposableSingletons$CallsKt INSTANCE = new ComposableSingletons$CallsKt();

    /**
     * Blocks that take only (Composer, int) are typed Function2. The first constructor argument is
     * the composition key, and false is the tracked flag.
     */
    private static Function2 _lambda$_1914957249 = new ComposableLambdaImpl(-1914957249, false, new CallsKt$$ExternalSyntheticLambda7((byte) 8));

    private static Function2 lambda$168067262 = new ComposableLambdaImpl(168067262, false, new CallsKt$$ExternalSyntheticLambda7((byte) 9));

    private static Function2 _lambda$_1184644061 = new ComposableLambdaImpl(-1184644061, false, new CallsKt$$ExternalSyntheticLambda7((byte) 10));

    /**
     * Typed Function3 because these bodies also receive a RowScope, which they do not read.
     */
    private static Function3 lambda$14598491 = new ComposableLambdaImpl(14598491, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 3));

    private static Function3 lambda$1908932377 = new ComposableLambdaImpl(1908932377, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 4));

    private static Function2 _lambda$_1439851276 = new ComposableLambdaImpl(-1439851276, false, new CallsKt$$ExternalSyntheticLambda7((byte) 11));

    private static Function2 _lambda$_492684333 = new ComposableLambdaImpl(-492684333, false, new CallsKt$$ExternalSyntheticLambda7((byte) 12));

    /**
     * Forwards unchanged to the private common.cancel label body. The body is private, so this
     * public method is the one other classes can reference.
     */
    public static Unit $r8$lambda$0hcjiHh4QmCb3dFgfzd1saooDFU(RowScope scope, Composer composer, int changed) {
        return lambda_1908932377$lambda$0(scope, composer, changed);
    }

    /**
     * Entry point for the info-icon body.
     */
    public static Unit $r8$lambda$0lHaMISKt3sxJNhL3DYvf_91LB0(Composer composer, int changed) {
        return lambda__1914957249$lambda$0(composer, changed);
    }

    /**
     * Entry point for the settings-icon body.
     */
    public static Unit $r8$lambda$7Ut_jJ5Cn_JWwS8coRetkB9vjSc(Composer composer, int changed) {
        return lambda__1184644061$lambda$0(composer, changed);
    }

    /**
     * Entry point for the calls.clearTitle text body.
     */
    public static Unit $r8$lambda$H5627daH7D7o3cli7Tq38_XrmZU(Composer composer, int changed) {
        return lambda__1439851276$lambda$0(composer, changed);
    }

    /**
     * Entry point for the calls.clearMessage text body.
     */
    public static Unit $r8$lambda$evzOcl3Atra598aHSvtmpHZaKtg(Composer composer, int changed) {
        return lambda__492684333$lambda$0(composer, changed);
    }

    /**
     * Entry point for the danger-coloured calls.clear label body.
     */
    public static Unit $r8$lambda$gO5jvLX12dCnzLEkV2g0gK07Bp0(RowScope scope, Composer composer, int changed) {
        return lambda_14598491$lambda$0(scope, composer, changed);
    }

    /**
     * Entry point for the trash-icon body.
     */
    public static Unit $r8$lambda$n5ils46EsF_Y1kM4QuAdgr9bDFI(Composer composer, int changed) {
        return lambda_168067262$lambda$0(composer, changed);
    }

    /**
     * Row-scoped bodies test mask 0x11, so the skip case is bit 16 without the force bit. Changed
     * 16 gives false, while 0 or 17 gives true, and any mask with bit 0 set can never match 16.
     */
    private static final Unit lambda_14598491$lambda$0(RowScope scope, Composer composer, int changed) {
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Draws the string L returns for calls.clear in the theme danger colour, size 17,
            // semibold.
            TextKt.Text_Nvy7gAk(L10nKt.L("calls.clear"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getDanger_0d7_KjU(), null, BundleKt.getSp(17), null,
                    FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262058);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Bodies with two arguments test mask 3 instead. Only a low-bit pattern of exactly 2 makes
     * mayExecute false; 0, 1 and 3 all make it true.
     */
    private static final Unit lambda_168067262$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // The trash icon reuses the calls.clear string as its content description and is
            // tinted with the theme accent.
            IconKt.Icon_ww6aTOc_2(TruchiIcons.INSTANCE.getTrash(), L10nKt.L("calls.clear"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), gapComposer, 0, 4);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1908932377$lambda$0(RowScope scope, Composer composer, int changed) {
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Passes no FontWeight, so the weight is left to Text, unlike the semibold calls.clear
            // label above.
            TextKt.Text_Nvy7gAk(L10nKt.L("common.cancel"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, BundleKt.getSp(17), null, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 24576, 0, 262122);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1184644061$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Settings icon, with common.settings as its description and an accent tint.
            IconKt.Icon_ww6aTOc_2(TruchiIcons.INSTANCE.getSettings(), L10nKt.L("common.settings"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), gapComposer, 0, 4);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1439851276$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Title text at size 19, semibold, passing 0L as the colour instead of a theme colour.
            TextKt.Text_Nvy7gAk(L10nKt.L("calls.clearTitle"), null, 0L, null, BundleKt.getSp(19), null,
                    FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262062);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1914957249$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Info icon whose description comes from the onboarding.footerInfo key.
            IconKt.Icon_ww6aTOc_2(TruchiIcons.INSTANCE.getInfo(), L10nKt.L("onboarding.footerInfo"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), gapComposer, 0, 4);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__492684333$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Message text at size 15 with no explicit weight, also passing 0L as the colour.
            TextKt.Text_Nvy7gAk(L10nKt.L("calls.clearMessage"), null, 0L, null, BundleKt.getSp(15), null, null, null,
                    0L, null, 0L, 0, false, 0, 0, null, gapComposer, 24576, 0, 262126);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns the object built at class load. Only the static initializer assigns
     * these fields, so repeated calls yield the same instance.
     */
    public final Function2 getLambda$_1184644061$app() {
        return _lambda$_1184644061;
    }

    public final Function2 getLambda$_1439851276$app() {
        return _lambda$_1439851276;
    }

    public final Function2 getLambda$_1914957249$app() {
        return _lambda$_1914957249;
    }

    /**
     * Returns the Function2 keyed -492684333.
     */
    public final Function2 getLambda$_492684333$app() {
        return _lambda$_492684333;
    }

    /**
     * This getter and the one keyed 1908932377 return Function3, so callers must supply a RowScope
     * first.
     */
    public final Function3 getLambda$14598491$app() {
        return lambda$14598491;
    }

    /**
     * Returns the Function2 keyed 168067262.
     */
    public final Function2 getLambda$168067262$app() {
        return lambda$168067262;
    }

    public final Function3 getLambda$1908932377$app() {
        return lambda$1908932377;
    }
}
