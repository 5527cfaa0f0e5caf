/*
 * Maps the fixed Spanish preview texts that messages carry to the current language. `localized`
 * matches a preview in two ways: whole fixed texts through a switch, and texts with a suffix
 * through a prefix check. When nothing matches, it hands the preview to ViewOnce, and anything
 * still unrecognised comes back unchanged.
 */
package com.vellabex.core.protocol;

import com.vellabex.core.i18n.L10nKt;

import kotlin.Pair;
import kotlin.text.StringsKt;

/**
 * Textos fijos de vista previa y su traducción al idioma actual.
 */
public final class WirePreview {

    /**
     * The prefixes checked in `localized` use this same separator, so a file preview reads FILE +
     * SEP + size.
     */
    public static final String SEP = " · ";

    public static final WirePreview INSTANCE = new WirePreview();

    public static final String PHOTO = "📷 Foto";
    public static final String VIDEO = "🎥 Vídeo";
    public static final String VIEW_ONCE_PHOTO = "👁 Foto de 1 vista";
    public static final String VIEW_ONCE_VIDEO = "👁 Vídeo de 1 vista";
    public static final String VOICE = "🎤 Nota de voz";
    public static final String FILE = "📎 Archivo";
    public static final String LOCATION = "📍 Ubicación";
    public static final String DELETED = "Mensaje eliminado";

    private WirePreview() {
    }

    /**
     * Los previews llevan el texto fijo en español; aquí se traducen. Lo que no se reconoce se
     * devuelve igual.
     */
    public static final String localized(String preview) {
        String size;
        String videoDuration;
        String voiceDuration;
        // A string switch throws NullPointerException on null, so `preview` must not be null.
        switch (preview) {
            // Only these five texts match whole; the file, video and voice texts are matched by
            // prefix further down.
            case "📷 Foto":
                return "📷 " + L10nKt.L("attach.photo");
            case "👁 Foto de 1 vista":
                return "👁 " + L10nKt.L("viewOnce.photo");
            case "👁 Vídeo de 1 vista":
                return "👁 " + L10nKt.L("viewOnce.video");
            case "📍 Ubicación":
                return "📍 " + L10nKt.L("attach.location");
            case "Mensaje eliminado":
                // The deleted text has no emoji, so its translation is returned with no prefix.
                return L10nKt.L("chat.deletedMessage");
            default:
                // The emoji stays as it is, and whatever follows the prefix becomes the argument.
                // For example, "📎 Archivo · 2 MB" passes size "2 MB" to attach.fileWithSize.
                if (StringsKt.startsWith(preview, "📎 Archivo · ", false)) {
                    Pair[] args = new Pair[1];
                    size = StringsKt.removePrefix(preview, "📎 Archivo · ");
                    args[0] = new Pair("size", size);
                    return "📎 " + L10nKt.L("attach.fileWithSize", args);
                }
                if (StringsKt.startsWith(preview, "🎥 Vídeo · ", false)) {
                    Pair[] args = new Pair[1];
                    videoDuration = StringsKt.removePrefix(preview, "🎥 Vídeo · ");
                    args[0] = new Pair("duration", videoDuration);
                    return "🎥 " + L10nKt.L("attach.videoWithDuration", args);
                }
                if (StringsKt.startsWith(preview, "🎤 Nota de voz · ", false)) {
                    Pair[] args = new Pair[1];
                    voiceDuration = StringsKt.removePrefix(preview, "🎤 Nota de voz · ");
                    args[0] = new Pair("duration", voiceDuration);
                    return "🎤 " + L10nKt.L("voiceNote.withDuration", args);
                }
                // If ViewOnce reports this as opened text, its label for photo or video is
                // returned; otherwise the preview is returned as given.
                ViewOnce viewOnce = ViewOnce.INSTANCE;
                return viewOnce.isOpenedText(preview) ? viewOnce.openedLabel(viewOnce.openedIsVideo(preview)) : preview;
        }
    }
}
