/*
 * A Comparator that orders items by the Long key from `keyOf`; `compareValues` ranks a null key
 * before any non-null key.
 */
package com.vellabex.core.session;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;
import kotlin.comparisons.ComparisonsKt;

/** Compara por la llave que da [keyOf]. */
public final class KeyComparator<T> implements Comparator<T> {
    private final Function1 keyOf;

    public KeyComparator(Function1<? super T, Long> keyOf) {
        this.keyOf = keyOf;
    }

    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues((Comparable) keyOf.invoke(a), (Comparable) keyOf.invoke(b));
    }
}
