/*
 * Holds two callbacks and a changed mask, and when called with a composer and an integer flag set,
 * re-runs one of several two-callback composable bodies chosen by classId. The stored callbacks,
 * the mask and both call arguments are forwarded unchanged, and the chosen body's result is
 * returned as is.
 */
package com.vellabex.app.ui.screens;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Shared restart lambda for composables taking two callbacks; [classId] selects which body is re-run.
 */
public final class ThreadKtExternalSyntheticLambda87 implements Function2 {
    /**
     * Values 0 to 4 each pick one body in invoke; any other value falls through to the default
     * branch.
     */
    public final byte classId;
    public final Function0 first;
    public final Function0 second;
    /**
     * Passed to the body as its changed argument and not read here.
     */
    public final int changed;

    public ThreadKtExternalSyntheticLambda87(Function0 first, Function0 second, int changed, byte classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // The flags arrive boxed and are unboxed to int; a first argument that is not a Composer
        // or flags that are not an Integer throw ClassCastException.
        switch (this.classId) {
            case 0:
                return ThreadKt.ThreadLambda$0(this.first, this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 1:
                return LocationScreenKt.LocationLambda$1(this.first, this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 2:
                return LocationScreenKt.LocationLambda$2(this.first, this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 3:
                return SettingsKt.SettingsLambda$3(this.first, this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 4:
                return SettingsKt.SettingsLambda$4(this.first, this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            // Any classId outside 0 to 4, for example 7 or -1, re-runs ThreadLambda$5.
            default:
                return ThreadKt.ThreadLambda$5(this.first, this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
        }
    }
}
