/*
 * Supplies shared composable blocks: a block that takes a ColumnScope and draws nothing; accent
 * row labels for settings.renameConfirm (semibold) and common.cancel (two identical bodies); a
 * semibold danger settings.deleteAccount label; semibold size-19 titles for settings.renameTitle
 * and settings.deleteTitle; and a size-15 settings.deleteMessage text. Each block is a
 * ComposableLambdaImpl built at class load, kept in a static field and returned by a getter. The
 * private bodies are reached through public static forwarders. Each body checks its mask with
 * GapComposer.shouldExecute and otherwise skips to its group end.
 */
package com.vellabex.app.ui.screens;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.font.FontWeight;
import androidx.core.os.BundleKt;

import com.vellabex.app.ui.theme.Truchi;
import com.vellabex.core.i18n.L10nKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$SettingsKt {
    public static final ComposableSingletons$SettingsKt INSTANCE = new ComposableSingletons$SettingsKt();

    /**
     * Function3 whose extra argument is a ColumnScope rather than a RowScope. The key comes first,
     * and the tracked flag is false.
     */
    private static Function3 lambda$132839186 = new ComposableLambdaImpl(132839186, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 13));

    private static Function3 lambda$1252658596 = new ComposableLambdaImpl(1252658596, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 14));

    private static Function3 lambda$667886946 = new ComposableLambdaImpl(667886946, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 15));

    /**
     * Function2 blocks take only the composer and the change mask.
     */
    private static Function2 lambda$683467837 = new ComposableLambdaImpl(683467837, false, new CallsKt$$ExternalSyntheticLambda7((byte) 28));

    private static Function3 _lambda$_1072344814 = new ComposableLambdaImpl(-1072344814, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 16));

    private static Function3 lambda$1380146768 = new ComposableLambdaImpl(1380146768, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 17));

    private static Function2 _lambda$_1257381141 = new ComposableLambdaImpl(-1257381141, false, new CallsKt$$ExternalSyntheticLambda7((byte) 29));

    /**
     * Built the same way as the others, but its delegate comes from
     * MapCamera$$ExternalSyntheticLambda0 rather than CallsKt.
     */
    private static Function2 _lambda$_31135350 = new ComposableLambdaImpl(-31135350, false, new MapCamera$$ExternalSyntheticLambda0((byte) 1));

    /**
     * Forwards unchanged to one of the two cancel-label bodies; the bodies are private, so this
     * public method is the reference point.
     */
    public static Unit $r8$lambda$85F2VK6bPZsbwG31L2jSzMFhN4Y(RowScope scope, Composer composer, int changed) {
        return lambda_667886946$lambda$0(scope, composer, changed);
    }

    /**
     * Entry point for the renameConfirm label body.
     */
    public static Unit $r8$lambda$BlXePif1_QN46SM3Cyk9XgIdHR4(RowScope scope, Composer composer, int changed) {
        return lambda_1252658596$lambda$0(scope, composer, changed);
    }

    /**
     * Entry point for the other cancel-label body.
     */
    public static Unit $r8$lambda$IF5_sDdlzKj7rZW1EQe7g5HmqbI(RowScope scope, Composer composer, int changed) {
        return lambda_1380146768$lambda$0(scope, composer, changed);
    }

    /**
     * Entry point for the empty ColumnScope body.
     */
    public static Unit $r8$lambda$Njcq_2LSxqfK_9Y9vfGQBq3QNCg(ColumnScope scope, Composer composer, int changed) {
        return lambda_132839186$lambda$0(scope, composer, changed);
    }

    /**
     * Entry point for the deleteTitle body.
     */
    public static Unit $r8$lambda$Pq0JflO9te14UMJ5ClGd49V9LNE(Composer composer, int changed) {
        return lambda__1257381141$lambda$0(composer, changed);
    }

    /**
     * Entry point for the deleteMessage body.
     */
    public static Unit $r8$lambda$jvrSQINb0HlFnUA1vnRngLqvlc4(Composer composer, int changed) {
        return lambda__31135350$lambda$0(composer, changed);
    }

    /**
     * Entry point for the renameTitle body.
     */
    public static Unit $r8$lambda$nN7CXNwl1L0EaP8h2x92SesUZ_Q(Composer composer, int changed) {
        return lambda_683467837$lambda$0(composer, changed);
    }

    /**
     * Entry point for the deleteAccount label body.
     */
    public static Unit $r8$lambda$vq4EUZa3dIUboY0f4RIeMxFc8_M(RowScope scope, Composer composer, int changed) {
        return lambda__1072344814$lambda$0(scope, composer, changed);
    }

    private static final Unit lambda_1252658596$lambda$0(RowScope scope, Composer composer, int changed) {
        // Mask 0x11: changed 16 makes mayExecute false and the group is skipped. Changed 17 makes
        // it true, because the force bit stops the masked value from matching 16.
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Semibold accent label at size 17 for settings.renameConfirm.
            TextKt.Text_Nvy7gAk(L10nKt.L("settings.renameConfirm"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, BundleKt.getSp(17), null,
                    FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262058);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Empty content: only skips the group when nothing changed.
    private static final Unit lambda_132839186$lambda$0(ColumnScope scope, Composer composer, int changed) {
        // The ColumnScope body uses the same 0x11 test as the row-scoped ones, even though it
        // draws nothing when it runs.
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (!gapComposer.shouldExecute(mayExecute, forceFlag)) {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1380146768$lambda$0(RowScope scope, Composer composer, int changed) {
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Same label as the body further down: common.cancel in the accent colour at size 17
            // with the default weight. Only the group key differs.
            TextKt.Text_Nvy7gAk(L10nKt.L("common.cancel"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, BundleKt.getSp(17), null, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 24576, 0, 262122);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_667886946$lambda$0(RowScope scope, Composer composer, int changed) {
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Identical drawing to the other cancel body, so a change to one cancel label does not
            // reach the other.
            TextKt.Text_Nvy7gAk(L10nKt.L("common.cancel"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, BundleKt.getSp(17), null, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 24576, 0, 262122);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_683467837$lambda$0(Composer composer, int changed) {
        // Mask 3: only changed 2 makes mayExecute false; 0, 1 and 3 all run the body.
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Title at size 19, semibold, with 0L passed as the colour.
            TextKt.Text_Nvy7gAk(L10nKt.L("settings.renameTitle"), null, 0L, null, BundleKt.getSp(19), null,
                    FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262062);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1072344814$lambda$0(RowScope scope, Composer composer, int changed) {
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Uses the theme danger colour rather than the accent, and semibold weight, at size
            // 17.
            TextKt.Text_Nvy7gAk(L10nKt.L("settings.deleteAccount"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getDanger_0d7_KjU(), null, BundleKt.getSp(17), null,
                    FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262058);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1257381141$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Title at size 19, semibold, laid out the same way as the renameTitle body.
            TextKt.Text_Nvy7gAk(L10nKt.L("settings.deleteTitle"), null, 0L, null, BundleKt.getSp(19), null,
                    FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262062);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__31135350$lambda$0(Composer composer, int changed) {
        boolean mayExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // Message text at size 15 with no explicit weight and a 0L colour argument.
            TextKt.Text_Nvy7gAk(L10nKt.L("settings.deleteMessage"), null, 0L, null, BundleKt.getSp(15), null, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 24576, 0, 262126);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * The getters return objects built at class load. Only the static initializer assigns these
     * fields, so every call returns the same instance.
     */
    public final Function3 getLambda$_1072344814$app() {
        return _lambda$_1072344814;
    }

    public final Function2 getLambda$_1257381141$app() {
        return _lambda$_1257381141;
    }

    /**
     * Returns the Function2 whose delegate comes from MapCamera.
     */
    public final Function2 getLambda$_31135350$app() {
        return _lambda$_31135350;
    }

    public final Function3 getLambda$1252658596$app() {
        return lambda$1252658596;
    }

    /**
     * Returns the ColumnScope block, so callers must supply a ColumnScope, not a RowScope.
     */
    public final Function3 getLambda$132839186$app() {
        return lambda$132839186;
    }

    public final Function3 getLambda$1380146768$app() {
        return lambda$1380146768;
    }

    public final Function3 getLambda$667886946$app() {
        return lambda$667886946;
    }

    /**
     * Returns the Function2 keyed 683467837.
     */
    public final Function2 getLambda$683467837$app() {
        return lambda$683467837;
    }
}
