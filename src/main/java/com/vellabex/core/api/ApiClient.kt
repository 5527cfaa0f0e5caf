/*
 * Exposes the relay's HTTP endpoints as suspend functions over OkHttp. Each endpoint builds a
 * Request with url, request, get, post and json. It then passes the request to call to decode a
 * JSON answer, to callRaw for raw bytes, or to execute directly for the streamed blob downloads.
 * execute runs the blocking OkHttp call on the IO dispatcher and cancels it if the calling
 * coroutine is cancelled, while failure maps non-2xx bodies to ApiException or ReplayedIds. The
 * only mutable shared state is the volatile authToken, read whenever a request is built, so
 * changing it affects only requests built afterwards.
 */
package com.vellabex.core.api

import com.vellabex.core.truchiJson
import com.vellabex.core.net.TruchiHttp
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.UUID
import kotlin.math.max
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

/**
 * Typed client for the Truchi relay.
 *
 * All endpoints are JSON, authenticated with `Authorization: Bearer <token>` once a token is set.
 * HTTP goes through OkHttp, with coroutine suspend calls and non-2xx → typed [ApiException].
 */
class ApiClient(
  baseUrl: String,
  authToken: String? = null,
  private val http: OkHttpClient = TruchiHttp.client(),
) {

  /**
   * The constructor string is replaced by whatever TruchiHttp.requireSecure returns, and url()
   * derives every endpoint from it with newBuilder.
   */
  val baseUrl = TruchiHttp.requireSecure(baseUrl)

  /** The current bearer token, or null when requests go out unauthenticated. */
  @Volatile
  var authToken: String? = authToken

  /** Builds an authenticated GET request for [url]. */
  private fun get(url: HttpUrl): Request =
    request(url).get().build()

  /** Builds a POST request for [url] carrying [body] serialized as JSON, with optional bearer [auth]. */
  private fun <T> post(
    url: HttpUrl,
    body: T,
    serializer: SerializationStrategy<T>,
    auth: Boolean = true,
  ): Request =
    request(url, auth).post(json(serializer, body)).build()

  /** Builds a [Request.Builder] targeting [url], attaching the bearer token when present and [auth] is true. */
  private fun request(url: HttpUrl, auth: Boolean = true): Request.Builder {
    val builder = Request.Builder().url(url)
    // The header is added only when a token exists and auth is true. The token is read at build
    // time, so an already built Request keeps the old value.
    authToken?.let { if (auth) builder.header("Authorization", "Bearer $it") }
    return builder
  }

  /** Builds the relay URL `<baseUrl>/<path segments...>`, each segment encoded as a single path element. */
  private fun url(vararg segments: String): HttpUrl = baseUrl.newBuilder().apply {
    // addPathSegment encodes each value as one segment, so an id containing a slash cannot add
    // extra path levels.
    segments.forEach { addPathSegment(it) }
  }.build()

  /** Sends [request] and returns its raw bytes, throwing a typed exception on non-2xx. */
  private suspend fun callRaw(request: Request): ByteArray = execute(request) { response ->
    val bytes = response.body.bytes()
    // The body is read before the status check so failure can parse the JSON error. The Response
    // itself is closed by execute's use.
    if (response.isSuccessful) bytes else throw failure(response, bytes)
  }

  /**
   * Runs [request] on the IO dispatcher and hands the [Response] to [block], closing the response
   * afterwards. Cancelling the calling coroutine cancels the underlying OkHttp call.
   */
  private suspend fun <T> execute(request: Request, block: (Response) -> T): T =
    coroutineScope {
      val call = http.newCall(request)
      // The watcher starts UNDISPATCHED so it is already parked in awaitCancellation before the
      // call runs. When the caller is cancelled, its finally cancels the OkHttp call, which makes
      // the blocking execute fail promptly.
      val canceller = launch(start = CoroutineStart.UNDISPATCHED) {
        try {
          awaitCancellation()
        } finally {
          call.cancel()
        }
      }
      try {
        val result = try {
          // runInterruptible also interrupts the IO thread on cancellation, and use(block) closes
          // the Response even when block throws.
          runInterruptible(Dispatchers.IO) { call.execute().use(block) }
        } catch (error: IOException) {
          // If the IOException came from call.cancel() after cancellation, ensureActive throws
          // CancellationException instead. A real network error with the scope still active is
          // rethrown unchanged.
          ensureActive()
          throw error
        }
        // coroutineScope waits for all children, so without cancelling the watcher it would never
        // return. Its finally then runs call.cancel() on the finished call.
        canceller.cancel()
        result
      } catch (error: Throwable) {
        canceller.cancel()
        throw error
      }
    }

  /** Sends the request and decodes a 2xx JSON body into [T]; typed-throws on non-2xx. */
  private suspend fun <T> call(
    request: Request,
    deserializer: DeserializationStrategy<T>,
  ): T =
    truchiJson.decodeFromString(deserializer, callRaw(request).decodeToString())

  /**
   * Sent without a bearer token (auth = false), so it can be called before any token is set.
   */
  suspend fun register(request: RegisterRequest): RegisterResponse = call(
    post(
      url("v1", "register"),
      request,
      RegisterRequest.serializer(),
      auth = false,
    ),
    RegisterResponse.serializer(),
  )

  suspend fun publishPrekeys(request: PublishPrekeysRequest): PublishPrekeysResponse = try {
    call(
      post(
        url("v1", "prekeys"),
        request,
        PublishPrekeysRequest.serializer(),
      ),
      PublishPrekeysResponse.serializer(),
    )
  } catch (e: ReplayedIds) {
    // A 409 prekeys_replayed answer, turned into ReplayedIds by failure, is rethrown as
    // PrekeysReplayedException with the key id to continue from. All other errors pass through.
    throw PrekeysReplayedException(e.nextKeyId)
  }

  suspend fun registrationStatus(): RegistrationStatus = call(
    get(url("v1", "registration", "status")),
    RegistrationStatusResponse.serializer(),
  ).status

  /**
   * Unauthenticated GET whose release field may be null.
   */
  suspend fun gosRelease(): GosRelease? = call(
    request(url("v1", "app", "gos-release"), auth = false).get().build(),
    GosReleaseResponse.serializer(),
  ).release

  suspend fun me(): MeResponse =
    call(get(url("v1", "me")), MeResponse.serializer())

  suspend fun rename(name: String): MeResponse = call(
    request(url("v1", "me")).put(json(RenameRequest.serializer(), RenameRequest(name))).build(),
    MeResponse.serializer(),
  )

  /**
   * The default lifetime sent to the relay is 2 minutes.
   */
  suspend fun createInvite(ttlMins: Int = 2): InviteResponse = call(
    post(url("v1", "invites"), InviteRequest(ttlMins), InviteRequest.serializer()),
    InviteResponse.serializer(),
  )

  suspend fun acceptInvite(token: String): AcceptInviteResponse = call(
    post(
      url("v1", "invites", "accept"),
      AcceptInviteRequest(token),
      AcceptInviteRequest.serializer(),
    ),
    AcceptInviteResponse.serializer(),
  )

  /**
   * Reuses the AcceptInviteRequest body shape. The response bytes are discarded, so only a non-2xx
   * status produces an error.
   */
  suspend fun cancelInvite(token: String) {
    callRaw(
      post(
        url("v1", "invites", "cancel"),
        AcceptInviteRequest(token),
        AcceptInviteRequest.serializer(),
      ),
    )
  }

  suspend fun conversations(): List<ConversationDto> = call(
    get(url("v1", "conversations")),
    ConversationsResponse.serializer(),
  ).conversations

  suspend fun members(convId: String): List<MemberDto> = call(
    get(url("v1", "conversations", convId, "members")),
    MembersResponse.serializer(),
  ).members

  /**
   * Clearing and leaving hit the same delete endpoint and differ only in the requested scope.
   */
  suspend fun clearConversation(convId: String) {
    val response = call(
      post(
        url("v1", "conversations", convId, "delete"),
        DeleteConversationRequest("everyone"),
        DeleteConversationRequest.serializer(),
      ),
      DeleteConversationResponse.serializer(),
    )
    // A 2xx answer whose scope differs from the requested one is reported as ApiException with
    // status 200, e.g. scope "me" gives "unexpected_delete_scope_me".
    if (response.scope != "everyone") {
      throw ApiException(HttpURLConnection.HTTP_OK, "unexpected_delete_scope_${response.scope}")
    }
  }

  suspend fun leaveConversation(convId: String) {
    val response = call(
      post(
        url("v1", "conversations", convId, "delete"),
        DeleteConversationRequest("me"),
        DeleteConversationRequest.serializer(),
      ),
      DeleteConversationResponse.serializer(),
    )
    if (response.scope != "me") {
      throw ApiException(HttpURLConnection.HTTP_OK, "unexpected_delete_scope_${response.scope}")
    }
  }

  suspend fun report(request: ReportRequest): ReportResponse = call(
    post(url("v1", "reports"), request, ReportRequest.serializer()),
    ReportResponse.serializer(),
  )

  /**
   * Posts a literal empty JSON object, and the response body is ignored.
   */
  suspend fun deleteAccount() {
    callRaw(
      request(url("v1", "account", "delete")).post("{}".toRequestBody(JSON)).build(),
    )
  }

  suspend fun setConversationMuted(convId: String, muted: Boolean) {
    callRaw(
      request(url("v1", "conversations", convId, "notifications"))
        .put(json(MuteRequest.serializer(), MuteRequest(muted)))
        .build(),
    )
  }

  /**
   * Arguments are passed to PushTokenRequest in the order os, push, token, and os defaults to
   * "fcm".
   */
  suspend fun putPushToken(push: String, token: String? = null, os: String = "fcm") {
    callRaw(
      request(url("v1", "push-token"))
        .put(
          json(
            PushTokenRequest.serializer(),
            PushTokenRequest(os, push, token),
          ),
        )
        .build(),
    )
  }

  suspend fun pendingInbox(): List<PendingInboxMessage> = call(
    get(url("v1", "inbox", "pending")),
    PendingInboxResponse.serializer(),
  ).messages

  suspend fun ackInbox(ids: List<String>) {
    callRaw(
      post(
        url("v1", "inbox", "ack"),
        AckInboxRequest(ids),
        AckInboxRequest.serializer(),
      ),
    )
  }

  /**
   * The whole request is limited to 5000 ms. A timeout, any IOException (ApiException and
   * ReplayedIds included, since failure returns them as IOException) or undecodable JSON yields
   * null instead of an error.
   */
  suspend fun callIceServers(): CallIceResponse? = withTimeoutOrNull(5_000) {
    try {
      call(get(url("v1", "calls", "ice")), CallIceResponse.serializer())
    } catch (_: IOException) {
      null
    } catch (_: SerializationException) {
      null
    }
  }

  /** Maps a non-2xx [response] whose body bytes are [raw] to its typed error. */
  private fun failure(
    response: Response,
    raw: ByteArray,
  ): IOException {
    // An unparseable error body becomes null, so the status is still reported, with a null error
    // code.
    val err = runCatching {
      truchiJson.decodeFromString(ErrorBody.serializer(), raw.decodeToString())
    }.getOrNull()
    if (response.code == HttpURLConnection.HTTP_CONFLICT && err?.error == "prekeys_replayed") {
      // A missing nextKeyId in the 409 body falls back to 1.
      return ReplayedIds(err.nextKeyId ?: 1)
    }
    return ApiException(response.code, err?.error)
  }

  /** A 409 `prekeys_replayed` answer, carrying the next key id to use. */
  class ReplayedIds(val nextKeyId: Int) : IOException()

  /**
   * Counts the bytes read from [delegate] and fails once more than [maxBytes] have passed, since the
   * declared Content-Length may be missing or smaller than the body actually sent.
   */
  class CappedInput(
    private val delegate: InputStream,
    private val maxBytes: Long,
  ) : InputStream() {
    /**
     * Cumulative across both read overloads for the life of the stream.
     */
    private var count = 0L

    private fun add(n: Long) {
      count += n
      // Checked after the delegate has filled the buffer. With maxBytes 100, reads of 60 then 50
      // bring count to 110, and the second read throws instead of returning its 50 bytes.
      if (count > maxBytes) throw ApiException(HttpURLConnection.HTTP_ENTITY_TOO_LARGE, "blob_too_large")
    }

    override fun read(): Int {
      val byte = delegate.read()
      // End of stream (-1) is not counted.
      if (byte >= 0) add(1)
      return byte
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
      val n = delegate.read(b, off, len)
      if (n > 0) add(n.toLong())
      return n
    }

    override fun close() = delegate.close()
  }

  suspend fun deviceKeys(deviceId: String, want: Int = 1): DeviceKeysResponse {
    // Requests below one are clamped: want 0 or -3 sends "1", want 5 sends "5".
    val count = max(1, want).toString()
    return call(
      get(
        url("v1", "devices", deviceId, "keys").newBuilder()
          .addQueryParameter("prekeys", count)
          .build(),
      ),
      DeviceKeysResponse.serializer(),
    )
  }

  suspend fun deviceAvatar(deviceId: String): ByteArray = callRaw(
    get(url("v1", "devices", deviceId, "avatar")),
  )

  /** Uploads (replaces) the caller's own profile avatar JPEG. */
  suspend fun uploadAvatar(jpeg: ByteArray): AvatarMeta {
    // A random UUID serves as the multipart boundary.
    val multipart = MultipartBody.Builder(UUID.randomUUID().toString())
      .setType(MultipartBody.FORM)
      .addFormDataPart("avatar", "avatar.jpg", jpeg.toRequestBody(JPEG))
      .build()
    return call(request(url("v1", "me", "avatar")).put(multipart).build(), AvatarMeta.serializer())
  }

  suspend fun clearAvatar(): AvatarMeta = call(
    request(url("v1", "me", "avatar")).delete().build(),
    AvatarMeta.serializer(),
  )

  // PUT the caller's avatar selection.
  suspend fun setAvatarSymbol(symbol: String): AvatarMeta = call(
    request(url("v1", "me", "avatar-symbol"))
      .put(json(AvatarSymbolRequest.serializer(), AvatarSymbolRequest(symbol)))
      .build(),
    AvatarMeta.serializer(),
  )

  suspend fun startUpload(mime: String, sizeBytes: Long, kind: String? = null): UploadSession = call(
    post(
      url("v1", "blobs", "sessions"),
      StartUploadRequest(mime, sizeBytes, kind),
      StartUploadRequest.serializer(),
    ),
    UploadSession.serializer(),
  )

  suspend fun uploadStatus(id: String): UploadStatus = call(
    get(url("v1", "blobs", "sessions", id)),
    UploadStatus.serializer(),
  )

  /**
   * The offset goes as a decimal string in X-Upload-Offset alongside the chunk body.
   */
  suspend fun uploadChunk(id: String, offset: Long, chunk: RequestBody): UploadStatus = call(
    request(url("v1", "blobs", "sessions", id)).header("X-Upload-Offset", offset.toString()).put(chunk).build(),
    UploadStatus.serializer(),
  )

  suspend fun finishUpload(id: String): BlobUploadResponse = call(
    request(url("v1", "blobs", "sessions", id, "finish"))
      .post("{}".toRequestBody(JSON))
      .build(),
    BlobUploadResponse.serializer(),
  )

  suspend fun cancelUpload(id: String) {
    try {
      callRaw(request(url("v1", "blobs", "sessions", id)).delete().build())
    } catch (error: ApiException) {
      // A 404 is swallowed, so cancelling a session the relay no longer has completes silently.
      // Other statuses still throw.
      if (error.status != HttpURLConnection.HTTP_NOT_FOUND) throw error
    }
  }

  suspend fun uploadMultipart(body: MultipartBody): BlobUploadResponse = call(
    request(url("v1", "blobs")).post(body).build(),
    BlobUploadResponse.serializer(),
  )

  suspend fun uploadBlob(body: ByteArray, mime: String): BlobUploadResponse {
    // The mime string goes first as an unnamed part with no headers or content type, followed by
    // the bytes as form field "blob".
    val multipart = MultipartBody.Builder()
      .setType(MultipartBody.FORM)
      .addPart(mime.toRequestBody())
      .addFormDataPart("blob", "blob.bin", body.toRequestBody(octetStream))
      .build()
    return call(request(url("v1", "blobs")).post(multipart).build(), BlobUploadResponse.serializer())
  }

  suspend fun uploadBlob(file: File, mime: String): BlobUploadResponse {
    val multipart = MultipartBody.Builder()
      .setType(MultipartBody.FORM)
      .addPart(mime.toRequestBody())
      .addFormDataPart("blob", "blob.bin", file.asRequestBody(octetStream))
      .build()
    return call(request(url("v1", "blobs")).post(multipart).build(), BlobUploadResponse.serializer())
  }

  suspend fun <T> streamBlob(
    id: String,
    maxBytes: Long,
    consume: (InputStream, Long) -> T,
  ): T = execute(get(url("v1", "blobs", id))) { response ->
    val body = response.body
    // The error body is read in full to parse the error code.
    if (!response.isSuccessful) throw failure(response, body.bytes())
    // contentLength is -1 when undeclared and then passes this check. The size limit is then
    // enforced only by CappedInput as consume reads.
    val length = body.contentLength()
    if (length > maxBytes) throw ApiException(HttpURLConnection.HTTP_ENTITY_TOO_LARGE, "blob_too_large")
    // consume receives the declared length, which may be -1, and must finish reading inside this
    // block because execute closes the response afterwards.
    consume(CappedInput(body.source().inputStream(), maxBytes), length)
  }

  suspend fun downloadBlob(id: String, maxBytes: Long, out: File) {
    execute(get(url("v1", "blobs", id))) { response ->
      if (!response.isSuccessful) throw failure(response, response.body.bytes())
      // An undeclared length (-1) becomes null, which disables the size and truncation checks that
      // depend on it.
      val declaredLength = response.body.contentLength().takeIf { it >= 0 }
      if (declaredLength != null && declaredLength > maxBytes) {
        throw ApiException(HttpURLConnection.HTTP_ENTITY_TOO_LARGE, "blob_too_large")
      }
      val source = response.body.byteStream()
      var written = 0L
      // outputStream() truncates or creates the file before any byte is read, so an error midway
      // leaves a partial file.
      out.outputStream().use { output ->
        val buffer = ByteArray(65_536)
        while (true) {
          val read = source.read(buffer)
          if (read == -1) break
          written += read
          // Checked before writing, so the file never receives more than maxBytes bytes.
          if (written > maxBytes) {
            throw ApiException(HttpURLConnection.HTTP_ENTITY_TOO_LARGE, "blob_too_large")
          }
          output.write(buffer, 0, read)
        }
      }
      // A body that ends short of the declared length fails after the partial bytes have been
      // written.
      if (declaredLength != null && written != declaredLength) throw EOFException("blob_truncated")
    }
  }

  /**
   * The default cap is 110 MiB, that is 115,343,360 bytes.
   */
  suspend fun downloadBlob(id: String, maxBytes: Long = 110L * 1024 * 1024): ByteArray {
    // Cap the body like the streaming path: the declared Content-Length first, then the bytes
    // actually buffered when no length is declared.
    return execute(get(url("v1", "blobs", id))) { response ->
      if (!response.isSuccessful) throw failure(response, response.body.bytes())
      val declaredLength = response.body.contentLength().takeIf { it >= 0 }
      if (declaredLength != null && declaredLength > maxBytes) {
        throw ApiException(HttpURLConnection.HTTP_ENTITY_TOO_LARGE, "blob_too_large")
      }
      val source = response.body.source()
      if (declaredLength != null) {
        // Allocates exactly the declared size. Bytes sent beyond the declared length are never
        // read.
        val out = ByteArray(declaredLength.toInt())
        var filled = 0
        while (filled < out.size) {
          val read = source.read(out, filled, out.size - filled)
          // The stream ending before the array is full means the relay sent fewer bytes than
          // declared.
          if (read == -1) throw EOFException("blob_truncated")
          filled += read
        }
        out
      } else {
        val buffer = Buffer()
        do {
          val read = source.read(buffer, 65_536L)
          // The check runs after each read of up to 65,536 bytes, so the buffer can overshoot by
          // one read. With maxBytes 100,000, reads of 65,536 then 40,000 reach 105,536 and throw.
          if (read != -1L && buffer.size > maxBytes) {
            throw ApiException(HttpURLConnection.HTTP_ENTITY_TOO_LARGE, "blob_too_large")
          }
        } while (read != -1L)
        buffer.readByteArray()
      }
    }
  }

  /** Builds the JSON request body by serializing [body] with its concrete [serializer]. */
  private fun <T> json(
    serializer: SerializationStrategy<T>,
    body: T,
  ): RequestBody = truchiJson.encodeToString(serializer, body).toRequestBody(JSON)

  companion object {
    private val JSON = "application/json".toMediaType()
    // Public, unlike the other media types. It is the content type of the blob part in both
    // uploadBlob overloads.
    val octetStream = "application/octet-stream".toMediaType()
    private val JPEG = "image/jpeg".toMediaType()
  }
}
