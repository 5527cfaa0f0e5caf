package com.vellabex.core.api

import java.io.IOException
import kotlinx.coroutines.delay
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Chunked, resumable uploads. The server's received count is the source of truth for the byte offset:
 *  every chunk's new total and every `uploadStatus` reconciles this state machine. */
class ResumableUpload(
  private val api: ApiClient,
  private val chunkBytes: Int = CHUNK_BYTES,
  /** Backoff sleep. Defaults to a coroutine delay. */
  private val wait: suspend (Long) -> Unit = { delay(it) }
) {
  /** Upload [source]. Resumes the session [uploadId] if the server still holds it for a file of the same size,
   *  else starts a new one. Progress is reported as the *received* total (resumed bytes included). */
  suspend fun upload(
    source: UploadSource, key: String, uploadId: String? = null, source64: String? = null,
    setUploadId: suspend (String?) -> Unit = {},
    onProgress: (Long) -> Unit = {}
  ): BlobUploadResponse {
    var uploadId = uploadId; var received = 0L
    if (uploadId != null) {
      try {
        val st = api.uploadStatus(uploadId)
        if (st.sizeBytes == source.size) received = st.received else uploadId = null
      } catch (e: ApiException) {
        if (e.status != 404 && e.status != 400) throw e
        uploadId = null
      }
    }
    if (uploadId == null) {
      val started = try {
        api.startUpload(key, source.size, source64)
      } catch (e: ApiException) {
        // No session API (404) or too many open uploads: one-shot multipart, but only without source64
        // and for files of at most 110 MiB.
        val legacy404 = e.status == 404 || e.error == "too_many_uploads"
        if (!legacy404 || source64 != null || source.size > 115343360L) throw e
        // Clears any stored session id so a later call doesn't try to resume it.
        setUploadId(null)
        return legacy(source, key, onProgress)
      }
      uploadId = started.uploadId; received = started.received; setUploadId(uploadId)
    }
    onProgress(received)

    var failures = 0
    while (true) {
      try {
        // An empty source finishes without sending any chunk.
        if (received >= source.size) return api.finishUpload(uploadId)
        val start = received
        val end = minOf(start + chunkBytes, source.size)
        // Progress stays absolute by adding the chunk's start offset to the bytes written so far.
        val chunk = source.body(start, end - start, ApiClient.octetStream) { n -> onProgress(start + n) }
        val progress = api.uploadChunk(uploadId, start, chunk)
        // Only a larger server total counts as progress and resets the failure count; an equal or
        // smaller one leaves the offset unchanged.
        if (progress.received > received) { received = progress.received; failures = 0 }
        onProgress(received)
      } catch (e: IOException) {
        if (!retryable(e)) throw e
        failures += 1
        // The eighth consecutive failure without progress rethrows the chunk error.
        if (failures >= MAX_FAILURES) throw e
        onProgress(received)
        // Backoff doubles per consecutive failure and is capped: 2 s, 4 s, 8 s, then 14 s instead
        // of 16 s.
        wait(minOf(MAX_WAIT_MS, 1000L shl failures))
        try {                                                  // re-sync, tolerating a missed chunk
          val st = api.uploadStatus(uploadId)
          if (st.received > received) failures = 0
          // The offset may move backwards here, because the server's count wins over the local
          // one.
          received = st.received
        } catch (se: ApiException) {
          // Other status errors keep the current offset and retry the chunk.
          if (se.status == 404) throw se                       // session is gone
        } catch (se: IOException) { /* transient — retry the chunk */ }
      }
    }
  }

  // Server errors are retried only for 409, 429 and 5xx; any other IOException (connection reset etc.) is retried.
  private fun retryable(e: IOException) = when (e) {
    is ApiException -> e.status == 409 || e.status == 429 || e.status >= 500
    else -> true
  }

  private suspend fun legacy(source: UploadSource, key: String, onProgress: (Long) -> Unit): BlobUploadResponse {
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
      .addPart(key.toRequestBody())
      .addFormDataPart("blob", "blob.bin", source.body(0, source.size, ApiClient.octetStream, onProgress))
      .build()
    return api.uploadMultipart(body)
  }

  companion object {
    const val CHUNK_BYTES = 4 shl 20            // 4 MiB
    const val MAX_FAILURES = 8                  // retry budget before giving up
    const val MAX_WAIT_MS = 14_000L             // backoff cap
  }
}
