package com.vellabex.core.relay

/**
 * The device's self-reported client identity: app version, build, OS, model and OS name.
 */
data class ClientInfo(val app: String, val build: String, val os: String, val model: String, val osName: String) {
    companion object {
        /**
         * `matches` needs the whole string, so exactly "20" plus eight digits; ten such digits
         * inside a longer string still give "android".
         */
        private val GRAPHENE_RELEASE = Regex("20\\d{8}")

        /**
         * Derive the device's OS name: `"grapheneos"` only when both version strings are equal and
         * [release] has the ten-digit `20…` release form; `"android"` otherwise.
         */
        fun osName(version: String, release: String): String = when {
            version == release && GRAPHENE_RELEASE.matches(release) -> "grapheneos"
            else -> "android"
        }
    }
}
