/*
 * Holds a boolean, a callback, a content slot and a changed mask, and when called with a composer
 * and an integer flag set, re-runs one of three composable bodies chosen by classId. Both
 * constructors fill the same fields, and invoke passes them to each body in the order condition,
 * action, content.
 */
package com.vellabex.app.ui.screens;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Shared restart lambda for composables taking a flag, a callback and a content slot;
 * [classId] selects which body is re-run.
 */
public final class ThreadKtExternalSyntheticLambda99 implements Function2 {
    public final byte classId;
    public final boolean condition;
    public final Function0 action;
    public final Function2 content;
    public final int changed;

    /**
     * This constructor fixes classId to 0, so instances built through it always re-run
     * ThreadLambda$6.
     */
    public ThreadKtExternalSyntheticLambda99(boolean condition, Function0 action, Function2 content, int changed) {
        this.classId = 0;
        this.condition = condition;
        this.action = action;
        this.content = content;
        this.changed = changed;
    }

    /**
     * Takes content before action, unlike the other constructor, but both are stored by field, so
     * invoke passes them in the same order either way.
     */
    public ThreadKtExternalSyntheticLambda99(boolean condition, Function2 content, Function0 action, int changed, byte classId) {
        this.classId = classId;
        this.condition = condition;
        this.content = content;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        byte b = this.classId;
        // Checked as 0, then 1; every other value, including 2 or a negative, reaches
        // ChatInfoLambda$8.
        if (b == 0) {
            return ThreadKt.ThreadLambda$6(this.condition, this.action, this.content, this.changed, (Composer) composer, ((Integer) flags).intValue());
        }
        if (b == 1) {
            return ChatInfoKt.ChatInfoLambda$7(this.condition, this.action, this.content, this.changed, (Composer) composer, ((Integer) flags).intValue());
        }
        return ChatInfoKt.ChatInfoLambda$8(this.condition, this.action, this.content, this.changed, (Composer) composer, ((Integer) flags).intValue());
    }
}
