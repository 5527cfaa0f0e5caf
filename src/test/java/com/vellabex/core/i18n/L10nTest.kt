package com.vellabex.core.i18n

import org.junit.Assert.assertEquals
import org.junit.Test

// Lookup through the merged StringsTable: plural forms, the Spanish fallback and unknown keys.
class L10nTest {
    @Test
    fun pluralsAndFallback() {
        assertEquals("Delete Message?", Lin("en", "chat.deleteTitle", 1))
        assertEquals("Delete 3 Messages?", Lin("en", "chat.deleteTitle", 3))
        assertEquals("¿Borrar 3 mensajes?", Lin("es", "chat.deleteTitle", 3))
        // A language without a table reads the Spanish one; an unknown key shows as itself.
        assertEquals("Cancelar", Lin("fr", "common.cancel"))
        assertEquals("no.such.key", Lin("en", "no.such.key"))
        assertEquals("Ana joined", Lin("en", "invite.peerJoined", null, "name" to "Ana"))
        assertEquals("es", AppLanguage.initial(listOf("ca-ES")))
        assertEquals(StringsTable.table("es").keys, StringsTable.table("en").keys)
    }
}
