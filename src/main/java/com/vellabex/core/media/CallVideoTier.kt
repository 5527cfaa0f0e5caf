package com.vellabex.core.media

enum class CallVideoTier(
    val width: Int,
    val height: Int,
    val fps: Int,
    val maxBitrateBps: Int,
    val label: String,
) {
    RELAY(960, 720, 30, 1_400_000, "relevo"),
    DIRECT(960, 720, 30, 2_500_000, "directa"),
    HIGH(1_280, 960, 30, 3_000_000, "alta"),
    ;

    /**
     * Conmutación con histéresis: pasar a relevo es inmediato; volver a un
     * camino directo exige [CONFIRMATIONS] observaciones seguidas. [HIGH] solo
     * si se permite; sin permiso, se baja de [HIGH] a [DIRECT].
     */
    internal class Watch {
        private var seen = 0
        var tier: CallVideoTier = RELAY
            private set

        /**
         * Returns true only when the tier changed. Non-relay candidates never reset seen, so after
         * confirmation a change in allowHigh switches between HIGH and DIRECT on the next non-null
         * observation.
         */
        fun observe(candidate: CallVideoTier?, allowHigh: Boolean = false): Boolean {
            val decided = when {
                candidate == null -> {
                    seen = 0
                    // A null candidate keeps the tier, except that HIGH drops to DIRECT once it is
                    // no longer allowed.
                    DIRECT.takeIf { tier == HIGH && !allowHigh } ?: return false
                }
                candidate == RELAY -> {
                    seen = 0
                    RELAY
                }
                else -> {
                    seen += 1
                    when {
                        // HIGH and DIRECT candidates count alike; allowHigh alone decides which
                        // one is reached.
                        seen >= CONFIRMATIONS -> if (allowHigh) HIGH else DIRECT
                        tier == HIGH && !allowHigh -> DIRECT
                        else -> return false
                    }
                }
            }
            val changed = decided != tier
            tier = decided
            return changed
        }
    }

    companion object {
        const val CONFIRMATIONS = 2

        val CAPTURE = DIRECT
        const val POLL_MS = 2_000L

        /** [HIGH] solo si se permite y el envío usa H264 con codificador por hardware. */
        fun allowsHigh(powerEfficient: Boolean, stats: CallVideoStats.Sent?): Boolean {
            if (!powerEfficient) return false
            val sent = stats ?: return false
            if (!isH264(sent.codec)) return false
            val encoder = sent.encoder ?: return false
            return hardware(encoder, sent.powerEfficient)
        }

        /**
         * Falso si [powerEfficient] es false, el nombre está vacío o contiene
         * el de un codificador por software conocido.
         */
        fun hardware(name: String, powerEfficient: Boolean?): Boolean {
            // A null powerEfficient is not rejected; only an explicit false is.
            if (powerEfficient == false) return false
            val lower = name.lowercase()
            if (lower.isEmpty()) return false
            return listOf("libvpx", "openh264", "libaom", "c2.android.", "omx.google.", "software")
                .none { it in lower }
        }

        /**
         * Tier según los tipos local y remoto: `relay` en cualquiera da [RELAY];
         * uno ausente o vacío, `null`; el resto, [DIRECT].
         */
        fun of(localType: String?, remoteType: String?): CallVideoTier? {
            // Null counts as empty, and relay outranks a missing type.
            val types = listOf(localType, remoteType).map { (it ?: "").lowercase() }
            return when {
                "relay" in types -> RELAY
                "" in types -> null
                else -> DIRECT
            }
        }

        // El códec termina en H264, sin distinguir mayúsculas.
        internal fun isH264(codec: String?) = codec?.uppercase()?.endsWith("H264") == true
    }

    /**
     * Motivo, fijado al primer veredicto, por el que [HIGH] deja de estar
     * disponible: códec no H264, codificador por software, o [CPU_POLLS] /
     * [LOSS_POLLS] sondeos seguidos limitados por CPU o con pérdidas de al
     * menos [LOSS_FRACTION].
     */
    internal class Guard {
        var reason: String? = null
            private set

        val capped get() = reason != null
        private var cpuSeen = 0
        private var lossSeen = 0

        fun observe(stats: CallVideoStats.Sent?, tier: CallVideoTier): String? {
            // Once reason is set it never changes and later calls return null, so a non-null
            // result appears only on the poll that set it.
            if (reason != null || tier != HIGH || stats == null) {
                // The counters track consecutive polls on HIGH, so any other poll restarts them.
                cpuSeen = 0
                lossSeen = 0
                return null
            }

            cpuSeen = if (stats.limit == "cpu") cpuSeen + 1 else 0
            // Missing loss counts as zero and breaks the streak.
            val loss = stats.lost ?: 0.0
            lossSeen = if (loss >= LOSS_FRACTION) lossSeen + 1 else 0

            val codec = stats.codec
            val encoder = stats.encoder
            // Codec and encoder checks take precedence over the CPU and loss streaks on the same
            // poll.
            reason = when {
                codec != null && !isH264(codec) -> "c\u00f3dec ${codec.removePrefix("video/")}"
                encoder != null && !hardware(encoder, stats.powerEfficient) -> {
                    "codificador ${encoder.filterNot(Char::isWhitespace)}"
                }
                cpuSeen >= CPU_POLLS -> "CPU"
                // Uses this poll's loss: 0.074 gives "pérdidas 7%".
                lossSeen >= LOSS_POLLS -> "p\u00e9rdidas ${Math.round(loss * 100)}%"
                else -> null
            }
            return reason
        }

        internal companion object {
            const val CPU_POLLS = 3
            const val LOSS_POLLS = 3
            const val LOSS_FRACTION = 0.05
        }
    }
}
