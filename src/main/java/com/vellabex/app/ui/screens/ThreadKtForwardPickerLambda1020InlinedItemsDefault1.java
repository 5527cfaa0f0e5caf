package com.vellabex.app.ui.screens;

import kotlin.jvm.functions.Function1;

/**
 * Default content type of the forward picker items: none.
 */
public final class ThreadKtForwardPickerLambda1020InlinedItemsDefault1 implements Function1 {
    public static final ThreadKtForwardPickerLambda1020InlinedItemsDefault1 INSTANCE = new ThreadKtForwardPickerLambda1020InlinedItemsDefault1();

    @Override
    public final Void invoke(Object obj) {
        // Returning null for every item gives all picker rows one shared content type.
        return null;
    }
}
