/*
 * Checks the pure rules behind the chat list, thread and Calls tab on plain values, with no I/O.
 * These rules cover invite expiry and when a held invite opens its chat, clearing a chat up to a
 * cut, and reading call-history system lines into a log that counts unseen missed calls. They also
 * cover which of the user's own messages are retried, share-target picking, and the streak after
 * which a chat missing from the relay is condemned. Each rule returns a new value, so steps are
 * chained by passing the result back in.
 */
package com.vellabex.core.session

import com.vellabex.core.protocol.CallHistory
import com.vellabex.core.protocol.CallOutcome
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

// Rules the chat list, the thread and the Calls tab rest on.
class ChatRulesTest {
    /**
     * Builds an incoming message whose text defaults to its id.
     */
    private fun message(id: String, sentAt: Long, text: String = id, system: Boolean = false) =
        StoredMessage(id = id, mine = false, text = text, sentAt = sentAt, system = system)

    @Test
    fun expiredInviteIsDroppedUnlessItsChatIsListed() {
        val invite = StoredInvite("K7", "qr", "conv-1", "2025-03-01T10:00:00Z")
        val at = Instant.parse("2025-03-01T10:00:00Z").toEpochMilli()
        // Expiry is inclusive: one millisecond before expiresAt is still valid, and the exact
        // instant has expired.
        assertFalse(invite.expired(at - 1))
        assertTrue(invite.expired(at))
        // An expiresAt that can't be parsed never counts as expired.
        assertFalse(invite.copy(expiresAt = "garbage").expired(at))
        val held = InviteJoin.State(pending = invite)
        // The expired pending invite is dropped when its conversation is not in the listed ids.
        assertNull(InviteJoin.listed(held, emptyList(), at, true, null).state.pending)
        // If its conversation is listed, the invite's chat is opened even though it has expired.
        assertEquals("conv-1", InviteJoin.listed(held, listOf("conv-1"), at, true, null).open)
    }

    @Test
    fun clearWipesUpToTheCutOnceAndLeadsWithANotice() {
        val messages = listOf(message("a", 1_000), message("b", 5_000), message("c", 9_000))
        // The cut is inclusive: a at 1_000 and b at 5_000 are wiped, and c at 9_000 is kept.
        val result = ChatClear.apply(messages, "s1", 5_000, "Chat vaciado")!!
        assertEquals(listOf("a", "b"), result.wiped.map { it.id })
        // The notice goes first, with an id built from the clear id and the cut, where 5_000 shows
        // as 5.
        assertEquals(listOf("sys-cleared-s1-5", "c"), result.kept.map { it.id })
        assertTrue(result.kept.first().system)
        // Applying the same clear again returns null, so a clear never adds a second notice.
        assertNull(ChatClear.apply(result.kept, "s1", 5_000, "Chat vaciado"))
        // With clear s1 already applied at 5_000, a cut of 4_000 under the same id is reported as
        // predating it.
        assertTrue(ChatClear.predates(result.kept, "s1", 4_000))
    }

    @Test
    fun callLogReadsMarkersAndCountsUnseenMissedCalls() {
        val talked = CallHistory.line("call-1", "video", CallOutcome.COMPLETED, outgoing = true, seconds = 65)
        val entry = CallLogEntry.fromLine("conv-1", message(talked.id, 2_000, talked.text, system = true))!!
        // fromLine reads video, outgoing and the 65 seconds back out of the system line's id and
        // text.
        assertEquals(listOf(true, true, 65), listOf(entry.video, entry.outgoing, entry.seconds))
        val missed = CallHistory.line("call-2", "audio", CallOutcome.MISSED, outgoing = false)
        val missedEntry = CallLogEntry.fromLine("conv-1", message(missed.id, 3_000, missed.text, system = true))!!
        // Recording missedEntry twice keeps one entry, and the newer call (3_000) is listed before
        // the older (2_000).
        val log = CallLog().record(entry).record(missedEntry).record(missedEntry)
        assertEquals(listOf("sys-call-miss-call-2", "sys-call-out-call-1"), log.entries.map { it.id })
        // The duplicate record does not count the missed call twice.
        assertEquals(1, log.unseenMissed)
        assertEquals(0, log.acknowledged().unseenMissed)
        // A cleared log is never seeded back from the server.
        assertTrue(log.cleared().seed(listOf(entry)).entries.isEmpty())
    }

    @Test
    fun onlyStaleOrFailedOwnMessagesAreRetried() {
        val sending = message("local-1", 0).copy(mine = true, delivery = "sending")
        // From sentAt 0, a sending message becomes retryable only strictly after STALE_MS, not at
        // it.
        assertFalse(SendRetry.retryable(sending, now = SendRetry.STALE_MS))
        assertTrue(SendRetry.retryable(sending, now = SendRetry.STALE_MS + 1))
        // A failed own message is retryable at once, but a failed message from someone else never
        // is.
        assertTrue(SendRetry.retryable(sending.copy(delivery = "failed"), now = 0))
        assertFalse(SendRetry.retryable(sending.copy(delivery = "failed", mine = false), now = 0))
        // Two sending messages are expected to count as 1.
        assertEquals(1, UnsentMessages.INSTANCE.count(listOf(sending, sending.copy(id = "m2"))))
    }

    @Test
    fun shareSelectionTogglesInPickOrderAndPrunesLeftTargets() {
        // Picking b a second time removes it, and the rest keep the order they were picked in: a,
        // then c.
        val picked = ShareSelection(emptyList()).toggle("b").toggle("a").toggle("c").toggle("b")
        assertEquals(listOf("a", "c"), picked.ids)
        // keepOnly keeps the picks that are still allowed and ignores ids like z that were never
        // picked.
        assertEquals(listOf("c"), picked.keepOnly(setOf("c", "z")).ids)
        assertTrue(picked.keepOnly(emptySet()).isEmpty)
    }

    @Test
    fun aChatMissingFromTheRelayListThreeTimesIsCondemned() {
        var streak = emptyMap<String, Int>()
        // LIMIT − 1 rounds with b missing build b's streak without condemning it.
        repeat(MissingChats.LIMIT - 1) {
            val step = MissingChats.INSTANCE.step(streak, listOf("a", "b"), setOf("a"))
            assertTrue(step.condemned.isEmpty())
            streak = step.streak
        }
        // An empty list counts nothing; a listed chat's streak starts over.
        assertEquals(streak, MissingChats.INSTANCE.step(streak, listOf("a", "b"), emptySet()).streak)
        // The LIMIT-th miss in a row condemns b.
        assertEquals(setOf("b"), MissingChats.INSTANCE.step(streak, listOf("a", "b"), setOf("a")).condemned)
        // Once both chats are listed, every streak is cleared, leaving an empty map.
        assertEquals(emptyMap<String, Int>(), MissingChats.INSTANCE.step(streak, listOf("a", "b"), setOf("a", "b")).streak)
    }
}
