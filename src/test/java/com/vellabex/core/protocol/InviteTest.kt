/*
 * Checks that InviteLink finds invite links with or without a fingerprint, whether the scheme is
 * in capitals or inside surrounding text. It checks that parse also takes a bare pasted code but
 * recognise does not, and that junk, other link kinds, a bad key and a short code give null. It
 * also checks that InviteErrors.join lets a known server error code decide before it falls back on
 * the HTTP status.
 */
package com.vellabex.core.protocol

import com.vellabex.core.crypto.BoxCrypto
import com.vellabex.core.i18n.L
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

// Invite links and codes as pasted, scanned or shared, and the server's join errors.
class InviteTest {
    /**
     * A real identity key must give a fingerprint, so the non-null assertion holds here, unlike
     * the junk input tested at the end.
     */
    private val fp = identityFingerprint(BoxCrypto.generateIdentity().publicKey)!!

    @Test
    fun linksAreRecognisedAndGarbageIsNot() {
        val link = InviteLink("Ab3-x_9Q", fp)
        assertEquals(link, InviteLink.recognise(link.link))
        // The trailing full stop after the link is not taken into it, since the parsed result
        // still equals the built link.
        assertEquals(link, InviteLink.parse("Join me: ${link.link}."))
        assertEquals("Ab3-x_9Q", InviteLink.recognise("VELLABEX://INVITE/Ab3-x_9Q")?.code)
        // Spaces and a newline around a pasted bare code are trimmed.
        assertEquals(InviteLink("Ab3-x_9Q"), InviteLink.parse("  Ab3-x_9Q \n"))
        assertEquals(InviteLink("Ab3-x_9Q"), InviteLink.recognise("vellabex://invite/Ab3-x_9Q"))
        // A bare code is only taken when pasted, never out of shared text.
        assertNull(InviteLink.recognise("Ab3-x_9Q"))
        assertNull(InviteLink.parse("hello world"))
        assertNull(InviteLink.parse("vellabex://sn/12345"))
        // A k value that isn't hex makes the whole link refused rather than kept without its
        // fingerprint.
        assertNull(InviteLink.parse("vellabex://invite/Ab3-x_9Q?k=nothex"))
        assertNull(InviteLink.parse("vellabex://invite/ab"))
        assertNull(identityFingerprint("not base64"))
    }

    @Test
    fun joinErrorsMapCodesBeforeStatus() {
        // The code wins here: a plain 404 gives joinNotFound, but own_invite turns it into
        // joinOwn.
        assertEquals(L("invite.joinOwn"), InviteErrors.join(404, "own_invite"))
        assertEquals(L("invite.joinAlreadyUsed"), InviteErrors.join(409, "INVITE_ALREADY_USED"))
        assertEquals(L("invite.joinNotFound"), InviteErrors.join(404, null))
        assertEquals(L("invite.joinExpired"), InviteErrors.join(410, "gone"))
        // The same 409 as above maps to a different message, so the code alone decides between the
        // two.
        assertEquals(L("invite.joinFull"), InviteErrors.join(409, "conversation_full"))
        assertEquals(L("invite.joinFailed"), InviteErrors.join(500, "boom"))
    }
}
