package com.vellabex.core.session;

import com.vellabex.core.i18n.L10nKt;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Aviso de mensajes propios que siguen sin enviarse.
 */
public final class UnsentMessages {

    public static final UnsentMessages INSTANCE = new UnsentMessages();

    /** Estados de entrega que cuentan como no enviados. */
    private static final Set<String> UNSENT = ArraysKt.toSet(new String[]{"sending", "failed", "paused"});

    private UnsentMessages() {
    }

    /**
     * Cuenta los mensajes propios, no borrados ni del sistema, con id «local-» y en un estado de
     * {@link #UNSENT}.
     */
    public final int count(List<StoredMessage> messages) {
        // Same result as the loop; it only skips the iteration.
        if (messages.isEmpty()) {
            return 0;
        }
        int i = 0;
        Iterator<StoredMessage> it = messages.iterator();
        while (it.hasNext()) {
            StoredMessage m = it.next();
            // Ids without the "local-" prefix never count, even in an unsent state. The prefix
            // check is case-sensitive, as is the delivery state match.
            if (m.getMine() && !m.getDeleted() && !m.getSystem() && StringsKt.startsWith(m.getId(), "local-", false) && CollectionsKt.contains(UNSENT, m.getDelivery())) {
                i++;
            }
        }
        return i;
    }

    public final String warning(int unsent) {
        // Zero or a negative count gives null, so withWarning returns the copy untouched.
        if (unsent <= 0) {
            return null;
        }
        return L10nKt.L("chat.unsentWarning", unsent, new Pair[0]);
    }

    public final String withWarning(String copy, int unsent) {
        String note = warning(unsent);
        // The warning goes after a blank line.
        return note != null ? copy + "\n\n" + note : copy;
    }
}
