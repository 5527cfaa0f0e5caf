/*
 * Runs ApiClient over real HTTP against RelayStub. Two accounts register; one creates an invite
 * and the other accepts it; both then see a single conversation with both device ids and the
 * inviter's display name. The inviter then uploads a 2500-byte blob with ResumableUpload, and the
 * other account downloads it by id and gets the same bytes.
 */
package com.vellabex.core.api

import android.app.Application
import com.vellabex.core.session.LocalKeys
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.relay.RelayStub

// Core's ApiClient against the relay stand-in: two accounts meet through an invite and share a blob.
// Robolectric hosts it because the stand-in's server needs android.os.Build to load.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RelayStubApiTest {
    /**
     * A new relay for each test instance, started at construction and stopped after each test.
     */
    private val relay = RelayStub().apply { start() }

    @After
    fun stop() = relay.stop()

    private suspend fun account(name: String): Pair<ApiClient, String> {
        val keys = LocalKeys.generate(3)
        val api = ApiClient(relay.baseUrl)
        val resp = api.register(RegisterRequest(name, keys.identity.publicKey, keys.signing.publicKey, keys.signed()))
        // Keeps the token on the client so the later calls in the test are made as this account.
        api.authToken = resp.authToken
        return api to resp.deviceId
    }

    @Test
    fun invitedPeersShareAConversationAndABlob() = runBlocking {
        val (ana, anaId) = account("Ana")
        val (luis, luisId) = account("Luis")
        val invite = ana.createInvite()
        val joined = luis.acceptInvite(invite.code)
        assertEquals(invite.conversationId, joined.conversationId)
        // alreadyMember is false on a first join.
        assertFalse(joined.alreadyMember)
        assertEquals(setOf(anaId, luisId), ana.conversations().single().memberIds.toSet())
        assertEquals("Ana", luis.members(joined.conversationId).single { it.deviceId == anaId }.displayName)

        val data = ByteArray(2_500) { (it * 7).toByte() }
        val file = File.createTempFile("blob", ".bin").apply { writeBytes(data); deleteOnExit() }
        // 2500 bytes at 1000 per chunk go up as three pieces of 1000, 1000 and 500.
        val blob = ResumableUpload(ana, chunkBytes = 1_000).upload(FileSource(file), "application/octet-stream")
        assertEquals(data.size.toLong(), blob.sizeBytes)
        assertArrayEquals(data, luis.downloadBlob(blob.blobId))
    }
}
