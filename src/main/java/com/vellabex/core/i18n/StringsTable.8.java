package com.vellabex.core.i18n;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import org.jetbrains.annotations.NotNull;

/**
 * Holds every UI string for each supported language, keyed by dotted names such as
 * "voiceNote.record". One instance is shared through INSTANCE and it keeps no per-call state.
 */
public final class StringsTable {

        @NotNull
    public static final StringsTable INSTANCE = new StringsTable();

        /**
         * Every code listed here must also be a case in table(). A code without a case gets an
         * empty map there.
         */
        @NotNull
    private static final List<AppLanguage> languages = CollectionsKt.listOf(new AppLanguage[] {
        new AppLanguage("es", "Espa\u00f1ol", "es-ES"),
        new AppLanguage("en", "English", "en-US")
    });

    // Regional languages without their own table use the Spanish one.
        @NotNull
    private static final Map<String, String> fallback = MapsKt.mapOf(
        TuplesKt.to("ca", "es"),
        TuplesKt.to("gl", "es"),
        TuplesKt.to("eu", "es")
    );

        /**
         * Returns the same list object on every call.
         */
        @NotNull
    public final List<AppLanguage> getLanguages() {
        return languages;
    }

        /**
         * Returns the same map object on every call. table() never reads this map, so table("ca")
         * still returns the empty map. The mapping to "es" is applied only by code that reads this
         * map.
         */
        @NotNull
    public final Map<String, String> getFallback() {
        return fallback;
    }

    // Builds the full string table for a language code; unknown codes get an empty map.
        @NotNull
    public final Map<String, L10nEntry> table(@NotNull String code) {
        // Matching is exact and case-sensitive. "ES", "es-ES" and "" all go to the default branch.
        switch (code) {
            case "es":
                // HashMap rounds 1714 up to 2048 buckets. With the default 0.75 load factor, it
                // resizes only after 1536 entries. The same size is used for both languages.
                HashMap<String, L10nEntry> spanish = new HashMap<>(1714);
                // The parts fill one map in order. If a key appears in more than one part,
                // HashMap.put keeps the value from the later part, so es3 wins over es0.
                es0(spanish);
                es1(spanish);
                es2(spanish);
                es3(spanish);
                return spanish;
            case "en":
                HashMap<String, L10nEntry> english = new HashMap<>(1714);
                // Same build as the Spanish branch. Here en3 overrides en0 to en2 for any key that
                // appears more than once.
                en0(english);
                en1(english);
                en2(english);
                en3(english);
                return english;
            default:
                // This empty map is read-only, unlike the HashMaps above. Calling put on it throws
                // UnsupportedOperationException.
                return MapsKt.emptyMap();
        }
    }

    // Spanish strings for ringtones, updates, view-once media, voice disguise and voice notes.
    private final void es3(HashMap<String, L10nEntry> out) {
        out.put("tones.festivo", new L10nEntry.Text("Festivo"));
        out.put("tones.flauta", new L10nEntry.Text("Flauta"));
        out.put("tones.glass", new L10nEntry.Text("Vidrio"));
        out.put("tones.guitarra", new L10nEntry.Text("Guitarra"));
        out.put("tones.magico", new L10nEntry.Text("Mágico"));
        out.put("tones.marimba", new L10nEntry.Text("Marimba"));
        out.put("tones.marimbaSuave", new L10nEntry.Text("Marimba suave"));
        out.put("tones.melodia", new L10nEntry.Text("Melodía"));
        out.put("tones.modern", new L10nEntry.Text("Moderno"));
        out.put("tones.oficina", new L10nEntry.Text("Oficina"));
        out.put("tones.other", new L10nEntry.Text("Otro del teléfono…"));
        out.put("tones.phone", new L10nEntry.Text("Tono del teléfono"));
        out.put("tones.pop", new L10nEntry.Text("Pop"));
        out.put("tones.positivo", new L10nEntry.Text("Positivo"));
        out.put("tones.telefonoAntiguo", new L10nEntry.Text("Teléfono antiguo"));
        out.put("tones.timbreViejo", new L10nEntry.Text("Timbre viejo"));
        out.put("tones.uk", new L10nEntry.Text("Campana UK"));
        out.put("tones.voicemail", new L10nEntry.Text("Buzón"));
        out.put("tones.voicemailStrong", new L10nEntry.Text("Buzón fuerte"));
        // The value in {percent} is followed by a space and a literal "%" sign, so the number
        // placed there should not carry its own sign.
        out.put("update.downloadingBody", new L10nEntry.Text("VellaBex {version} ({code}) · {percent} %"));
        out.put("update.downloadingTitle", new L10nEntry.Text("Bajando la actualización"));
        out.put("update.fail.badRelease", new L10nEntry.Text("La versión anunciada no viene de chatapp.example/descargas o le faltan datos para comprobarla. No se ha bajado nada."));
        out.put("update.fail.install", new L10nEntry.Text("Android no pudo instalar la actualización."));
        out.put("update.fail.network", new L10nEntry.Text("No se pudo bajar el archivo. Mira la conexión y vuelve a intentarlo."));
        out.put("update.fail.notNewer", new L10nEntry.Text("El archivo no es más nuevo que la versión que tienes. No se ha instalado."));
        out.put("update.fail.package", new L10nEntry.Text("El archivo bajado no es VellaBex. No se ha instalado y se ha borrado."));
        out.put("update.fail.permission", new L10nEntry.Text("Sin el permiso para instalar apps, VellaBex no puede instalar la actualización. Puedes darlo en Ajustes o bajarla desde la página de descargas."));
        out.put("update.fail.sha256", new L10nEntry.Text("El archivo bajado no es el que publicamos: su huella no coincide. No se ha instalado y se ha borrado."));
        out.put("update.fail.signer", new L10nEntry.Text("El archivo no está firmado con la clave de VellaBex. No se ha instalado y se ha borrado."));
        out.put("update.fail.space", new L10nEntry.Text("No hay espacio libre suficiente en el teléfono para bajar la actualización."));
        out.put("update.fail.unreadable", new L10nEntry.Text("El archivo bajado está dañado o no es una app. No se ha instalado y se ha borrado."));
        out.put("update.fail.version", new L10nEntry.Text("El archivo bajado no es la versión anunciada. No se ha instalado y se ha borrado."));
        out.put("update.failTitle", new L10nEntry.Text("No se pudo actualizar"));
        out.put("update.installingBody", new L10nEntry.Text("Android te pedirá que confirmes la actualización. Al terminar, vuelve a abrir VellaBex."));
        out.put("update.installingTitle", new L10nEntry.Text("Instalando"));
        out.put("update.openPage", new L10nEntry.Text("Abrir la página de descargas"));
        // The "\n\n" splits this text into two paragraphs. It is stored as two newline characters,
        // not as markup.
        out.put("update.permissionBody", new L10nEntry.Text("Para instalar la actualización, Android tiene que dejar que VellaBex instale apps. Solo lo usa para instalar VellaBex, y solo si el archivo está firmado con nuestra clave.\n\nAhora se abre Ajustes: activa el permiso para VellaBex y vuelve. Si Android cierra la app al darlo, ábrela otra vez y la actualización sigue sola."));
        out.put("update.permissionTitle", new L10nEntry.Text("Permiso para instalar"));
        out.put("update.verifying", new L10nEntry.Text("Comprobando que el archivo es el nuestro…"));
        out.put("viewOnce.disappearsOnClose", new L10nEntry.Text("Desaparece al cerrar"));
        out.put("viewOnce.disappearsOnOpen", new L10nEntry.Text("Desaparece al abrir"));
        out.put("viewOnce.expired", new L10nEntry.Text("Ya no está en el servidor"));
        out.put("viewOnce.openFailed", new L10nEntry.Text("No se pudo abrir"));
        out.put("viewOnce.openPhotoError", new L10nEntry.Text("Error al abrir foto"));
        out.put("viewOnce.openedPhoto", new L10nEntry.Text("Foto de 1 vista abierta"));
        out.put("viewOnce.openedShortPhoto", new L10nEntry.Text("Abierta"));
        out.put("viewOnce.openedShortVideo", new L10nEntry.Text("Abierto"));
        out.put("viewOnce.openedVideo", new L10nEntry.Text("Vídeo de 1 vista abierto"));
        out.put("viewOnce.opening", new L10nEntry.Text("Abriendo…"));
        out.put("viewOnce.photo", new L10nEntry.Text("Foto de 1 vista"));
        out.put("viewOnce.photoOn", new L10nEntry.Text("Foto configurada para verse una sola vez"));
        out.put("viewOnce.photoOpening", new L10nEntry.Text("Foto de una vista"));
        out.put("viewOnce.send", new L10nEntry.Text("Enviar 1×"));
        out.put("viewOnce.video", new L10nEntry.Text("Vídeo de 1 vista"));
        out.put("viewOnce.videoOn", new L10nEntry.Text("Vídeo configurado para verse una sola vez"));
        out.put("viewOnce.viewerTitle", new L10nEntry.Text("Una vista"));
        out.put("voiceDisguise.decodeFailed", new L10nEntry.Text("No se pudo leer el audio grabado"));
        out.put("voiceDisguise.encodeFailed", new L10nEntry.Text("No se pudo guardar la nota camuflada"));
        // Both this text and voiceDisguise.tooLong use the same {seconds} name, but each string
        // stores it separately.
        out.put("voiceDisguise.listenFooter", new L10nEntry.Text("Toca el play de un camuflaje para oír cómo queda y la fila para elegirlo. «Mi voz» graba hasta {seconds} s; no se envía ni se guarda y se borra al salir de esta pantalla."));
        out.put("voiceDisguise.listenHeader", new L10nEntry.Text("Escuchar con"));
        out.put("voiceDisguise.mine", new L10nEntry.Text("Mi voz"));
        out.put("voiceDisguise.original", new L10nEntry.Text("Sin camuflaje"));
        // This is the same text as voiceDisguise.original, with " · {duration}" added. Keep both
        // in step if the wording changes.
        out.put("voiceDisguise.originalWithDuration", new L10nEntry.Text("Sin camuflaje · {duration}"));
        out.put("voiceDisguise.pickerTitle", new L10nEntry.Text("Camuflaje de notas de voz"));
        out.put("voiceDisguise.playOriginal", new L10nEntry.Text("Escuchar sin camuflaje"));
        out.put("voiceDisguise.playPreset", new L10nEntry.Text("Escuchar Camuflaje {number}"));
        out.put("voiceDisguise.presetChoir", new L10nEntry.Text("Coro"));
        out.put("voiceDisguise.presetDefault", new L10nEntry.Text("Por defecto"));
        out.put("voiceDisguise.presetElf", new L10nEntry.Text("Duende"));
        out.put("voiceDisguise.presetGiant", new L10nEntry.Text("Gigante"));
        out.put("voiceDisguise.presetHighPitched", new L10nEntry.Text("Aguda"));
        out.put("voiceDisguise.presetMetallic", new L10nEntry.Text("Metálica"));
        out.put("voiceDisguise.presetMuffledDeep", new L10nEntry.Text("Grave borrosa"));
        out.put("voiceDisguise.presetNeutralTone", new L10nEntry.Text("Timbre neutro"));
        out.put("voiceDisguise.presetRadio", new L10nEntry.Text("Radio"));
        out.put("voiceDisguise.presetRobot", new L10nEntry.Text("Robot"));
        out.put("voiceDisguise.presetWhisper", new L10nEntry.Text("Susurro"));
        out.put("voiceDisguise.presetsFooter", new L10nEntry.Text("«Enviar camuflada» usa en este chat el camuflaje elegido. Se hace en tu teléfono y el contacto no ve este ajuste."));
        out.put("voiceDisguise.presetsHeader", new L10nEntry.Text("Camuflajes"));
        out.put("voiceDisguise.recordAgain", new L10nEntry.Text("Volver a grabar"));
        out.put("voiceDisguise.recording", new L10nEntry.Text("Grabando · {time}"));
        out.put("voiceDisguise.sample", new L10nEntry.Text("Nota de ejemplo"));
        // This matches the start of voiceDisguise.title ("Camuflaje {number}"). Edit both together
        // so the short and full titles stay consistent.
        out.put("voiceDisguise.shortTitle", new L10nEntry.Text("Camuflaje {number}"));
        out.put("voiceDisguise.stop", new L10nEntry.Text("Parar"));
        out.put("voiceDisguise.stopRecording", new L10nEntry.Text("Parar la grabación"));
        out.put("voiceDisguise.title", new L10nEntry.Text("Camuflaje {number} · {name}"));
        out.put("voiceDisguise.tooLong", new L10nEntry.Text("La nota es demasiado larga para camuflarla (máximo {seconds} s)"));
        out.put("voiceNote.audio", new L10nEntry.Text("Audio"));
        out.put("voiceNote.discardPending", new L10nEntry.Text("Descartar la nota"));
        out.put("voiceNote.disguisingWait", new L10nEntry.Text("Camuflando la voz. Tarda unos segundos…"));
        out.put("voiceNote.expired", new L10nEntry.Text("La nota de voz ya no está en el servidor"));
        out.put("voiceNote.listenPending", new L10nEntry.Text("Escuchar la nota grabada"));
        out.put("voiceNote.openFailed", new L10nEntry.Text("No se pudo abrir la nota de voz"));
        out.put("voiceNote.playError", new L10nEntry.Text("Error al reproducir"));
        out.put("voiceNote.progress", new L10nEntry.Text("Oído {elapsed}, quedan {remaining}"));
        out.put("voiceNote.quickReply", new L10nEntry.Text("Responder con nota de voz"));
        out.put("voiceNote.record", new L10nEntry.Text("Grabar audio"));
        out.put("voiceNote.recordDuringCall", new L10nEntry.Text("No se puede grabar durante una llamada"));
        out.put("voiceNote.recordFailed", new L10nEntry.Text("No se pudo grabar"));
        out.put("voiceNote.recordingEmpty", new L10nEntry.Text("Grabación vacía"));
        out.put("voiceNote.recordingHint", new L10nEntry.Text("Grabando {seconds} s — toca el micrófono para parar"));
        out.put("voiceNote.sendDisguised", new L10nEntry.Text("Enviar camuflada"));
        out.put("voiceNote.sendNormal", new L10nEntry.Text("Enviar normal"));
        out.put("voiceNote.speed", new L10nEntry.Text("Velocidad {rate}"));
        out.put("voiceNote.speedNext", new L10nEntry.Text("Pasa a {rate}"));
        out.put("voiceNote.stopRecording", new L10nEntry.Text("Detener la grabación"));
        out.put("voiceNote.withDuration", new L10nEntry.Text("Nota de voz · {duration}"));
    }
}
