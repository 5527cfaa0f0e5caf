/*
 * Checks that ResumableUpload asks the server how much it already holds and continues from that
 * count. A loopback HttpServer starts with the first 1000 of 2500 bytes stored and answers the
 * first chunk once with 503. It appends a chunk body only when its X-Upload-Offset equals the
 * bytes already stored. Every request is logged to calls, so the exact order of requests can be
 * asserted.
 */
package com.vellabex.core.api

import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

// A chunked upload against a loopback server that already holds part of the file.
class ResumableUploadTest {
    private val data = ByteArray(2_500) { (it * 13).toByte() }
    private val stored = ByteArrayOutputStream().apply { write(data, 0, 1_000) }
    private val calls = mutableListOf<String>()
    private var failNext = true
    /**
     * Port 0 lets the system choose a free port, read back later through server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/v1/blobs") { ex ->
            val offset = ex.requestHeaders.getFirst("X-Upload-Offset")
            // Requests without an offset header log method and path only; trim drops the trailing
            // space.
            calls += "${ex.requestMethod} ${ex.requestURI.path} ${offset ?: ""}".trim()
            val body = ex.requestBody.readBytes()
            val (code, reply) = when {
                ex.requestURI.path.endsWith("/finish") -> 200 to """{"blobId":"b1","sizeBytes":${stored.size()},"expiresAt":"x"}"""
                // One transient failure: the client waits, re-syncs and sends the chunk again.
                offset != null && failNext -> { failNext = false; 503 to "{}" }
                // A chunk at any other offset is not stored; the server only answers with the
                // current count.
                offset != null && offset.toInt() == stored.size() -> { stored.write(body); 200 to status() }
                else -> 200 to status()
            }
            ex.sendResponseHeaders(code, reply.length.toLong())
            ex.responseBody.use { it.write(reply.toByteArray()) }
        }
        start()
    }

    /**
     * Both counts are read at call time, so each reply reports what is stored at that moment.
     */
    private fun status() = """{"received":${stored.size()},"sizeBytes":${data.size}}"""

    @After
    fun stop() = server.stop(0)

    @Test
    fun resumesFromTheServersReceivedCount() = runBlocking {
        val file = File.createTempFile("upload", ".bin").apply { deleteOnExit(); writeBytes(data) }
        val api = ApiClient("http://127.0.0.1:${server.address.port}")
        val waits = mutableListOf<Long>()
        // The last argument receives each delay the upload waits; here the delays are collected
        // into waits.
        val done = ResumableUpload(api, chunkBytes = 1_000) { waits += it }.upload(FileSource(file), "c1", uploadId = "u1")
        assertEquals("b1", done.blobId)
        assertArrayEquals(data, stored.toByteArray())
        assertEquals(listOf(2_000L), waits)
        // Trace: the GET finds 1000 received; the PUT at 1000 gets 503; after the 2000 ms wait a
        // GET re-syncs to 1000; the PUTs at 1000 and 2000 store 1000 and then 500 bytes; finish
        // reports 2500.
        assertEquals(
            listOf("GET /v1/blobs/sessions/u1", "PUT /v1/blobs/sessions/u1 1000", "GET /v1/blobs/sessions/u1",
                "PUT /v1/blobs/sessions/u1 1000", "PUT /v1/blobs/sessions/u1 2000", "POST /v1/blobs/sessions/u1/finish"),
            calls,
        )
    }
}
