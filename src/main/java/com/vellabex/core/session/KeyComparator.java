package com.vellabex.core.session;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;
import kotlin.comparisons.ComparisonsKt;

/** Compara por la llave que da [keyOf]. */
public final class KeyComparator<T> implements Comparator<T> {
    private final Function1 keyOf;

    public KeyComparator(Function1<? super T, Long> function1) {
        this.keyOf = function1;
    }

    @Override
    public final int compare(T t, T t2) {
        Function1 function1 = this.keyOf;
        // compareValues puts a null key before any non-null key.
        return ComparisonsKt.compareValues((Comparable) function1.invoke(t), (Comparable) function1.invoke(t2));
    }
}
