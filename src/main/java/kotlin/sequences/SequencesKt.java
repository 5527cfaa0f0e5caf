/*
 * Sequence helpers for flattening a sequence of iterables, mapping while dropping nulls, finding
 * the smallest element and collecting into a list. mapNotNull wraps a TransformingSequence in a
 * FileTreeWalk with a predicate, and minOrNull reads such a FileTreeWalk through
 * FilteringSequence$iterator$1, so the two chain directly.
 */
package kotlin.sequences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.io.CloseableKt;
import kotlin.io.FileTreeWalk;
import kotlin.jvm.functions.Function1;
import kotlin.time.InstantKt$$ExternalSyntheticLambda0;

public abstract class SequencesKt extends SequencesKt__SequencesJVMKt {

    public static FlatteningSequence flattenSequenceOfIterable(SequencesKt__SequencesKt$asSequence$$inlined$Sequence$1 sequence) {
        InstantKt$$ExternalSyntheticLambda0 iteratorLambda = new InstantKt$$ExternalSyntheticLambda0((byte) 4);
        return new FlatteningSequence(sequence, new InstantKt$$ExternalSyntheticLambda0((byte) 5), iteratorLambda);
    }

    public static FileTreeWalk mapNotNull(Sequence sequence, Function1 transform) {
        TransformingSequence transformingSequence = new TransformingSequence(sequence, transform);
        InstantKt$$ExternalSyntheticLambda0 notNullPredicate = new InstantKt$$ExternalSyntheticLambda0((byte) 6);
        return new FileTreeWalk(transformingSequence, notNullPredicate, (byte) 1);
    }

    /**
     * Returns null for an empty sequence; otherwise keeps the first element and replaces it only
     * when a later one compares strictly smaller, so among equal minimums the earliest wins.
     */
    public static Comparable minOrNull(FileTreeWalk fileTreeWalk) {
        Comparable min = null;
        Iterator iterator = new FilteringSequence$iterator$1(fileTreeWalk);
        if (iterator.hasNext()) {
            Comparable comparable = (Comparable) iterator.next();
            while (iterator.hasNext()) {
                Comparable comparable2 = (Comparable) iterator.next();
                if (comparable.compareTo(comparable2) > 0) {
                    comparable = comparable2;
                }
            }
            min = comparable;
        }
        return min;
    }

    /**
     * Zero elements return EmptyList.INSTANCE and one returns listOf(next); only two or more
     * allocate a new ArrayList, filled in iteration order.
     */
    public static List toList(Sequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return CloseableKt.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        do {
            arrayList.add(it.next());
        } while (it.hasNext());
        return arrayList;
    }
}
