/*
 * Remembers which call invite ids already had something created, so that a duplicate can be
 * skipped. Ids are trimmed before every check, insert and removal, and a blank id is never stored
 * and never counts as new.
 */
package com.vellabex.core.protocol;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.text.StringsKt;

public final class CallInviteCoalescer {
    private final Set<String> created = new LinkedHashSet<>();

    public final boolean isNew(String id) {
        String key = StringsKt.trim(id).toString();
        return key.length() > 0 && !this.created.contains(key);
    }

    public final void markCreated(String id) {
        String key = StringsKt.trim(id).toString();
        if (key.length() > 0) {
            this.created.add(key);
        }
    }

    public final void clear(String id) {
        this.created.remove(StringsKt.trim(id).toString());
    }
}
