package com.vellabex.core.ratchet

import com.vellabex.core.truchiJson
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * On-the-wire encrypted message envelope (version 3).
 *
 * Every [parse]d envelope is already shape-validated.
 */
@Serializable
data class RatchetEnvelope(
    val v: Int,
    val senderId: String,
    val recipientId: String,
    val conversationId: String,
    val kind: String,
    val blobId: String? = null,
    val sentAt: Long,
    val h: RatchetHeader,
    val init: RatchetInit? = null,
    val ciphertext: String,
) {
    fun toJson(): String = truchiJson.encodeToString(serializer(), this)

    fun toJsonElement(): JsonElement = truchiJson.encodeToJsonElement(serializer(), this)

    companion object {
        const val VERSION: Int = 3
        // Leads the associated data built by associatedData, so these bytes are bound into every
        // envelope's authentication.
        private const val AD_CONTEXT: String = "vellabex/v3/sobre"

        // Accepts only an unquoted JSON number whose text matches INTEGER, so "01", "1.0", "1e3"
        // and the string "5" are all rejected. Digit strings beyond Long range fail toLongOrNull
        // and reject as well.
        private fun readJsonLong(obj: JsonObject, key: String): Long {
            val primitive = obj[key] as? JsonPrimitive ?: throw cannotDecrypt()
            if (primitive is JsonNull || primitive.isString || !INTEGER.matches(primitive.content)) throw cannotDecrypt()
            return primitive.content.toLongOrNull() ?: throw cannotDecrypt()
        }

        /**
         * Range-checked integer field: raw JSON number, integral, within Int32. Out-of-range
         * (2147483648, 2147483647.5) rejects.
         */
        private fun readJsonInt(obj: JsonObject, key: String): Int {
            // Reads through Long so that a value such as 2147483648 parses first and is then
            // refused by the explicit bound below, rather than wrapping.
            val n = readJsonLong(obj, key)
            if (n < Int.MIN_VALUE || n > Int.MAX_VALUE) throw cannotDecrypt()
            return n.toInt()
        }

        // Yields null both for a missing key and for a non-object value, and each caller decides
        // whether that is an error.
        private fun objectAt(obj: JsonObject, key: String): JsonObject? = obj[key] as? JsonObject

        // Numbers, booleans and JSON null are rejected here. An empty string passes, and
        // checkShape rejects the empty ones among the ids.
        private fun string(obj: JsonObject, key: String): String {
            val primitive = obj[key] as? JsonPrimitive ?: throw cannotDecrypt()
            if (primitive is JsonNull || !primitive.isString) throw cannotDecrypt()
            return primitive.content
        }

        /**
         * Parse and shape-validate an envelope. Never decrypts.
         */
        fun parse(data: String): RatchetEnvelope {
            // Malformed JSON is turned into the same cannotDecrypt error as every other shape
            // failure, so callers see one failure kind.
            val element: JsonElement = try {
                Json.parseToJsonElement(data)
            } catch (e: SerializationException) {
                throw cannotDecrypt()
            }
            return fromJson(element)
        }

        @Throws(RatchetException::class)
        fun fromJson(element: JsonElement): RatchetEnvelope {
            val root = element as? JsonObject ?: throw cannotDecrypt()
            val header = objectAt(root, "h") ?: throw cannotDecrypt()
            // A missing init key means no init, but "init": null or any non-object value rejects
            // the whole envelope.
            val init = if (root.containsKey("init")) {
                objectAt(root, "init") ?: throw cannotDecrypt()
            } else {
                null
            }
            // Only the listed keys are read, so extra fields in the JSON are ignored. The reads
            // above and below check types only, and value ranges are left to checkShape.
            val envelope = RatchetEnvelope(
                v = readJsonInt(root, "v"),
                senderId = string(root, "senderId"),
                recipientId = string(root, "recipientId"),
                conversationId = string(root, "conversationId"),
                kind = string(root, "kind"),
                blobId = if (root.containsKey("blobId")) string(root, "blobId") else null,
                sentAt = readJsonLong(root, "sentAt"),
                h = RatchetHeader(
                    dh = string(header, "dh"),
                    pn = readJsonInt(header, "pn"),
                    n = readJsonInt(header, "n"),
                ),
                init = init?.let {
                    RatchetInit(
                        ek = string(it, "ek"),
                        spk = readJsonInt(it, "spk"),
                        opk = if (it.containsKey("opk")) readJsonInt(it, "opk") else null,
                        kem = readJsonInt(it, "kem"),
                        kct = string(it, "kct"),
                    )
                },
                ciphertext = string(root, "ciphertext"),
            )
            // Runs on every parsed envelope, so fromJson never returns one that fails the shape
            // rules.
            checkShape(envelope)
            return envelope
        }

        private fun isKeyId(value: Int): Boolean = value >= 1

        private fun isCounter(value: Int): Boolean = value >= 0

        /** Schema and base64-length validation, independent of any ratchet state. */
        fun checkShape(e: RatchetEnvelope) {
            // Key ids must be at least 1 and counters at least 0, so pn = -1 or spk = 0 rejects.
            // sentAt stays within ±(2^53−1), the range a JavaScript number holds exactly. kind and
            // blobId are not checked for emptiness.
            val shapeOk = e.v == VERSION &&
                e.senderId.isNotEmpty() &&
                e.recipientId.isNotEmpty() &&
                e.conversationId.isNotEmpty() &&
                e.sentAt >= -MAX_SAFE_INTEGER && e.sentAt <= MAX_SAFE_INTEGER &&
                isCounter(e.h.pn) && isCounter(e.h.n) &&
                (e.init == null || (
                    isKeyId(e.init.spk) &&
                        (e.init.opk == null || isKeyId(e.init.opk)) &&
                            isKeyId(e.init.kem)
                    ))
            if (!shapeOk) throw cannotDecrypt()
            // The decoded bytes are discarded, and these calls are made only for their checks of
            // dh, ek and kct against 32 and 1088 bytes.
            unb64(e.h.dh, 32)
            if (e.init != null) {
                unb64(e.init.ek, 32)
                unb64(e.init.kct, 1088)
            }
        }

        // Length-prefixes every envelope field together with both identity keys in a fixed order,
        // and nests init as its own length-prefixed block, which is empty when init is absent.
        // Numbers enter as decimal text, so sentAt 1700 becomes "1700". Both sides must build the
        // same list in the same order for the data to match.
        internal fun associatedData(e: RatchetEnvelope, aliceIk: ByteArray, bobIk: ByteArray): ByteArray {
            val init: ByteArray = if (e.init == null) {
                ByteArray(0)
            } else {
                lengthPrefixed(
                    listOf(
                        unb64(e.init.ek, 32),
                        utf8(e.init.spk.toString()),
                        utf8(e.init.opk?.toString() ?: ""),
                        utf8(e.init.kem.toString()),
                        unb64(e.init.kct, 1088),
                    ),
                )
            }
            return lengthPrefixed(
                listOf(
                    utf8(AD_CONTEXT),
                    aliceIk,
                    bobIk,
                    utf8(e.senderId),
                    utf8(e.recipientId),
                    utf8(e.conversationId),
                    utf8(e.kind),
                    utf8(e.blobId ?: ""),
                    utf8(e.sentAt.toString()),
                    unb64(e.h.dh, 32),
                    utf8(e.h.pn.toString()),
                    utf8(e.h.n.toString()),
                    init,
                ),
            )
        }

        const val MAX_COUNTER = Int.MAX_VALUE

        const val MAX_SAFE_INTEGER: Long = 9007199254740991L

        // Allows an optional minus sign and no leading zeros, so "-0" matches but "00" and "+1" do
        // not.
        private val INTEGER = Regex("-?(0|[1-9][0-9]*)")
    }
}
