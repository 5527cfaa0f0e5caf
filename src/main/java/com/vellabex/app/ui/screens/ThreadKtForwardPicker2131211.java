package com.vellabex.app.ui.screens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Click handler of a forward picker row: hands the target's conversation id to [onPick].
 */
final class ThreadKtForwardPicker2131211 implements Function0 {
    final Function1 onPick;
    final ForwardTarget target;

    public ThreadKtForwardPicker2131211(Function1 onPick, ForwardTarget target) {
        this.onPick = onPick;
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Only the conversation id reaches onPick, not the whole target; the click always returns
        // Unit.
        this.onPick.invoke(this.target.getConversationId());
        return Unit.INSTANCE;
    }
}
