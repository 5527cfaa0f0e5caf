package com.vellabex.core.session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

/**
 * Cuenta cuántas veces seguidas falta cada chat en la lista del relay y condena los que faltan
 * {@link #LIMIT} veces.
 */
public final class MissingChats {

    /** Ausencias seguidas antes de condenar un chat. */
    public static final int LIMIT = 3;

    /** Resultado de un paso: las rachas nuevas y los chats condenados. */
    public static final class Step {
        private final Map<String, Integer> streak;
        private final Set<String> condemned;

        public Step(Map<String, Integer> streak, Set<String> condemned) {
            this.streak = streak;
            this.condemned = condemned;
        }

        public final Set<String> getCondemned() {
            return this.condemned;
        }

        public final Map<String, Integer> getStreak() {
            return this.streak;
        }
    }

    public static final MissingChats INSTANCE = new MissingChats();

    private MissingChats() {
    }

    /**
     * @param streak ausencias seguidas de cada chat, tal como están hoy.
     * @param localIds chats conocidos en local.
     * @param serverIds chats que devuelve el relay. Vacío: no se cuenta nada.
     */
    public final Step step(Map<String, Integer> streak, Collection<String> localIds, Set<String> serverIds) {
        // An empty relay list leaves the streaks as they are, since otherwise every known chat
        // would count as missing.
        if (serverIds.isEmpty()) {
            return new Step(streak, SetsKt.emptySet());
        }
        // Los chats conocidos que el relay no devolvió.
        Set<String> known = SetsKt.plus(CollectionsKt.toSet(localIds), streak.keySet());
        List<String> missing = new ArrayList<>();
        for (String id : known) {
            if (!serverIds.contains(id)) {
                missing.add(id);
            }
        }
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(missing, 10));
        Map<String, Integer> counts = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        // Chats the relay did return are left out of counts, so their streak drops to zero in the
        // result.
        for (String id : missing) {
            Integer previous = streak.get(id);
            counts.put(id, (previous != null ? previous.intValue() : 0) + 1);
        }
        Map<String, Integer> overLimit = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            // A chat at streak 2 that is missing again reaches 3. It is condemned and removed from
            // the new streaks.
            if (entry.getValue().intValue() >= 3) {
                overLimit.put(entry.getKey(), entry.getValue());
            }
        }
        Set<String> condemned = overLimit.keySet();
        // Condemned ids leave the streak map. If one is still local and missing next time, it
        // starts again at 1.
        return new Step(MapsKt.minus(counts, condemned), condemned);
    }
}
