package com.vellabex.core.protocol;

import com.vellabex.core.i18n.L10nKt;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

/**
 * Recording settings and playback helpers for voice notes, shared through INSTANCE.
 */
public final class VoiceNotes {

    public static final VoiceNotes INSTANCE = new VoiceNotes();

    /** Por debajo de esto no es una nota. */
    public static final long MIN_DURATION_MS = 300;
    /** Tope local del cliente. */
    public static final long MAX_DURATION_MS = 50 * 60 * 1000;
    public static final int SAMPLE_RATE = 44_100;
    /** Mono. */
    public static final int CHANNELS = 1;
    /** 64 kbps. */
    public static final int BIT_RATE = 64_000;
    /** Velocidades de reproducción conocidas, en orden de ciclo. */
    private static final List<Float> RATES = CollectionsKt.listOf(
            new Float[]{Float.valueOf(1.0f), Float.valueOf(1.5f), Float.valueOf(2.0f)}
    );
    /** Margen antes del final al buscar. */
    private static final long END_MARGIN_MS = 150L;

    private VoiceNotes() {
    }

    public final List<Float> getRATES() {
        return RATES;
    }

    /** Posición de la barra (0..1) → ms a buscar; nunca pasa de `duration - END_MARGIN_MS`. */
    public static final long seekTarget(float fraction, long duration) {
        // Fraction is clamped to 0..1 and the result capped at duration minus 150 ms: for 10000
        // ms, 1.0 gives 9850. Durations of 150 ms or less always give 0.
        return Math.min((long) (RangesKt.coerceIn(fraction, 0.0f, 1.0f) * duration), Math.max(0L, duration - END_MARGIN_MS));
    }

    /** «1× → 1,5× → 2× → 1×», partiendo de la velocidad conocida más cercana. */
    public final float nextRate(float current) {
        int currentIndex = -1;
        int index = 0;
        Iterator<Float> it = RATES.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            // The current rate is snapped to a known one first, so 1.4 is treated as 1.5 and the
            // next rate is 2.
            if (Math.abs(it.next().floatValue() - normalizedRate(current)) < 0.01f) {
                currentIndex = index;
                break;
            }
            index++;
        }
        int i = currentIndex < 0 ? 0 : currentIndex;
        // Wraps around: after 2× (index 2), (2 + 1) % 3 = 0 gives 1×.
        return RATES.get((i + 1) % RATES.size()).floatValue();
    }

    /** La velocidad conocida más cercana a [rate]. */
    public static final float normalizedRate(float rate) {
        Iterator<Float> it = RATES.iterator();
        if (!it.hasNext()) {
            // Only reached if RATES is empty.
            throw new NoSuchElementException();
        }
        Float best = it.next();
        if (it.hasNext()) {
            float bestDiff = Math.abs(best.floatValue() - rate);
            do {
                Float next = it.next();
                float diff = Math.abs(next.floatValue() - rate);
                // Only a strictly smaller distance replaces, so ties go to the earlier rate: 1.25
                // snaps to 1.0.
                if (Float.compare(bestDiff, diff) > 0) {
                    best = next;
                    bestDiff = diff;
                }
            } while (it.hasNext());
        }
        return best.floatValue();
    }

    public final String rateLabel(float rate) {
        // Tolerance of 0.01. Any rate not near 1.5 or 2, such as 0.5, is labelled 1×.
        if (Math.abs(rate - 1.5f) < 0.01f) {
            return "1,5×";
        }
        return Math.abs(rate - 2.0f) < 0.01f ? "2×" : "1×";
    }

    /** Texto mientras se graba, con los segundos. */
    public final String recordingLabel(long seconds) {
        // The placeholder name "seconds" must match the one in the string for this key.
        return L10nKt.L("voiceNote.recordingHint", new Pair[]{new Pair("seconds", Long.valueOf(seconds))});
    }

    /** Etiqueta de una nota pendiente, con su duración. */
    public final String pendingLabel(long durationMs) {
        return L10nKt.L("voiceNote.withDuration", new Pair[]{new Pair("duration", VoiceNotesKt.audioDuration(durationMs))});
    }
}
