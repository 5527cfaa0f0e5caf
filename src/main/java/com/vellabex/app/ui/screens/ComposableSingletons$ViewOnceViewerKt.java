/*
 * Holds one shared row-scoped block that draws the common.close string as a semibold accent label
 * at size 17. It is a ComposableLambdaImpl built at class load, kept in a static field and
 * returned by the getter, while a public static forwarder reaches the private body.
 */
package com.vellabex.app.ui.screens;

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
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$ViewOnceViewerKt {
    public static final ComposableSingletons$ViewOnceViewerKt INSTANCE = new ComposableSingletons$ViewOnceViewerKt();

    /**
     * The key is -1036092890 and the tracked flag is false.
     */
    private static Function3 _lambda$_1036092890 = new ComposableLambdaImpl(-1036092890, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 23));

    public static Unit $r8$lambda$XpsuBHvdRbQ8ww5tewfRYVvtf3g(RowScope scope, Composer composer, int changed) {
        return lambda__1036092890$lambda$0(scope, composer, changed);
    }

    /**
     * Mask 0x11: changed 16 makes mayExecute false and the label is skipped. Changed 17 runs the
     * body, because the force bit stops the masked value from matching 16.
     */
    private static final Unit lambda__1036092890$lambda$0(RowScope scope, Composer composer, int changed) {
        boolean mayExecute = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            TextKt.Text_Nvy7gAk(L10nKt.L("common.close"), null,
                    Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, BundleKt.getSp(17), null,
                    FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262058);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the same Function3 on each call, because only the static initializer assigns the
     * field.
     */
    public final Function3 getLambda$_1036092890$app() {
        return _lambda$_1036092890;
    }
}
