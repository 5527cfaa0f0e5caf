/*
 * Collects shared composable blocks for Compose screens: two lazy-list items that call
 * ChatsKt.ChatsPending, once with true and once with false; two row labels (semibold accent
 * common.accept and plain accent common.cancel); back, info and settings icons; a SheetHandle; and
 * a title and detail text read from ChatPins. Each block is wrapped in a ComposableLambdaImpl,
 * built at class load, stored in a static field and returned by a getter. The private bodies hold
 * the drawing code and are reached through public static forwarders. Each body masks its change
 * bits, asks GapComposer.shouldExecute whether to run, and otherwise calls skipToGroupEnd.
 */
package com.vellabex.app.ui.screens;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyItemScope;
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
import com.vellabex.core.session.ChatPins;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$ChatsKt {
    public static final ComposableSingletons$ChatsKt INSTANCE = new ComposableSingletons$ChatsKt();

    /**
     * Function2 blocks receive only the composer and the change mask. The first constructor
     * argument is the composition key, and false is the tracked flag.
     */
    private static Function2 _lambda$_1306634279 = new ComposableLambdaImpl(-1306634279, false, new CallsKt$$ExternalSyntheticLambda7((byte) 17));

    private static Function2 _lambda$_991862526 = new ComposableLambdaImpl(-991862526, false, new CallsKt$$ExternalSyntheticLambda7((byte) 18));

    /**
     * Its extra argument is a LazyItemScope, so it fits lazy-list item content. That scope is
     * passed through but never read.
     */
    private static Function3 _lambda$_1297655801 = new ComposableLambdaImpl(-1297655801, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 6));

    private static Function3 lambda$140397064 = new ComposableLambdaImpl(140397064, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 7));

    private static Function2 lambda$338511007 = new ComposableLambdaImpl(338511007, false, new CallsKt$$ExternalSyntheticLambda7((byte) 19));

    /**
     * Row-scoped blocks are also Function3 and take a RowScope that their bodies ignore.
     */
    private static Function3 _lambda$_736385877 = new ComposableLambdaImpl(-736385877, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 8));

    private static Function2 _lambda$_80618821 = new ComposableLambdaImpl(-80618821, false, new CallsKt$$ExternalSyntheticLambda7((byte) 20));

    private static Function3 lambda$1012600000 = new ComposableLambdaImpl(1012600000, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 9));

    private static Function2 _lambda$_2096786727 = new ComposableLambdaImpl(-2096786727, false, new CallsKt$$ExternalSyntheticLambda7((byte) 21));

    private static Function2 lambda$999445304 = new ComposableLambdaImpl(999445304, false, new CallsKt$$ExternalSyntheticLambda7((byte) 22));

    /**
     * Forwards unchanged to the private SheetHandle body. The body is private, so this public
     * method is the entry other classes can reference.
     */
    public static Unit $r8$lambda$0FOJfC_sRwQoubQrybnxMRWf1T0(Composer composer, int changed) {
        return lambda__80618821$lambda$0(composer, changed);
    }

    /**
     * Entry point for the ChatPins title body.
     */
    public static Unit $r8$lambda$4bp5G2AvCDdU9gv48_IXryHsZns(Composer composer, int changed) {
        return lambda__2096786727$lambda$0(composer, changed);
    }

    /**
     * Entry point for the lazy item that calls ChatsPending with true.
     */
    public static Unit $r8$lambda$AMl_Rep2wvzbli2djCGiZJgeKbU(LazyItemScope scope, Composer composer, int changed) {
        return lambda_140397064$lambda$0(scope, composer, changed);
    }

    /**
     * Entry point for the row-scoped cancel label body.
     */
    public static Unit $r8$lambda$KXUa5KSSLWwq1yfFNa6ZMmIvUpw(RowScope scope, Composer composer, int changed) {
        return lambda__736385877$lambda$0(scope, composer, changed);
    }

    /**
     * Entry point for the settings-icon body.
     */
    public static Unit $r8$lambda$MaREQxOqka8v1pZqbqzPNTm2vlw(Composer composer, int changed) {
        return lambda__991862526$lambda$0(composer, changed);
    }

    /**
     * Entry point for the back-icon body.
     */
    public static Unit $r8$lambda$PJ9touzhHSlqAoNFDWnUZzRoi78(Composer composer, int changed) {
        return lambda_338511007$lambda$0(composer, changed);
    }

    /**
     * Entry point for the row-scoped accept label body.
     */
    public static Unit $r8$lambda$RXqwPc4wereifeE_r3bUSondokA(RowScope scope, Composer composer, int changed) {
        return lambda_1012600000$lambda$0(scope, composer, changed);
    }

    /**
     * Entry point for the lazy item that calls ChatsPending with false.
     */
    public static Unit $r8$lambda$gl5Nfd8gBfcl8NhHC5b4WZp_b6Q(LazyItemScope scope, Composer composer, int changed) {
        return lambda__1297655801$lambda$0(scope, composer, changed);
    }

    /**
     * Entry point for the ChatPins detail body.
     */
    public static Unit $r8$lambda$kNzhlcxUKDXlrtK9zDk4Tu8WDzU(Composer composer, int changed) {
        return lambda_999445304$lambda$0(composer, changed);
    }

    /**
     * Entry point for the info-icon body.
     */
    public static Unit $r8$lambda$nNAEy3k7PYwy0oneYsD1B4bJw2Q(Composer composer, int changed) {
        return lambda__1306634279$lambda$0(composer, changed);
    }

    private static final Unit lambda_1012600000$lambda$0(RowScope scope, Composer composer, int changed) {
        // Scoped bodies test mask 0x11, so changed 16 is the only skip pattern. Changed 0, 1 and
        // 17 all give true, and any mask with bit 0 set can never equal 16.
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Semibold accent label at size 17 for common.accept.
            TextKt.Text_Nvy7gAk(L10nKt.L("common.accept"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, BundleKt.getSp(17), null,
                    FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262058);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_140397064$lambda$0(LazyItemScope scope, Composer composer, int changed) {
        // The LazyItemScope body uses the same 0x11 test as the row-scoped ones. Changed 16 skips,
        // and changed 17 runs.
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Passes true and a fixed mask of 6 to ChatsPending, whatever mask this body itself
            // received.
            ChatsKt.ChatsPending(true, gapComposer, 6);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_338511007$lambda$0(Composer composer, int changed) {
        // Two-argument bodies test mask 3. Only a value of exactly 2 in the low bits skips: 2
        // gives false, while 0, 1 and 3 give true.
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            ImageVector back = TruchiIcons.INSTANCE.getBack();
            String description = L10nKt.L("chat.back");
            long tint = Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU();
            // Back icon sized to 22 through a size modifier and tinted with the theme accent.
            IconKt.Icon_ww6aTOc_2(back, description, SizeKt.size_3ABfNKs(Modifier$Companion.$$INSTANCE, 22.0F), tint,
                    gapComposer, 384, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_999445304$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // The text comes straight from ChatPins.LIMIT_DETAIL, not from a lookup through L. It
            // is drawn at size 15 with a 0L colour argument.
            TextKt.Text_Nvy7gAk(ChatPins.INSTANCE.getLIMIT_DETAIL(), null, 0L, null, BundleKt.getSp(15), null, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 24576, 0, 262126);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1297655801$lambda$0(LazyItemScope scope, Composer composer, int changed) {
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Same call as the other lazy item but with false, so the two bodies differ only in
            // this flag.
            ChatsKt.ChatsPending(false, gapComposer, 6);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1306634279$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Info icon described by the onboarding.footerInfo string and left at the icon's
            // default size, because the modifier is null.
            IconKt.Icon_ww6aTOc_2(TruchiIcons.INSTANCE.getInfo(), L10nKt.L("onboarding.footerInfo"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), gapComposer, 0, 4);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__2096786727$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Title at size 19, semibold, read from ChatPins.LIMIT_TITLE.
            TextKt.Text_Nvy7gAk(ChatPins.INSTANCE.getLIMIT_TITLE(), null, 0L, null, BundleKt.getSp(19), null,
                    FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262062);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__736385877$lambda$0(RowScope scope, Composer composer, int changed) {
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

    private static final Unit lambda__80618821$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Emits only ComponentsKt.SheetHandle and passes it 0 rather than the incoming mask.
            ComponentsKt.SheetHandle(gapComposer, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__991862526$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Settings icon described by common.settings, with an accent tint and the default
            // size.
            IconKt.Icon_ww6aTOc_2(TruchiIcons.INSTANCE.getSettings(), L10nKt.L("common.settings"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), gapComposer, 0, 4);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns the object created at class load. Nothing in this class reassigns the
     * fields, so repeated calls return the same instance.
     */
    public final Function3 getLambda$_1297655801$app() {
        return _lambda$_1297655801;
    }

    /**
     * Returns the Function2 keyed -1306634279.
     */
    public final Function2 getLambda$_1306634279$app() {
        return _lambda$_1306634279;
    }

    public final Function2 getLambda$_2096786727$app() {
        return _lambda$_2096786727;
    }

    /**
     * Returns a Function3, so callers must supply a RowScope before the composer and mask.
     */
    public final Function3 getLambda$_736385877$app() {
        return _lambda$_736385877;
    }

    public final Function2 getLambda$_80618821$app() {
        return _lambda$_80618821;
    }

    public final Function2 getLambda$_991862526$app() {
        return _lambda$_991862526;
    }

    /**
     * Returns the row-scoped Function3 keyed 1012600000.
     */
    public final Function3 getLambda$1012600000$app() {
        return lambda$1012600000;
    }

    /**
     * Returns the Function3 keyed 140397064, whose extra argument is a LazyItemScope.
     */
    public final Function3 getLambda$140397064$app() {
        return lambda$140397064;
    }

    public final Function2 getLambda$338511007$app() {
        return lambda$338511007;
    }

    /**
     * Returns the Function2 keyed 999445304.
     */
    public final Function2 getLambda$999445304$app() {
        return lambda$999445304;
    }
}
