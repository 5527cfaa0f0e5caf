/*
 * Holds one shared row-scoped block that draws the safety.gotIt string as an accent label at size
 * 17. It is a ComposableLambdaImpl built at class load, stored in a static field and returned by
 * the getter. The drawing sits in a private body that a public static forwarder calls.
 */
package com.vellabex.app.ui.screens;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.core.os.BundleKt;

import com.vellabex.app.ui.theme.Truchi;
import com.vellabex.core.i18n.L10nKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$SafetyNumberPageKt {
    public static final ComposableSingletons$SafetyNumberPageKt INSTANCE = new ComposableSingletons$SafetyNumberPageKt();

    /**
     * The key is 1443106128 and the tracked flag is false.
     */
    private static Function3 lambda$1443106128 = new ComposableLambdaImpl(1443106128, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 12));

    public static Unit $r8$lambda$k2wWzCT2KDHuzhNa6ygGjV9HLaY(RowScope scope, Composer composer, int changed) {
        return lambda_1443106128$lambda$0(scope, composer, changed);
    }

    /**
     * Changed 16 makes mayExecute false and the group is skipped. Changed 17 or 0 makes it true,
     * so the label is drawn when shouldExecute agrees.
     */
    private static final Unit lambda_1443106128$lambda$0(RowScope scope, Composer composer, int changed) {
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            TextKt.Text_Nvy7gAk(L10nKt.L("safety.gotIt"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, BundleKt.getSp(17), null, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 24576, 0, 262122);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the same Function3 each time, because only the static initializer assigns the field.
     */
    public final Function3 getLambda$1443106128$app() {
        return lambda$1443106128;
    }
}
