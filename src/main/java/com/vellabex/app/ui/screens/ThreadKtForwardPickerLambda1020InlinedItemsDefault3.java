package com.vellabex.app.ui.screens;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Maps an item index to the content type of the item at that position.
 */
public final class ThreadKtForwardPickerLambda1020InlinedItemsDefault3 implements Function1 {
    final Function1 contentType;
    final List items;

    public ThreadKtForwardPickerLambda1020InlinedItemsDefault3(Function1 contentType, List items) {
        this.contentType = contentType;
        this.items = items;
    }

    public final Object invoke(int index) {
        // Same lookup as the key mapper: index must be within items, and contentType gets the item
        // itself.
        return this.contentType.invoke(this.items.get(index));
    }

    @Override
    public Object invoke(Object obj) {
        // Any argument that is not a Number throws ClassCastException.
        return invoke(((Number) obj).intValue());
    }
}
