/*
 * Collects shared composable blocks: four blocks that each emit only ComponentsKt.SheetHandle;
 * accent row labels for common.openSettings (semibold), notice.notNow, common.cancel and
 * KeyChangedText.CONFIRM_SHOW; a semibold danger CONFIRM_ACCEPT label; a semibold size-19
 * CONFIRM_TITLE title; a 22-unit accent back icon; and a 20-unit close icon in the secondary-label
 * colour. Each block is a ComposableLambdaImpl built at class load, kept in a static field and
 * returned by a getter. The drawing sits in private bodies that public static forwarders call.
 * Each body passes its masked change bits and force bit to GapComposer.shouldExecute and skips its
 * group when told not to run.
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

import com.vellabex.app.ui.ComponentsKt;
import com.vellabex.app.ui.TruchiIcons;
import com.vellabex.app.ui.theme.Truchi;
import com.vellabex.core.i18n.L10nKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$ThreadKt {
    public static final ComposableSingletons$ThreadKt INSTANCE = new ComposableSingletons$ThreadKt();

    /**
     * Function2 blocks here get their delegates from MapCamera$$ExternalSyntheticLambda0. The
     * first argument is the composition key, and false is the tracked flag.
     */
    private static Function2 _lambda$_259542064 = new ComposableLambdaImpl(-259542064, false, new MapCamera$$ExternalSyntheticLambda0((byte) 3));

    /**
     * Row-scoped blocks are Function3 with delegates from ThreadKt$$ExternalSyntheticLambda157;
     * the RowScope they receive is not read.
     */
    private static Function3 lambda$1808943839 = new ComposableLambdaImpl(1808943839, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 21));

    private static Function3 lambda$860891873 = new ComposableLambdaImpl(860891873, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 22));

    private static Function2 _lambda$_190581229 = new ComposableLambdaImpl(-190581229, false, new MapCamera$$ExternalSyntheticLambda0((byte) 5));

    private static Function2 lambda$960306276 = new ComposableLambdaImpl(960306276, false, new MapCamera$$ExternalSyntheticLambda0((byte) 6));

    private static Function2 lambda$1048928533 = new ComposableLambdaImpl(1048928533, false, new MapCamera$$ExternalSyntheticLambda0((byte) 7));

    private static Function2 _lambda$_213146134 = new ComposableLambdaImpl(-213146134, false, new MapCamera$$ExternalSyntheticLambda0((byte) 8));

    private static Function2 _lambda$_1788137361 = new ComposableLambdaImpl(-1788137361, false, new MapCamera$$ExternalSyntheticLambda0((byte) 9));

    private static Function3 _lambda$_1772757990 = new ComposableLambdaImpl(-1772757990, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 18));

    private static Function3 _lambda$_328522557 = new ComposableLambdaImpl(-328522557, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 19));

    private static Function3 _lambda$_1365532958 = new ComposableLambdaImpl(-1365532958, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 20));

    private static Function2 _lambda$_2112814807 = new ComposableLambdaImpl(-2112814807, false, new MapCamera$$ExternalSyntheticLambda0((byte) 4));

    /**
     * Forwards unchanged to the private openSettings label body. The body is private, so this
     * public method is the entry other classes can reference.
     */
    public static Unit $r8$lambda$0EE_p2P17YRjgt31eU_cXnOQ_BQ(RowScope scope, Composer composer, int changed) {
        return lambda_1808943839$lambda$0(scope, composer, changed);
    }

    /**
     * Entry point for the secondary-label close-icon body.
     */
    public static Unit $r8$lambda$4JPh21wMAdDSHzBh_GpuZ7qoLqI(Composer composer, int changed) {
        return lambda__1788137361$lambda$0(composer, changed);
    }

    /**
     * Entry point for one of the SheetHandle bodies.
     */
    public static Unit $r8$lambda$4MmTbPMgD5XY1nScLBhhcFbt_I8(Composer composer, int changed) {
        return lambda_1048928533$lambda$0(composer, changed);
    }

    /**
     * Entry point for the danger CONFIRM_ACCEPT label body.
     */
    public static Unit $r8$lambda$8tbLCnlhgSL9o8H5dkn__4yuy8U(RowScope scope, Composer composer, int changed) {
        return lambda__1772757990$lambda$0(scope, composer, changed);
    }

    /**
     * Entry point for another SheetHandle body.
     */
    public static Unit $r8$lambda$EeJZmsBBISWmHUPlor2e00VCw5Y(Composer composer, int changed) {
        return lambda_960306276$lambda$0(composer, changed);
    }

    /**
     * Entry point for the CONFIRM_TITLE title body.
     */
    public static Unit $r8$lambda$Pn4PyZGSE7VfEOfoJYqMQzkB5_g(Composer composer, int changed) {
        return lambda__2112814807$lambda$0(composer, changed);
    }

    /**
     * Entry point for the common.cancel label body.
     */
    public static Unit $r8$lambda$R07GR13g4VMe6IIQjqV8NMREu5o(RowScope scope, Composer composer, int changed) {
        return lambda__1365532958$lambda$0(scope, composer, changed);
    }

    /**
     * Entry point for a third SheetHandle body.
     */
    public static Unit $r8$lambda$U2tARW3kuCo_BFkLoKY3cz7_Zeo(Composer composer, int changed) {
        return lambda__190581229$lambda$0(composer, changed);
    }

    /**
     * Entry point for the CONFIRM_SHOW label body.
     */
    public static Unit $r8$lambda$VfD6kdMlUQR_EMVg44uaI2znJAE(RowScope scope, Composer composer, int changed) {
        return lambda__328522557$lambda$0(scope, composer, changed);
    }

    /**
     * Entry point for the notice.notNow label body.
     */
    public static Unit $r8$lambda$VrYMgaRjQaVcpZlse12q5cBQiQU(RowScope scope, Composer composer, int changed) {
        return lambda_860891873$lambda$0(scope, composer, changed);
    }

    /**
     * Entry point for the back-icon body.
     */
    public static Unit $r8$lambda$nSJiOB3bb2Dtms1E2yU_yAQjdZk(Composer composer, int changed) {
        return lambda__259542064$lambda$0(composer, changed);
    }

    /**
     * Entry point for the fourth SheetHandle body.
     */
    public static Unit $r8$lambda$pVFiG9hNSxd3eOWQ35lvItE2cMU(Composer composer, int changed) {
        return lambda__213146134$lambda$0(composer, changed);
    }

    private static final Unit lambda_1048928533$lambda$0(Composer composer, int changed) {
        // Mask 3: only changed 2 skips. Values 0, 1 and 3 give true.
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // One of four bodies that emit the same handle and differ only in their group keys, so
            // each sheet gets its own group.
            ComponentsKt.SheetHandle(gapComposer, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1808943839$lambda$0(RowScope scope, Composer composer, int changed) {
        // Mask 0x11: changed 16 is the single skip pattern. Changed 17 runs, because bit 0 keeps
        // the masked value from equalling 16.
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Semibold accent label at size 17 for common.openSettings.
            TextKt.Text_Nvy7gAk(L10nKt.L("common.openSettings"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, BundleKt.getSp(17), null,
                    FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262058);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_860891873$lambda$0(RowScope scope, Composer composer, int changed) {
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Plain-weight accent label at size 17 for notice.notNow.
            TextKt.Text_Nvy7gAk(L10nKt.L("notice.notNow"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, BundleKt.getSp(17), null, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 24576, 0, 262122);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_960306276$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Same handle emission as the other SheetHandle bodies, under its own key.
            ComponentsKt.SheetHandle(gapComposer, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1365532958$lambda$0(RowScope scope, Composer composer, int changed) {
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Plain-weight accent label at size 17 for common.cancel.
            TextKt.Text_Nvy7gAk(L10nKt.L("common.cancel"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, BundleKt.getSp(17), null, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 24576, 0, 262122);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1772757990$lambda$0(RowScope scope, Composer composer, int changed) {
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Text comes from KeyChangedText.CONFIRM_ACCEPT rather than from a lookup through L.
            // It is the only label here in the danger colour, and it is semibold.
            TextKt.Text_Nvy7gAk(KeyChangedText.INSTANCE.getCONFIRM_ACCEPT(), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getDanger_0d7_KjU(), null, BundleKt.getSp(17), null,
                    FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262058);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1788137361$lambda$0(Composer composer, int changed) {
        // Changed 2 skips; changed 3 runs, because the force bit breaks the match with 2.
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            ImageVector close = TruchiIcons.INSTANCE.getClose();
            String description = L10nKt.L("common.cancel");
            // Tinted with the secondary-label colour rather than the accent used by the back icon.
            long tint = Truchi.INSTANCE.getColors(gapComposer, 6).getSecondaryLabel_0d7_KjU();
            // Sized to 20, smaller than the 22 used for the back icon in the body further down.
            IconKt.Icon_ww6aTOc_2(close, description, SizeKt.size_3ABfNKs(Modifier$Companion.$$INSTANCE, 20.0F),
                    tint, gapComposer, 384, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__190581229$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Same handle emission as the other SheetHandle bodies, under its own key.
            ComponentsKt.SheetHandle(gapComposer, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__2112814807$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Title at size 19, semibold, read from KeyChangedText.CONFIRM_TITLE, with 0L passed
            // as the colour.
            TextKt.Text_Nvy7gAk(KeyChangedText.INSTANCE.getCONFIRM_TITLE(), null, 0L, null, BundleKt.getSp(19), null,
                    FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262062);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__213146134$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Same handle emission as the other SheetHandle bodies, under its own key.
            ComponentsKt.SheetHandle(gapComposer, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__259542064$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            ImageVector back = TruchiIcons.INSTANCE.getBack();
            // The description is the chat.back string, and the icon is tinted with the accent at
            // size 22.
            String description = L10nKt.L("chat.back");
            long tint = Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU();
            IconKt.Icon_ww6aTOc_2(back, description, SizeKt.size_3ABfNKs(Modifier$Companion.$$INSTANCE, 22.0F), tint,
                    gapComposer, 384, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__328522557$lambda$0(RowScope scope, Composer composer, int changed) {
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Plain-weight accent label at size 17 with text from KeyChangedText.CONFIRM_SHOW.
            TextKt.Text_Nvy7gAk(KeyChangedText.INSTANCE.getCONFIRM_SHOW(), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, BundleKt.getSp(17), null, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 24576, 0, 262122);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns the object built at class load. Only the static initializer assigns
     * these fields, so repeated calls return the same instance.
     */
    public final Function3 getLambda$_1365532958$app() {
        return _lambda$_1365532958;
    }

    /**
     * Returns a Function3, so callers must pass a RowScope before the composer and mask.
     */
    public final Function3 getLambda$_1772757990$app() {
        return _lambda$_1772757990;
    }

    public final Function2 getLambda$_1788137361$app() {
        return _lambda$_1788137361;
    }

    /**
     * Returns the Function2 keyed -190581229.
     */
    public final Function2 getLambda$_190581229$app() {
        return _lambda$_190581229;
    }

    public final Function2 getLambda$_2112814807$app() {
        return _lambda$_2112814807;
    }

    /**
     * Returns the Function2 keyed -213146134.
     */
    public final Function2 getLambda$_213146134$app() {
        return _lambda$_213146134;
    }

    public final Function2 getLambda$_259542064$app() {
        return _lambda$_259542064;
    }

    public final Function3 getLambda$_328522557$app() {
        return _lambda$_328522557;
    }

    /**
     * Returns the Function2 keyed 1048928533.
     */
    public final Function2 getLambda$1048928533$app() {
        return lambda$1048928533;
    }

    public final Function3 getLambda$1808943839$app() {
        return lambda$1808943839;
    }

    public final Function3 getLambda$860891873$app() {
        return lambda$860891873;
    }

    /**
     * Returns the Function2 keyed 960306276.
     */
    public final Function2 getLambda$960306276$app() {
        return lambda$960306276;
    }
}
