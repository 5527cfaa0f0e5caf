/*
 * Holds four prebuilt composable lambdas for the background-link notice: two button labels that
 * run inside a RowScope, plus a title text and a body text. Each lambda is wrapped once in a
 * ComposableLambdaImpl when the class loads and is exposed through a getter. A public forwarder
 * routes each call to a private content method. Every content method checks its change flags, then
 * either draws one localized Text or skips its group.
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

public final class ComposableSingletons$BackgroundLinkKt {
    /**
     * Shared instance through which callers reach the non-static getters.
     */
    public static final ComposableSingletons$BackgroundLinkKt INSTANCE = new ComposableSingletons$BackgroundLinkKt();
    /**
     * The Function3 fields take a RowScope, a Composer and flags; the Function2 fields take only a
     * Composer and flags.
     */
    private static Function3 continueButtonLambda;
    private static Function3 turnOffLambda;
    private static Function2 titleLambda;
    private static Function2 textLambda;

    static {
        BadgeKt$$ExternalSyntheticLambda2 badgeKt$$ExternalSyntheticLambda2 = new BadgeKt$$ExternalSyntheticLambda2((byte) 4);
        // Each wrapper is created once here and reused, so composition sees the same lambda object
        // every time.
        continueButtonLambda = new ComposableLambdaImpl(-1828416904, false, badgeKt$$ExternalSyntheticLambda2);
        BadgeKt$$ExternalSyntheticLambda2 badgeKt$$ExternalSyntheticLambda22 = new BadgeKt$$ExternalSyntheticLambda2((byte) 5);
        turnOffLambda = new ComposableLambdaImpl(-1153256778, false, badgeKt$$ExternalSyntheticLambda22);
        SaversKt$$ExternalSyntheticLambda5 saversKt$$ExternalSyntheticLambda5 = new SaversKt$$ExternalSyntheticLambda5((byte) 24);
        titleLambda = new ComposableLambdaImpl(935077585, false, saversKt$$ExternalSyntheticLambda5);
        SaversKt$$ExternalSyntheticLambda5 saversKt$$ExternalSyntheticLambda52 = new SaversKt$$ExternalSyntheticLambda5((byte) 25);
        textLambda = new ComposableLambdaImpl(-874826000, false, saversKt$$ExternalSyntheticLambda52);
    }

    /**
     * Returns the continue-button wrapper built in the static block; it never creates a new one.
     */
    public final Function3 getLambda$_1828416904$app() {
        return continueButtonLambda;
    }

    /**
     * Public bridge that only delegates to the private content method.
     */
    public static Unit continueButtonForwarder(RowScope rowScope, Composer composer, int i) {
        return continueButtonContent(rowScope, composer, i);
    }

    private static final Unit continueButtonContent(RowScope rowScope, Composer composer, int i) {
        // A null scope throws NullPointerException here; the scope is not otherwise used.
        rowScope.getClass();
        // True unless the flag bits selected by mask 17 equal exactly 16. For example, i = 16
        // gives 16 & 17 = 16, so the result is false with i2 = 0; i = 17 gives 17, so the result
        // is true.
        boolean zCanSkipRecomposition = (i & 17) != 16;
        int i2 = i & 1;
        GapComposer gapComposer = (GapComposer) composer;
        // shouldExecute receives the flag result and the low bit. When it declines, the group is
        // skipped and nothing new is drawn.
        if (gapComposer.shouldExecute(zCanSkipRecomposition, i2)) {
            // Localized continue label in the theme accent color at size 17, SemiBold weight.
            TextKt.Text_Nvy7gAk(L10nKt.L("common.continue"), null, Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, Cookie$Companion.getSp(17), null, FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262058);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function3 getLambda$_1153256778$app() {
        return turnOffLambda;
    }

    public static Unit turnOffForwarder(RowScope rowScope, Composer composer, int i) {
        return turnOffContent(rowScope, composer, i);
    }

    private static final Unit turnOffContent(RowScope rowScope, Composer composer, int i) {
        rowScope.getClass();
        // Same mask as the continue label: only flags whose masked bits equal 16 let shouldExecute
        // skip.
        boolean zCanSkipRecomposition = (i & 17) != 16;
        int i2 = i & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(zCanSkipRecomposition, i2)) {
            // Turn-off label in the accent color at size 17 with the default weight, unlike the
            // SemiBold continue label.
            TextKt.Text_Nvy7gAk(L10nKt.L("notice.backgroundLinkTurnOff"), null, Truchi.INSTANCE.getColors(gapComposer, 6).getAccent_0d7_KjU(), null, Cookie$Companion.getSp(17), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 24576, 0, 262122);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda$_874826000$app() {
        return textLambda;
    }

    public static Unit textLambdaForwarder(Composer composer, int i) {
        return textContent(composer, i);
    }

    private static final Unit textContent(Composer composer, int i) {
        // Without a row scope the mask is 3. For example, i = 2 gives 2, so the result is false; i
        // = 3 gives 3, so it is true.
        boolean zCanSkipRecomposition = (i & 3) != 2;
        int i2 = i & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(zCanSkipRecomposition, i2)) {
            // Body text at size 15 in the default color, taken from the localized background-link
            // text key.
            TextKt.Text_Nvy7gAk(L10nKt.L("notice.backgroundLinkText"), null, 0L, null, Cookie$Companion.getSp(15), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 24576, 0, 262126);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda$935077585$app() {
        return titleLambda;
    }

    public static Unit titleForwarder(Composer composer, int i) {
        return titleContent(composer, i);
    }

    private static final Unit titleContent(Composer composer, int i) {
        boolean zCanSkipRecomposition = (i & 3) != 2;
        int i2 = i & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(zCanSkipRecomposition, i2)) {
            // Title at size 19 and SemiBold, larger than the body text.
            TextKt.Text_Nvy7gAk(L10nKt.L("notice.backgroundLinkTitle"), null, 0L, null, Cookie$Companion.getSp(19), null, FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 1597440, 0, 262062);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
