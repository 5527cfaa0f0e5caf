package com.vellabex.core.protocol

import com.vellabex.core.crypto.BoxCrypto
import com.vellabex.core.crypto.CryptoException
import com.vellabex.core.crypto.Envelope
import com.vellabex.core.crypto.EnvelopeFile
import com.vellabex.core.crypto.Opened
import com.vellabex.core.crypto.strictUtf8
import com.vellabex.core.session.LocalKeys
import com.vellabex.core.session.SealTarget
import com.vellabex.core.truchiJson
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream

/**
 * Low-level helpers for the `file` transfer layer: sealing and opening of file blobs
 * and of the `FileMeta` notice sent inside the session.
 */
object FileTransfer {
    const val KIND = "file"

    /** Leading bytes of a chunked envelope blob, which these helpers reject. */
    private val chunkedMagic = "TCV1".toByteArray(Charsets.UTF_8)

    /** Seals the blob for [target] and returns the envelope as UTF-8 JSON. */
    fun sealBlob(
        plain: ByteArray,
        target: SealTarget,
        myIdentityPublicKey: String,
        myChainKey: String,
        kid: String,
        nonce: String,
    ): ByteArray {
        val env = BoxCrypto.encrypt(
            plain, target.publicKey, myIdentityPublicKey, myChainKey, kid,
            kind = KIND,
            prekeyId = target.prekeyId,
            conversationId = nonce,
            peerKey = target.identityPublicKey,
        )
        return truchiJson.encodeToString(Envelope.serializer(), env).encodeToByteArray()
    }

    /** Streaming variant of [sealBlob]: seals the first [plainSize] bytes of [plain]
     *  and writes the result to [out]. */
    @Throws(IOException::class)
    fun sealBlobTo(
        plain: ByteArray,
        plainSize: Int,
        target: SealTarget,
        myIdentityPublicKey: String,
        myChainKey: String,
        kid: String,
        nonce: String,
        out: OutputStream,
    ) {
        BoxCrypto.encryptTo(
            plain, plainSize, target.publicKey, myIdentityPublicKey, myChainKey, kid,
            out, KIND, target.prekeyId, nonce, target.identityPublicKey,
        )
    }

    /** Reconstructs the Envelope from the downloaded blob.
     *  Throws [CryptoException]: DECRYPT_FAILED if it isn't valid JSON;
     *  UNSUPPORTED_VERSION if it is chunked. */
    @Throws(CryptoException::class)
    fun parseBlob(blob: ByteArray): Envelope {
        // The magic check runs before JSON parsing, so a chunked blob reports UNSUPPORTED_VERSION
        // instead of DECRYPT_FAILED. A blob shorter than the magic goes straight to parsing.
        if (blob.size >= chunkedMagic.size && chunkedMagic.indices.all { blob[it] == chunkedMagic[it] }) {
            throw CryptoException(CryptoException.Reason.UNSUPPORTED_VERSION)
        }
        return try {
            // kotlinx SerializationException extends IllegalArgumentException, so malformed JSON
            // and missing fields both end up in the catch below.
            truchiJson.decodeFromString(Envelope.serializer(), blob.decodeToString())
        } catch (e: IllegalArgumentException) {
            throw CryptoException(CryptoException.Reason.DECRYPT_FAILED)
        }
    }

    /** Opens an envelope stored in [file]. Rejects chunked blobs with UNSUPPORTED_VERSION,
     *  then reports the envelope's prekey id to [onOpenedEnvelope] once it is opened. */
    fun openBlobFile(
        file: File,
        keys: LocalKeys,
        senderIdentityKey: String,
        aad: String,
        scope: String? = null,
        onOpenedEnvelope: (Int?) -> Unit = {},
    ): Opened {
        val head = ByteArray(chunkedMagic.size)
        val read = FileInputStream(file).use { i ->
            var n = 0
            // A single read may return fewer bytes than requested. Keep reading until the header
            // is full or the stream reports end of file.
            while (n < head.size) {
                val r = i.read(head, n, head.size - n)
                if (r <= 0) break
                n += r
            }
            n
        }
        // A file shorter than the magic cannot be chunked, and falls through to normal parsing.
        if (read == head.size && head.indices.all { head[it] == chunkedMagic[it] }) {
            throw CryptoException(CryptoException.Reason.UNSUPPORTED_VERSION)
        }
        val env = EnvelopeFile.parse(file)
        val opened = keys.openFile(env, senderIdentityKey, aad, scope)
        // This runs only after openFile returns. If opening throws, the prekey id is never
        // reported.
        onOpenedEnvelope(env.envelope.prekeyId)
        return opened
    }

    @Throws(CryptoException::class)
    fun openBlob(env: Envelope, keys: LocalKeys, senderIdentityKey: String, aad: String, scope: String? = null): ByteArray =
        keys.open(env, senderIdentityKey, aad, scope)

    /** If the blob is a file metadata JSON (starts with '{'), parses the `FileMeta`;
     *  null otherwise. */
    fun readMeta(plain: ByteArray): FileMeta? {
        // `{` = 0x7B: if it doesn't start with an object, it can't be `FileMeta`.
        if (plain.isEmpty() || plain[0] != '{'.code.toByte()) return null
        // Invalid UTF-8 returns null rather than throwing, like a JSON failure.
        val text = strictUtf8(plain) ?: return null
        return try {
            truchiJson.decodeFromString(FileMeta.serializer(), text)
        } catch (e: IllegalArgumentException) {
            null // no-JSON blob that only happens to start with '{'
        }
    }

    /** Seals the `FileMeta` JSON for [target], bound to the blob id. */
    fun sealNotice(
        meta: FileMeta,
        target: SealTarget,
        myIdentityPublicKey: String,
        myChainKey: String,
        kid: String,
        nonce: String,
    ): Envelope {
        // The receiver must open this with the same blobId as aad, or authentication fails.
        val plain = truchiJson.encodeToString(FileMeta.serializer(), meta).encodeToByteArray()
        return BoxCrypto.encrypt(
            plain, target.publicKey, myIdentityPublicKey, myChainKey, kid,
            // the blob id becomes the `aad`
            meta.blobId, KIND,
            target.prekeyId, nonce, target.identityPublicKey,
        )
    }
}
