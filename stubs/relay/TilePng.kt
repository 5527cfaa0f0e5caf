// Stand-in for the relay server's map tiles, written for this project's tests and start command:
// every /tiles/{z}/{x}/{y}.png is a plain 256×256 PNG of one colour taken from z/x/y. No map data.
package stubs.relay

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/** A solid-colour 256×256 RGB PNG whose colour depends on [z], [x] and [y]. */
internal fun tilePng(z: Int, x: Int, y: Int): ByteArray {
    val size = 256
    val h = (z * 73856093) xor (x * 19349663) xor (y * 83492791)
    val rgb = byteArrayOf((150 + (h and 0x3f)).toByte(), (170 + (h ushr 6 and 0x3f)).toByte(), (150 + (h ushr 12 and 0x3f)).toByte())
    // Each row is filter byte 0 followed by the pixels.
    val raw = ByteArray((1 + size * 3) * size)
    for (row in 0 until size) {
        val start = row * (1 + size * 3) + 1
        for (i in 0 until size * 3) raw[start + i] = rgb[i % 3]
    }
    val pixels = ByteArrayOutputStream().also { out -> DeflaterOutputStream(out).use { it.write(raw) } }.toByteArray()
    val header = ByteArrayOutputStream().also {
        DataOutputStream(it).apply { writeInt(size); writeInt(size); write(byteArrayOf(8, 2, 0, 0, 0)) }
    }.toByteArray()

    val png = ByteArrayOutputStream()
    val out = DataOutputStream(png)
    out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
    for ((type, data) in listOf("IHDR" to header, "IDAT" to pixels, "IEND" to ByteArray(0))) {
        val typeBytes = type.encodeToByteArray()
        out.writeInt(data.size)
        out.write(typeBytes)
        out.write(data)
        out.writeInt(CRC32().apply { update(typeBytes); update(data) }.value.toInt())
    }
    return png.toByteArray()
}
