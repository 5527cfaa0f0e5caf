package com.vellabex.core.api

import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.CancellationException

import kotlinx.serialization.json.Json

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/*
 * Verification for apps distributed outside Google Play.
 *
 * Is the downloaded file really what the server announced, and really signed
 * by the pinned certificate?
 *
 * Pure Kotlin: no android.* imports.
 */
object GosUpdate {

  const val MAX_BYTES = 200L * 1024 * 1024

  private val json = Json { ignoreUnknownKeys = true }

  enum class Problem {
    BAD_RELEASE, NOT_NEWER, SIGNER,
    NETWORK, SPACE, SHA256,
    UNREADABLE, PACKAGE, VERSION,
    PERMISSION, INSTALL,
  }

  class Failure(val problem: Problem, message: String = problem.name) : Exception(message)

  data class Downloaded(val sha256: String, val size: Long)

  data class Archive(val packageName: String, val versionCode: Long, val signers: List<String>)

  /** The release fields must be mutually consistent (zero trust towards REST). */
  fun precheck(
    release: GosRelease,
    installedCode: Int,
    installedSigners: List<String>,
    verifyUrl: (String) -> Boolean,
  ): Problem? {
    if (!verifyUrl(release.url)) return Problem.BAD_RELEASE
    if (!HEX64.matches(release.sha256)) return Problem.BAD_RELEASE
    /**
     * Zero bytes are rejected; the upper bound is 209,715,200 bytes.
     */
    if (release.size !in 1..MAX_BYTES) return Problem.BAD_RELEASE
    /**
     * An equal version code counts as not newer.
     */
    if (release.code <= installedCode) return Problem.NOT_NEWER
    // Without a valid 64-hex fingerprint nothing can be signature-verified,
    // so it is rejected here.
    val fp = fingerprint(release.certSha256) ?: return Problem.SIGNER
    /**
     * The installed app must have exactly one signer, and it must equal the pinned fingerprint.
     */
    if (installedSigners.size != 1 || installedSigners[0] != fp) return Problem.SIGNER
    return null
  }

  /**
   * Downloads at most the advertised number of bytes without following
   * redirects, hashing them on the way. A Content-Length that differs from
   * the advertised size is rejected before the first byte is read.
   */
  fun download(
    client: OkHttpClient,
    url: String,
    size: Long,
    into: File,
    isCancelled: () -> Boolean = { false },
    onCall: (Call) -> Unit = {},
    onProgress: (Long) -> Unit = {},
  ): Downloaded {
    require(size in 1..MAX_BYTES)
    // With redirects off, a 3xx fails the 200 check, so only the URL that passed verifyUrl in
    // precheck is ever fetched.
    val no = client.newBuilder().followRedirects(false).followSslRedirects(false).build()
    // Identity encoding stops OkHttp from unzipping the body on its own, so the bytes hashed and
    // counted are the exact bytes the server sent.
    val call = no.newCall(Request.Builder().url(url).header("Accept-Encoding", "identity").build())
    onCall(call)
    var ok = false
    try {
      // A cancelled OkHttp call surfaces as an IOException. Without this
      // remapping a cancelled download would be reported as a network error.
      try {
        call.execute().use { r ->
          if (r.code != 200) throw Failure(Problem.NETWORK, "http ${r.code}")
          val body = r.body
          val cl = body.contentLength()
          // A length of -1 means the server sent none; the read loop still caps the total at size.
          if (cl >= 0 && cl != size) throw Failure(Problem.SHA256, "length=$cl")
          val md = MessageDigest.getInstance("SHA-256")
          val buf = ByteArray(64 * 1024)
          var n = 0L
          var reported = 0L
          body.source().inputStream().use { input ->
            into.outputStream().use { out ->
              while (true) {
                if (isCancelled()) throw CancellationException()
                val read = input.read(buf)
                if (read < 0) break
                n += read
                // Checked before writing, so the file never grows past size bytes.
                if (n > size) throw Failure(Problem.SHA256, "over=$size")
                md.update(buf, 0, read)
                out.write(buf, 0, read)
                // Progress fires about every 256 KiB, which is every fourth full 64 KiB read.
                if (n - reported >= 256 * 1024) { reported = n; onProgress(n) }
              }
              // Make sure the bytes are on disk before the file is handed on.
              out.fd.sync()
            }
          }
          // This final call covers downloads smaller than 256 KiB and the last partial step.
          onProgress(n)
          ok = true
          return Downloaded(md.digest().toHex(), n)
        }
      } catch (e: IOException) {
        if (isCancelled()) throw CancellationException()
        throw e
      }
    } finally {
      // A stopped, broken or too large download must not be left behind.
      if (!ok) into.delete()
    }
  }

  /** Signature against the pinned cert. Both sides are hex, lowercase required. */
  fun verify(
    release: GosRelease,
    installedPackage: String,
    installedCode: Int,
    installedSigners: List<String>,
    downloaded: Downloaded,
    archive: Archive?,
  ): Problem? {
    if (downloaded.size != release.size || downloaded.sha256 != release.sha256) return Problem.SHA256
    if (archive == null) return Problem.UNREADABLE
    if (archive.packageName != installedPackage) return Problem.PACKAGE
    if (archive.versionCode != release.code.toLong()) return Problem.VERSION
    if (archive.versionCode <= installedCode) return Problem.NOT_NEWER
    val fp = fingerprint(release.certSha256)
    if (archive.signers.size != 1 || installedSigners.size != 1) return Problem.SIGNER
    // The archive signer, the installed signer and the pinned fingerprint must all be the same
    // value.
    if (archive.signers[0] != installedSigners[0] || archive.signers[0] != fp) return Problem.SIGNER
    return null
  }

  /** Parses the GOS release envelope, ignoring unknown keys. */
  fun parseRelease(envelope: String): GosRelease? =
    json.decodeFromString<GosReleaseResponse>(envelope).release

  /**
   * GOS may hand out the certificate fingerprint as `:`-separated uppercase;
   * it is normalised to lowercase hex without separators.
   * Everything that is not exactly 64 hex characters is `null` – and
   * `verify` and `precheck` turn `null` into SIGNER.
   */
  fun fingerprint(raw: String): String? =
    raw.replace(":", "").lowercase().takeIf { HEX64.matches(it) }

  private val HEX64 = Regex("[0-9a-f]{64}")

  fun sha256Hex(data: ByteArray): String =
    MessageDigest.getInstance("SHA-256").digest(data).toHex()

  /**
   * %02x turns a negative byte into unsigned hex, so -1 becomes "ff" and 16 becomes "10".
   */
  private fun ByteArray.toHex() = buildString { for (b in this@toHex) append("%02x".format(b)) }
}
