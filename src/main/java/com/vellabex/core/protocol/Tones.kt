/*
 * Holds two fixed catalogues of tones, one for message alerts and one for call rings, and resolves
 * ids and stored URIs to display text. Lookups go by exact id, so an unknown or null id gives null
 * or the phone default rather than an error. Stored values come in three forms: null for the phone
 * default, a "system:"-prefixed URI, or a catalogue id. title() tells these apart using
 * systemUri() and the catalogue it is passed. Every display string is read through L at call time,
 * including the two title properties.
 */
package com.vellabex.core.protocol

import com.vellabex.core.i18n.L

/** Catálogo de sonidos y convenciones compartidas. */
object Tones {
    /**
     * Message catalogue in display order; "mkMarimba" and "mkFlauta" also appear as ids in the
     * call list, so an id alone does not say which list it came from.
     */
    val message: List<AppTone> = listOf(
        AppTone("mkCampanilla", "msg_tone_mk_campanilla"),
        AppTone("mkCampanasAlegres", "msg_tone_mk_campanas_alegres"),
        AppTone("mkPositivo", "msg_tone_mk_positivo"),
        AppTone("mkMagico", "msg_tone_mk_magico"),
        AppTone("mkMarimba", "msg_tone_mk_marimba"),
        AppTone("mkFlauta", "msg_tone_mk_flauta"),
        AppTone("mkGuitarra", "msg_tone_mk_guitarra"),
        AppTone("mkArpa", "msg_tone_mk_arpa"),
        AppTone("mkPop", "msg_tone_mk_pop"),
        AppTone("mkAnuncio", "msg_tone_mk_anuncio"),
        AppTone("mkCristal", "msg_tone_mk_cristal"),
        AppTone("mkCarillon", "msg_tone_mk_carillon"),
        AppTone("glass", "msg_tone_glass"));

    val call: List<AppTone> = listOf(
        AppTone("mkTelefonoAntiguo", "call_ring_mk_telefono_antiguo"),
        AppTone("mkTimbreViejo", "call_ring_mk_timbre_viejo"),
        AppTone("mkOficina", "call_ring_mk_oficina"),
        AppTone("mkMarimba", "call_ring_mk_marimba"),
        AppTone("mkMarimbaSuave", "call_ring_mk_marimba_suave"),
        AppTone("mkEspera", "call_ring_mk_espera"),
        AppTone("mkMelodia", "call_ring_mk_melodia"),
        AppTone("mkCampanaIglesia", "call_ring_mk_campana_iglesia"),
        AppTone("mkFlauta", "call_ring_mk_flauta"),
        AppTone("mkFestivo", "call_ring_mk_festivo"),
        AppTone("mkDespertador", "call_ring_mk_despertador"),
        AppTone("mkAlarmaClasica", "call_ring_mk_alarma_clasica"),
        AppTone("mkDingDong", "call_ring_mk_ding_dong"),
        AppTone("classic", "call_ring_classic"),
        AppTone("uk", "call_ring_uk"),
        AppTone("modern", "call_ring_modern"),
        AppTone("voicemail", "call_ring_voicemail"),
        AppTone("voicemailStrong", "call_ring_voicemail_strong"),
        AppTone("alert", "call_ring_alert"),
        AppTone("calendar", "call_ring_calendar"));

    /**
     * Linear scan by exact id; a null id matches no entry and returns null.
     */
    fun messageTone(id: String?): AppTone? = message.firstOrNull { it.id == id }

    fun callTone(id: String?): AppTone? = call.firstOrNull { it.id == id }

    /**
     * Marks a stored value as a platform-provided sound rather than a catalogue id.
     */
    const val SYSTEM_PREFIX = "system:";

    /**
     * Returns the rest of the string after the prefix, so "system:abc" gives "abc"; any value
     * without the prefix, or null, gives null.
     */
    fun systemUri(uri: String?): String? =
        if (uri != null && uri.startsWith(SYSTEM_PREFIX)) uri.removePrefix(SYSTEM_PREFIX) else null;

    /**
     * The caller must pass the list matching the stored value, because the same id may name a
     * different entry in the other catalogue.
     */
    fun title(uri: String?, customTitle: String?, tones: List<AppTone>): String {
        if (uri == null) return PHONE_TITLE;
        val system = systemUri(uri);
        // System sounds show the caller's own title when it has text, otherwise the "other" label
        // with any trailing ellipsis removed.
        if (system != null) return if (!customTitle.isNullOrBlank()) customTitle else OTHER_TITLE.removeSuffix("…");
        // A non-system value is treated as a catalogue id; one found in neither form falls back to
        // the phone title.
        val tone = tones.firstOrNull { it.id == uri }
        return tone?.title ?: PHONE_TITLE;
    }

    /**
     * Maps ids from both catalogues to localized names; ids shared by both lists map to one name,
     * and unknown ids fall back to the phone title.
     */
    fun name(id: String): String = when (id) {
        "mkCampanilla" -> L("tones.campanilla")
        "mkCampanasAlegres" -> L("tones.campanasAlegres")
        "mkPositivo" -> L("tones.positivo")
        "mkMagico" -> L("tones.magico")
        "mkMarimba" -> L("tones.marimba")
        "mkFlauta" -> L("tones.flauta")
        "mkGuitarra" -> L("tones.guitarra")
        "mkArpa" -> L("tones.arpa")
        "mkPop" -> L("tones.pop")
        "mkAnuncio" -> L("tones.anuncio")
        "mkCristal" -> L("tones.cristal")
        "mkCarillon" -> L("tones.carillon")
        "glass" -> L("tones.glass")
        "mkTelefonoAntiguo" -> L("tones.telefonoAntiguo")
        "mkTimbreViejo" -> L("tones.timbreViejo")
        "mkOficina" -> L("tones.oficina")
        "mkMarimbaSuave" -> L("tones.marimbaSuave")
        "mkEspera" -> L("tones.espera")
        "mkMelodia" -> L("tones.melodia")
        "mkCampanaIglesia" -> L("tones.campanaIglesia")
        "mkFestivo" -> L("tones.festivo")
        "mkDespertador" -> L("tones.despertador")
        "mkAlarmaClasica" -> L("tones.alarmaClasica")
        "mkDingDong" -> L("tones.dingDong")
        "classic" -> L("tones.classic")
        "uk" -> L("tones.uk")
        "modern" -> L("tones.modern")
        "voicemail" -> L("tones.voicemail")
        "voicemailStrong" -> L("tones.voicemailStrong")
        "alert" -> L("tones.alert")
        "calendar" -> L("tones.calendar")
        else -> PHONE_TITLE;
    };

    /**
     * Getters rather than stored values, so each read goes through L again.
     */
    val PHONE_TITLE: String get() = L("tones.phone");
    val OTHER_TITLE: String get() = L("tones.other");
}
