package com.vellabex.core.session;

import com.vellabex.core.i18n.L10nKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

/**
 * Chats anclados, como mucho {@link #MAX}.
 */
public final class ChatPins {

    public static final int MAX = 3;
    public static final ChatPins INSTANCE = new ChatPins();

    private ChatPins() {}

    /**
     * Ancla el chat al principio. Null si ya hay {@link #MAX} anclados entre [knownIds]; si ya
     * estaba anclado, la lista queda igual.
     */
    public final List<String> pin(List<String> currentPins, String chatId, Set<String> knownIds) {
        // Returns the same list. An already pinned chat is not moved to the front.
        if (currentPins.contains(chatId)) {
            return currentPins;
        }
        int kept = 0;
        for (String id : currentPins) {
            // Only ids still in knownIds count toward the limit. Stale ids do not block pinning,
            // and they stay in the result.
            if (knownIds.contains(id)) {
                kept++;
            }
        }
        // Pins [a, b, x] with x unknown give kept = 2, so pinning c yields [c, a, b, x]. The list
        // can hold more than MAX entries when stale ids are present.
        if (kept >= 3) {
            return null;
        }
        return CollectionsKt.plus(CollectionsKt.listOf(chatId), (Iterable) currentPins);
    }

    public final String getLIMIT_DETAIL() {
        return L10nKt.L("chat.pinLimitDetail");
    }

    public final String getLIMIT_TITLE() {
        return L10nKt.L("chat.pinLimitTitle");
    }

    /**
     * Pone primero los anclados, en el orden de [pinOrder], y después el resto en su orden. Los ids
     * anclados que no están en [items] se ignoran.
     */
    public final <T> List<T> order(List<? extends T> items, List<String> pinOrder, Function1<? super T, String> id) {
        // Returns items itself, not a copy.
        if (pinOrder.isEmpty()) {
            return (List<T>) items;
        }
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(items, 10));
        Map<String, T> byId = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (T item : items) {
            // With duplicate ids the later item wins here. The rest step drops every item with a
            // pinned id, so only one copy stays.
            byId.put(id.invoke(item), item);
        }
        List<T> pinned = new ArrayList<>();
        for (String pinId : pinOrder) {
            T item = byId.get(pinId);
            // Pin ids missing from items are skipped. A repeated id in pinOrder adds its item
            // twice.
            if (item != null) {
                pinned.add(item);
            }
        }
        List<String> pinnedIdList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pinned, 10));
        for (T item : pinned) {
            pinnedIdList.add(id.invoke(item));
        }
        Set<String> pinnedIds = CollectionsKt.toSet(pinnedIdList);
        List<T> rest = new ArrayList<>();
        // Unpinned items keep their original relative order.
        for (T item : items) {
            if (!pinnedIds.contains(id.invoke(item))) {
                rest.add(item);
            }
        }
        return CollectionsKt.plus(pinned, rest);
    }
}
