package com.vellabex.core.net

import okhttp3.CertificatePinner
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Shared OkHttp client — certificate pinning plus consistent timeouts and
 * HTTPS enforcement.
 */
object TruchiHttp {

    /** Production API origin. */
    const val PRODUCTION_BASE_URL = "https://api.messenger.example"

    /**
     * SPKI pins (base64 sha256) for the API host and the site host, two keys each.
     */
    val pinner: CertificatePinner = CertificatePinner.Builder().also { p ->
        listOf(
            "sha256/sPdr0NhrshvjhqX60MH9MoH0Wy+rZimx3G98pv1NKNs=",
            "sha256/vRA8vYsMPAM1+ZnGcUDDuglGGEUhdaP/r66XXe7YoM4=",
        ).forEach { p.add("api.messenger.example", it) }

        // Pins apply to the exact host name, so the site host needs its own pair. A connection
        // passes when any pin for its host matches the chain.
        listOf(
            "sha256/Dv+boQTM18HRXne2Xzsbxmzh6MwnUi0Ztf+bIUhzYyQ=",
            "sha256/1MRdGEWv5fPIwlzT6+F3XyApiZnqZ4+6YD/dPQieDCw=",
        ).forEach { p.add("messenger.example", it) }
    }.build()
    private val loopback = setOf("127.0.0.1", "localhost", "::1")

    fun client(): OkHttpClient = OkHttpClient.Builder()
        .certificatePinner(pinner)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Validate a backend base URL: HTTPS, unless it's loopback for local dev.
     */
    fun requireSecure(baseUrl: String): HttpUrl {
        // Throws IllegalArgumentException when the string is not a valid http or https URL.
        val url = baseUrl.toHttpUrl()
        // Plain http passes only for loopback hosts. Anything else fails with "insecure_base_url".
        require(url.scheme == "https" || url.host in loopback) { "insecure_base_url" }
        return url
    }
}
