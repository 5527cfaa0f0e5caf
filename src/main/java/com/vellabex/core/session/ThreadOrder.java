package com.vellabex.core.session;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Where a message lands in a thread.
 */
public final class ThreadOrder {

    public static final ThreadOrder INSTANCE = new ThreadOrder();
    private ThreadOrder() {}

    /** Inserts the message by its sent time. */
    public static final List<StoredMessage> inserting(StoredMessage message, List<StoredMessage> base) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(base, "base");
        return inserting(message, base, (Function1<StoredMessage, Long>) ThreadOrder::sentAtKey);
    }

    /**
     * A copy of base with the item inserted after every element whose key does not
     * exceed the item's key.
     */
    public static final <T> List<T> inserting(T item, List<? extends T> base, Function1 keyOf) {
        Intrinsics.checkNotNullParameter(base, "base");
        Intrinsics.checkNotNullParameter(keyOf, "keyOf");
        // The item goes into a copy, so base is left unchanged.
        ArrayList list = new ArrayList(base);
        // The index is measured on base, which has the same size as the copy before the add, so it
        // is always a valid insert position.
        list.add(INSTANCE.insertionIndex(((Number) keyOf.invoke(item)).longValue(), base, keyOf), item);
        return list;
    }

    /**
     * The position after the last element, scanning from the end, whose key is not
     * greater than the given key.
     */
    public static final <T> int insertionIndex(long key, List<? extends T> base, Function1 keyOf) {
        Intrinsics.checkNotNullParameter(base, "base");
        Intrinsics.checkNotNullParameter(keyOf, "keyOf");
        // The scan runs from the end, so appending the newest message costs one comparison. The
        // position is only correct if base is already ascending by key. An empty base gives 0.
        int index = base.size();
        // Strict greater-than places the item after existing equal keys. For keys [1,3,3,5] and
        // key 3, the result is 3.
        while (index > 0 && ((Number) keyOf.invoke(base.get(index - 1))).longValue() > key) {
            index--;
        }
        return index;
    }

    /** The list sorted by the given key. */
    public static final <T> List<T> sorted(List<? extends T> list, Function1 keyOf) {
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(keyOf, "keyOf");
        // sortedWith is stable, so elements with equal keys keep their relative order.
        return CollectionsKt.sortedWith(list, new KeyComparator<T>(keyOf));
    }

    public static final long sentAtKey(StoredMessage it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return sentAt(it);
    }

    private static final long sentAt(StoredMessage it) {
        return it.getSentAt();
    }
}
