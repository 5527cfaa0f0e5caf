package com.vellabex.core.store

import java.nio.file.Files
import java.security.GeneralSecurityException
import javax.crypto.KeyGenerator
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.fail
import org.junit.Test

// Entries under the master key and under a chat key, through a rotation, and a wrong key.
class SealedFilesTest {
    private val dir = Files.createTempDirectory("sealed").toFile().apply { deleteOnExit() }
    private val master = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
    private val data = "hola".repeat(1000).toByteArray()

    @Test
    fun roundTripsThroughRotationAndRefusesAWrongKey() {
        val files = SealedFiles(dir) { master }
        files.write("plain", data)
        files.write("chat", data, chatId = "c1")
        val first = files.keyIdOf("chat")
        assertArrayEquals(data, files.read("plain"))
        assertArrayEquals(data, files.read("chat"))

        // A new store on the same folder reads the keyring back; a rotation rewrites the entry.
        val again = SealedFiles(dir) { master }
        assertEquals(first, again.keys.current("c1")?.id)
        val fresh = again.keys.rotate("c1")
        assertEquals(true, again.rekey("c1", emptyList()))
        assertEquals(fresh.id, again.keyIdOf("chat"))
        assertNotEquals(first, fresh.id)
        assertArrayEquals(data, again.read("chat"))
        assertEquals(emptySet<String>(), again.keys.draining("c1"))

        val wrong = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        try {
            SealedFiles(dir) { wrong }.read("plain")
            fail("opened under a wrong key")
        } catch (_: GeneralSecurityException) {
        }
    }
}
