/*
 * Supplies four cached composable lambdas for the locked-calls notice: a title, a body, and two
 * RowScope button labels for opening settings and declining. The static block wraps each one in a
 * ComposableLambdaImpl once. Getters hand out those instances, and forwarders route calls to
 * private content methods. Each content method decides from its flags whether to emit one
 * localized Text or skip its group.
 */
package com.vellabex.app.ui;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.BadgeKt$$ExternalSyntheticLambda2;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.SaversKt$$ExternalSyntheticLambda5;
import androidx.compose.ui.text.font.FontWeight;

import com.vellabex.app.ui.theme.Truchi;
import com.vellabex.core.i18n.L10nKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import okhttp3.Cookie$Companion;

public final class ComposableSingletons$LockedCallsKt {
    /**
     * Singleton used to call the instance getters.
     */
    public static final ComposableSingletons$LockedCallsKt INSTANCE = new ComposableSingletons$LockedCallsKt();
    private static Function3 openSettingsLambda;
    private static Function3 notNowLambda;
    private static Function2 titleLambda;
    private static Function2 bodyLambda;

    static {
        BadgeKt$$ExternalSyntheticLambda2 badgeKt$$ExternalSyntheticLambda2 = new BadgeKt$$ExternalSyntheticLambda2((byte) 6);
        // Built once at class load; its getter returns this same wrapper object on every call.
        openSettingsLambda = new ComposableLambdaImpl(640111715, false, badgeKt$$ExternalSyntheticLambda2);
        BadgeKt$$ExternalSyntheticLambda2 badgeKt$$ExternalSyntheticLambda22 = new BadgeKt$$ExternalSyntheticLambda2((byte) 7);
        notNowLambda = new ComposableLambdaImpl(16830113, false, badgeKt$$ExternalSyntheticLambda22);
        SaversKt$$ExternalSyntheticLambda5 saversKt$$ExternalSyntheticLambda5 = new SaversKt$$ExternalSyntheticLambda5((byte) 26);
        titleLambda = new ComposableLambdaImpl(-221174852, false, saversKt$$ExternalSyntheticLambda5);
        SaversKt$$ExternalSyntheticLambda5 saversKt$$ExternalSyntheticLambda52 = new SaversKt$$ExternalSyntheticLambda5((byte) 27);
        bodyLambda = new ComposableLambdaImpl(1614667995, false, saversKt$$ExternalSyntheticLambda52);
    }

    /**
     * Hands back the title wrapper from the static block.
     */
    public final Function2 getLambda$_221174852$app() {
        return titleLambda;
    }

    public static Unit titleForwarder(Composer composer, int i) {
        return titleContent(composer, i);
    }

    private static final Unit titleContent(Composer composer, int i) {
        // With i = 2 the masked value is 2, so the result is false and i2 is 0. Any other value of
        // the two low bits makes it true.
        boolean zCanSkipRecomposition = (i & 3) != 2;
        int i2 = i & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(zCanSkipRecomposition, i2)) {
            // Title at size 19, SemiBold, in the default text color.
            TextKt.Text_Nvy7gAk(L10nKt.L("call.lockedTitle"), null, 0L, null, Cookie$Companion.getSp(19), null, FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262062);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda$1614667995$app() {
        return bodyLambda;
    }

    public static Unit bodyForwarder(Composer composer, int i) {
        return bodyContent(composer, i);
    }

    private static final Unit bodyContent(Composer composer, int i) {
        boolean zCanSkipRecomposition = (i & 3) != 2;
        int i2 = i & 1;
        GapComposer gapComposer = (GapComposer) composer;
        // When shouldExecute returns false, the whole text group is skipped and what was composed
        // there before is kept.
        if (gapComposer.shouldExecute(zCanSkipRecomposition, i2)) {
            // Body text at size 15, with no color or weight override.
            TextKt.Text_Nvy7gAk(L10nKt.L("call.lockedBody"), null, 0L, null, Cookie$Companion.getSp(15), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 24576, 0, 262126);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function3 getLambda$16830113$app() {
        return notNowLambda;
    }

    public static Unit notNowForwarder(RowScope rowScope, Composer composer, int i) {
        return notNowContent(rowScope, composer, i);
    }

    private static final Unit notNowContent(RowScope rowScope, Composer composer, int i) {
        // A null RowScope throws here; beyond this check the scope is unused.
        rowScope.getClass();
        // Row content uses mask 17. For example, i = 16 gives false, while i = 17 or i = 0 gives
        // true.
        boolean zCanSkipRecomposition = (i & 17) != 16;
        int i2 = i & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(zCanSkipRecomposition, i2)) {
            // Decline label in the accent color at size 17 with the normal weight.
            TextKt.Text_Nvy7gAk(L10nKt.L("notice.notNow"), null, Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, Cookie$Companion.getSp(17), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 24576, 0, 262122);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function3 getLambda$640111715$app() {
        return openSettingsLambda;
    }

    public static Unit openSettingsForwarder(RowScope rowScope, Composer composer, int i) {
        return openSettingsContent(rowScope, composer, i);
    }

    private static final Unit openSettingsContent(RowScope rowScope, Composer composer, int i) {
        rowScope.getClass();
        boolean zCanSkipRecomposition = (i & 17) != 16;
        int i2 = i & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(zCanSkipRecomposition, i2)) {
            // Settings label with the same color and size as the decline label, but in SemiBold.
            TextKt.Text_Nvy7gAk(L10nKt.L("common.openSettings"), null, Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, Cookie$Companion.getSp(17), null, FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262058);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
