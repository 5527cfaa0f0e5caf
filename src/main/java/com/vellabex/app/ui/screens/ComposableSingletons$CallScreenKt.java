/*
 * Draws a caller-supplied string as a single Text in one of two fixed looks: white at size 12, or
 * CallScreenKt.Dim at size 20, each with a fresh default TextStyle. Static fields hold
 * ComposableLambdaImpl wrappers that are built when the class loads and returned by getters. The
 * drawing code sits in private bodies that are reached through public static forwarders. Each body
 * first records whether the string changed, then lets the composer decide whether to emit the Text
 * or skip its group.
 */
package com.vellabex.app.ui.screens;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.TextStyle;
import androidx.core.os.BundleKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$CallScreenKt {
    public static final ComposableSingletons$CallScreenKt INSTANCE = new ComposableSingletons$CallScreenKt();

    /**
     * Built once when the class loads. The first argument is the composition key, and false is the
     * tracked flag.
     */
    private static Function3 _lambda$_376894110 = new ComposableLambdaImpl(-376894110, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 1));

    private static Function3 _lambda$_1589676402 = new ComposableLambdaImpl(-1589676402, false, new ThreadKt$$ExternalSyntheticLambda157((byte) 2));

    /**
     * Forwards its three arguments unchanged to the private size-12 white body.
     */
    public static Unit $r8$lambda$559ZM0q4MO3XsXIHF4ffr1fDrCw(String text, Composer composer, int changed) {
        return lambda__1589676402$lambda$0(text, composer, changed);
    }

    public static Unit $r8$lambda$cT60Mb_HnZagCd2VnP_MXgCAveU(String text, Composer composer, int changed) {
        return lambda__376894110$lambda$0(text, composer, changed);
    }

    private static final Unit lambda__1589676402$lambda$0(String text, Composer composer, int changed) {
        // Record whether the text argument changed since the last composition.
        if ((changed & 6) == 0) {
            // An unchanged string adds 2 and a new string adds 4. When the caller has already set
            // bits in 6, the comparison is not run.
            changed |= ((GapComposer) composer).changed(text) ? 4 : 2;
        }
        // This is false only when the bits under 0x13 equal exactly 18. A caller mask of 16 plus
        // an unchanged string gives 16|2 = 18, so the group may be skipped. A changed string (4)
        // or the force bit (1) keeps it true.
        boolean mayExecute = (changed & 0x13) != 18;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            // changed & 0xe passes on only the string-comparison bits set above, not the rest of
            // the incoming mask.
            TextKt.Text_Nvy7gAk(text, null, Color.White, null, BundleKt.getSp(12), null, null, null, 0L, null, 0L, 0,
                    false, 0, 0, new TextStyle(0L, 0L, null, null, 0L, null, 0, 0L, 16777151), gapComposer,
                    changed & 0xe | 0x6180, 12582912, 131050);
        } else {
            // Keeps whatever the previous composition emitted for this group.
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Same change test and skip logic as the white body; only the colour (CallScreenKt.Dim) and
     * size 20 differ.
     */
    private static final Unit lambda__376894110$lambda$0(String text, Composer composer, int changed) {
        if ((changed & 6) == 0) {
            changed |= ((GapComposer) composer).changed(text) ? 4 : 2;
        }
        boolean mayExecute = (changed & 0x13) != 18;
        int forceFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(mayExecute, forceFlag)) {
            TextKt.Text_Nvy7gAk(text, null, CallScreenKt.Dim, null, BundleKt.getSp(20), null, null, null, 0L, null, 0L, 0,
                    false, 0, 0, new TextStyle(0L, 0L, null, null, 0L, null, 0, 0L, 16777151), gapComposer,
                    changed & 0xe | 0x6180, 12582912, 131050);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the same Function3 on every call, because only the static initializer assigns the
     * field.
     */
    public final Function3 getLambda$_1589676402$app() {
        return _lambda$_1589676402;
    }

    public final Function3 getLambda$_376894110$app() {
        return _lambda$_376894110;
    }
}
