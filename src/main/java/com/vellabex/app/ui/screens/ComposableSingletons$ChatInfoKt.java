/*
 * Holds shared composable blocks: a ComponentsKt.SheetHandle, a block that draws nothing, a
 * danger-tinted record-stop icon of size 26, an accent common.cancel row label, and an accent back
 * icon of size 22. Each block is a ComposableLambdaImpl, created at class load, stored in a static
 * field and returned by a getter. The private bodies hold the drawing code and are reached through
 * public static forwarders. A body draws only when GapComposer.shouldExecute agrees and otherwise
 * calls skipToGroupEnd. The empty block has nothing to draw and only skips.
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
import androidx.core.os.BundleKt;

import com.vellabex.app.ui.ComponentsKt;
import com.vellabex.app.ui.TruchiIcons;
import com.vellabex.app.ui.theme.Truchi;
import com.vellabex.core.i18n.L10nKt;
import com.vellabex.core.protocol.VoiceDisguise;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$ChatInfoKt {
    public static final ComposableSingletons$ChatInfoKt INSTANCE = new ComposableSingletons$ChatInfoKt();

    /**
     * Function2 blocks take just the composer and the change mask. The key comes first and the
     * tracked flag is false.
     */
    private static Function2 _lambda$_534835078 = new ComposableLambdaImpl(-534835078, false, new CallsKt$$ExternalSyntheticLambda7((byte) 13));

    private static Function2 _lambda$_1502774637 = new ComposableLambdaImpl(-1502774637, false, new CallsKt$$ExternalSyntheticLambda7((byte) 14));

    private static Function2 _lambda$_10094197 = new ComposableLambdaImpl(-10094197, false, new CallsKt$$ExternalSyntheticLambda7((byte) 15));

    /**
     * Function3 because its body also receives a RowScope, which it does not read.
     */
    private static Function3 _lambda$_1592613478 = new ComposableLambdaImpl(-1592613478, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 5));

    private static Function2 lambda$1851413758 = new ComposableLambdaImpl(1851413758, false, new CallsKt$$ExternalSyntheticLambda7((byte) 16));

    /**
     * Forwards unchanged to the private empty body, which is not visible outside this class.
     */
    public static Unit $r8$lambda$40JVhgCuXxJgNqEUACnI_TgAAXw(Composer composer, int changed) {
        return lambda__10094197$lambda$0(composer, changed);
    }

    /**
     * Entry point for the back-icon body.
     */
    public static Unit $r8$lambda$cYZA_80M0mC5_LWgBSGX2xkm5nw(Composer composer, int changed) {
        return lambda__534835078$lambda$0(composer, changed);
    }

    /**
     * Entry point for the SheetHandle body.
     */
    public static Unit $r8$lambda$e6RP6YDFvQ4xrQscraepJGlUEpc(Composer composer, int changed) {
        return lambda_1851413758$lambda$0(composer, changed);
    }

    /**
     * Entry point for the row-scoped cancel label body.
     */
    public static Unit $r8$lambda$nYujSZtYezbZWMWAy0s1AhuhlEY(RowScope scope, Composer composer, int changed) {
        return lambda__1592613478$lambda$0(scope, composer, changed);
    }

    /**
     * Entry point for the record-stop icon body.
     */
    public static Unit $r8$lambda$so2jKL8PAn2eb0XvveeYYHtaVA8(Composer composer, int changed) {
        return lambda__1502774637$lambda$0(composer, changed);
    }

    /**
     * With mask 3, only changed = 2 counts as unchanged. For example, 2 gives false and 3 gives
     * true.
     */
    private static final Unit lambda_1851413758$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Emits only the shared sheet handle from ComponentsKt and passes it 0 rather than the
            // incoming mask.
            ComponentsKt.SheetHandle(gapComposer, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Empty content: only skips the group when nothing changed.
    private static final Unit lambda__10094197$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        // The condition is negated because nothing is drawn when the body runs. The only action is
        // the skip.
        if (!gapComposer.shouldExecute(mayExecute, forceFlag)) {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1502774637$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            ImageVector recordStop = TruchiIcons.INSTANCE.getRecordStop();
            // The description comes from the VoiceDisguise constant rather than from a lookup
            // through L.
            String description = VoiceDisguise.INSTANCE.getSTOP_RECORDING();
            long tint = Truchi.INSTANCE.getColors(gapComposer, 6).getDanger_0d7_KjU();
            // Sized to 26 through a size modifier on the empty Modifier companion, and tinted with
            // the theme danger colour instead of the accent.
            IconKt.Icon_ww6aTOc_2(recordStop, description, SizeKt.size_3ABfNKs(Modifier$Companion.$$INSTANCE, 26.0F),
                    tint, gapComposer, 384, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1592613478$lambda$0(RowScope scope, Composer composer, int changed) {
        // Mask 0x11: changed 16 makes mayExecute false. Changed 17 makes it true, because the
        // force bit stops the masked value from equalling 16.
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Accent label at size 17 with no explicit weight.
            TextKt.Text_Nvy7gAk(L10nKt.L("common.cancel"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, BundleKt.getSp(17), null, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 24576, 0, 262122);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__534835078$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            ImageVector back = TruchiIcons.INSTANCE.getBack();
            String description = L10nKt.L("chat.back");
            long tint = Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU();
            // Back icon sized to 22 and described by the chat.back string.
            IconKt.Icon_ww6aTOc_2(back, description, SizeKt.size_3ABfNKs(Modifier$Companion.$$INSTANCE, 22.0F), tint,
                    gapComposer, 384, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * The getters return objects built at class load. Only the static initializer assigns these
     * fields, so every call returns the same instance.
     */
    public final Function2 getLambda$_10094197$app() {
        return _lambda$_10094197;
    }

    public final Function2 getLambda$_1502774637$app() {
        return _lambda$_1502774637;
    }

    /**
     * The only Function3 here: callers must pass a RowScope before the composer and mask.
     */
    public final Function3 getLambda$_1592613478$app() {
        return _lambda$_1592613478;
    }

    public final Function2 getLambda$_534835078$app() {
        return _lambda$_534835078;
    }

    public final Function2 getLambda$1851413758$app() {
        return lambda$1851413758;
    }
}
