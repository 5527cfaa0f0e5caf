package com.vellabex.core.ratchet

import java.security.MessageDigest
import java.util.Base64

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Bytes for the ratchet: raw in memory, base64 when serialized.
 *
 * Prefer [fromB64] when the source is base64 (it throws a [RatchetException]) and [of] when
 * it is bytes already in hand.
 *
 * Equality is by content, and it is constant-time, so a key compares like a key.
 */
@Serializable(with = Bytes.Serializer::class)
class Bytes private constructor(
  private val value: ByteArray,
) {
  /**
   * MessageDigest.isEqual compares content in constant time; different lengths are never equal.
   */
  override fun equals(other: Any?): Boolean = other is Bytes && MessageDigest.isEqual(value, other.value)

  /**
   * By content, in step with equals, but not constant-time.
   */
  override fun hashCode(): Int = value.contentHashCode()

  /** The bytes themselves. A copy, so the stored bytes cannot be changed from outside. */
  fun toByteArray(): ByteArray = value.copyOf()

  /** The length. */
  val size: Int get() = value.size

  /** Standard base64 of the bytes. */
  fun b64(): String = Base64.getEncoder().encodeToString(value)

  /** Only the length, never the content. */
  override fun toString(): String = "Bytes(${value.size})"

  /**
   * The constructor is private, so every instance comes from of or fromB64 and owns its bytes.
   */
  companion object {
    /** Bytes already in hand, copied. */
    fun of(bytes: ByteArray): Bytes = Bytes(bytes.copyOf())

    /**
     * From base64, checked against [length] when one is given. Throws a [RatchetException]
     * when the input does not decode.
     */
    fun fromB64(
      b64: String,
      length: Int? = null,
    ): Bytes = Bytes(unb64(b64, length))
  }

  /** Serializes as a base64 string. */
  object Serializer : KSerializer<Bytes> {
    override val descriptor: SerialDescriptor =
      PrimitiveSerialDescriptor("TruchiRatchetBytes", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Bytes =
      try {
        // No length is checked here; any length that decodes is accepted.
        fromB64(decoder.decodeString())
      } catch (e: RatchetException) {
        // The error code becomes the message and the cause is kept, so decoders see a
        // SerializationException.
        throw SerializationException(e.error.code, e)
      }

    override fun serialize(
      encoder: Encoder,
      value: Bytes,
    ) = encoder.encodeString(value.b64())
  }
}
