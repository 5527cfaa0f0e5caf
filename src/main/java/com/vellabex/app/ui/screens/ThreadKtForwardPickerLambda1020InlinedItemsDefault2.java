package com.vellabex.app.ui.screens;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Maps an item index to the key of the item at that position.
 */
public final class ThreadKtForwardPickerLambda1020InlinedItemsDefault2 implements Function1 {
    final Function1 key;
    final List items;

    public ThreadKtForwardPickerLambda1020InlinedItemsDefault2(Function1 key, List items) {
        this.key = key;
        this.items = items;
    }

    public final Object invoke(int index) {
        // index must lie within items or get throws; the key function receives the item, never the
        // index.
        return this.key.invoke(this.items.get(index));
    }

    @Override
    public Object invoke(Object obj) {
        return invoke(((Number) obj).intValue());
    }
}
