/*
 * Fixed avatar settings: a photo byte limit, an edge size in pixels and a quality level by name,
 * plus twelve symbol names offered as choices in their declared order from one shared list.
 */
package com.vellabex.core.protocol;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AvatarSymbols {
    public static final AvatarSymbols INSTANCE = new AvatarSymbols();
    public static final int MAX_PHOTO_BYTES = 262144;
    public static final int PHOTO_PIXEL = 512;
    public static final int PHOTO_QUALITY = 72;
    private static final List<String> choices = CollectionsKt.listOf(new String[]{"person.crop.circle.fill", "fish.fill", "tortoise.fill", "bird.fill", "cat.fill", "dog.fill", "hare.fill", "leaf.fill", "star.fill", "heart.fill", "bolt.fill", "moon.fill"});

    private AvatarSymbols() {
    }

    public final List<String> getChoices() {
        return choices;
    }
}
