package com.vellabex.core.api

/**
 * Elige la URL de descarga del APK de una release.
 */
object GosDownload {
    private val APK =
        Regex("""https://mensajes\.example/descargas/Mensajes-(\d+\.\d+\.\d+)-(\d+)\.apk""")

    /**
     * Devuelve la URL de [release] si tiene la forma esperada y coincide con su
     * versión (nombre y código); si no, devuelve [fallback].
     */
    fun target(release: GosRelease, fallback: String): String {
        // matchEntire rejects any URL with text before or after the pattern.
        val m = APK.matchEntire(release.url)
        // Compared as text, so a file code "042" does not match code 42 and returns the fallback.
        if (m == null || m.groupValues[1] != release.name || m.groupValues[2] != release.code.toString()) {
            return fallback
        }
        return release.url
    }
}
