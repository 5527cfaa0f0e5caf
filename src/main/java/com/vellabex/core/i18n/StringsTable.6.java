package com.vellabex.core.i18n;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Lookup table of user-facing strings keyed by "section.name". Values are either L10nEntry.Text, a
 * single string, or L10nEntry.Plural, a map from plural category to string. Braces such as {count}
 * or {duration} are stored literally here and must survive translation unchanged.
 */
public final class StringsTable {

    /**
     * Adds Spanish entries to the caller's map and returns nothing. The map is not cleared first,
     * and HashMap.put replaces any entry already stored under the same key, so the last write of a
     * key wins and no error is raised. Keys are grouped by a "section." prefix and kept in
     * alphabetical order, which makes an accidental duplicate easy to spot on review.
     */
    private final void es1(HashMap<String, L10nEntry> map) {
        map.put("chat.detailRead", new L10nEntry.Text("Leído"));
        map.put("chat.detailSent", new L10nEntry.Text("Enviado"));
        map.put("chat.details", new L10nEntry.Text("Detalles"));
        map.put("chat.disappearingMessage", new L10nEntry.Text("Mensaje temporal"));
        map.put("chat.disappearingOff", new L10nEntry.Text("Mensajes temporales desactivados"));
        map.put("chat.disappearingOn", new L10nEntry.Text("Mensajes temporales {duration}"));
        map.put("chat.edit", new L10nEntry.Text("Editar"));
        map.put("chat.editMessage", new L10nEntry.Text("Editar mensaje"));
        map.put("chat.edited", new L10nEntry.Text("Editado"));
        map.put("chat.emojiReplay", new L10nEntry.Text("Repetir la animación"));
        map.put("chat.forward", new L10nEntry.Text("Reenviar"));
        map.put("chat.forwardEmpty", new L10nEntry.Text("Empareja otra conversación para reenviar."));
        map.put("chat.forwardFailed", new L10nEntry.Text("No se pudo reenviar"));
        map.put("chat.forwardNothing", new L10nEntry.Text("Nada que reenviar"));
        // The separator is an em dash character, not a hyphen.
        map.put("chat.forwardOffline", new L10nEntry.Text("Sin conexión al relay — no se pudo reenviar"));
        map.put("chat.forwardSelected", new L10nEntry.Text("Reenviar seleccionados"));
        map.put("chat.forwardTo", new L10nEntry.Text("Reenviar a"));
        map.put("chat.forwardViewOnce", new L10nEntry.Text("Los mensajes de una vista no se pueden reenviar"));
        // Plural entries supply only the "one" and "other" categories. The "one" form here has no
        // {count} slot, so a single forward shows the title alone. Any code that fills this entry
        // still has to supply {title} for both forms.
        map.put("chat.forwarded", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Reenviado a {title}"), new Pair("other", "{count} mensajes reenviados a {title}"))));
        map.put("chat.goToQuotedMessage", new L10nEntry.Text("Ir al mensaje citado"));
        map.put("chat.goToQuotedPdf", new L10nEntry.Text("Ir al PDF citado"));
        map.put("chat.goToQuotedPhoto", new L10nEntry.Text("Ir a la foto citada"));
        map.put("chat.goToQuotedVideo", new L10nEntry.Text("Ir al vídeo citado"));
        map.put("chat.identityVerified", new L10nEntry.Text("Identidad verificada"));
        map.put("chat.info", new L10nEntry.Text("Info del chat"));
        map.put("chat.jumpToLatest", new L10nEntry.Text("Ir al último mensaje"));
        // The "one" form writes the digit 1 as text instead of using {count}. Editing the wording
        // means changing both forms separately.
        map.put("chat.jumpToLatestUnread", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Ir al último mensaje, 1 sin leer"), new Pair("other", "Ir al último mensaje, {count} sin leer"))));
        map.put("chat.keyChanged", new L10nEntry.Text("Clave cambiada"));
        map.put("chat.keyChangedDetail", new L10nEntry.Text("Puede ser un teléfono nuevo o alguien haciéndose pasar por este contacto. Comparad el número de seguridad o el QR antes de aceptar."));
        map.put("chat.keyChangedTitle", new L10nEntry.Text("La clave de seguridad cambió"));
        // Both forms of a plural entry should describe the same thing. Here "one" hardcodes 1 and
        // "other" uses {count}.
        map.put("chat.messageCount", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "1 mensaje"), new Pair("other", "{count} mensajes"))));
        map.put("chat.messagePlaceholder", new L10nEntry.Text("Mensaje"));
        map.put("chat.messagesDeleted", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Mensaje eliminado"), new Pair("other", "{count} mensajes eliminados"))));
        map.put("chat.messagesDeletedForEveryone", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Mensaje eliminado para todos"), new Pair("other", "{count} mensajes eliminados para todos"))));
        map.put("chat.newMessageFrom", new L10nEntry.Text("Nuevo mensaje de {name}"));
        map.put("chat.newMessageFromSomeone", new L10nEntry.Text("Nuevo mensaje de un contacto"));
        map.put("chat.noOtherChats", new L10nEntry.Text("Sin otros chats"));
        map.put("chat.notSentTapToResend", new L10nEntry.Text("No se envió. Toca para reenviar"));
        map.put("chat.nothingToShare", new L10nEntry.Text("Nada que compartir"));
        map.put("chat.peerAccountDeleted", new L10nEntry.Text("Esta persona borró su cuenta"));
        map.put("chat.peerAccountDeletedComposer", new L10nEntry.Text("Esta persona borró su cuenta. Ya no se pueden enviar mensajes."));
        map.put("chat.pendingTapToRetry", new L10nEntry.Text("No entregado todavía. Se enviará al recuperar la conexión; toca para reintentar"));
        map.put("chat.pinLimitDetail", new L10nEntry.Text("Desfija uno para fijar este."));
        // The 3 is plain text, not a slot. If the number of chats that can be pinned changes, this
        // string has to be edited by hand to match.
        map.put("chat.pinLimitTitle", new L10nEntry.Text("Solo puedes fijar 3 chats"));
        // Same text as chat.messagePlaceholder but a separate key, so the two can be reworded
        // independently.
        map.put("chat.quoteAuthorUnknown", new L10nEntry.Text("Mensaje"));
        map.put("chat.reply", new L10nEntry.Text("Responder"));
        map.put("chat.replyGone", new L10nEntry.Text("Ese mensaje ya no está en este chat"));
        map.put("chat.retrySend", new L10nEntry.Text("Reintentar envío"));
        map.put("chat.selectedCount", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "1 seleccionado"), new Pair("other", "{count} seleccionados"))));
        map.put("chat.selectedOption", new L10nEntry.Text("Elegido"));
        map.put("chat.send", new L10nEntry.Text("Enviar"));
        map.put("chat.shareNothingPrepared", new L10nEntry.Text("No se pudo preparar nada para compartir"));
        map.put("chat.shareSelected", new L10nEntry.Text("Compartir seleccionados"));
        map.put("chat.shareSomeFailed", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "No se pudo preparar 1 mensaje; se comparte el resto"), new Pair("other", "No se pudieron preparar {count} mensajes; se comparte el resto"))));
        map.put("chat.shareSomeSkipped", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Se omitió 1 mensaje; se comparte el resto"), new Pair("other", "Se omitieron {count} mensajes; se comparte el resto"))));
        map.put("chat.shareViewOnce", new L10nEntry.Text("Los mensajes de una vista no se pueden compartir fuera de VellaBex"));
        map.put("chat.sheetHandle", new L10nEntry.Text("Asa para arrastrar"));
        map.put("chat.skippedViewOnce", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Se omitió 1 mensaje de una vista"), new Pair("other", "Se omitieron {count} mensajes de una vista"))));
        // Uses the single ellipsis character rather than three dots, as do home.loadingChats and
        // home.more.
        map.put("chat.typing", new L10nEntry.Text("escribiendo…"));
        map.put("chat.unblockContact", new L10nEntry.Text("Desbloquear contacto"));
        map.put("chat.unsentWarning", new L10nEntry.Plural(MapsKt.mapOf(new Pair("one", "Hay 1 mensaje sin enviar y se perderá."), new Pair("other", "Hay {count} mensajes sin enviar y se perderán."))));
        map.put("chat.videoCall", new L10nEntry.Text("Videollamada"));
        map.put("chat.viewNumber", new L10nEntry.Text("Ver número"));
        map.put("chat.viewSafetyNumber", new L10nEntry.Text("Ver número de seguridad"));
        map.put("chat.you", new L10nEntry.Text("Tú"));
        map.put("chatInfo.accountDeletedFooter", new L10nEntry.Text("Esta persona borró su cuenta. Puedes leer lo que queda o quitarlo de este teléfono."));
        map.put("chatInfo.archiveChat", new L10nEntry.Text("Archivar chat"));
        // This entry and archivedFooterKept differ only by the middle sentence about a message or
        // call bringing the chat back. Any other wording change must be applied to both. The same
        // pairing applies to clearFooter/clearFooterKept and
        // home.archivedNoteKept/archivedNoteReturns.
        map.put("chatInfo.archivedFooter", new L10nEntry.Text("Restaurar lo vuelve a la lista. Un mensaje o una llamada del otro hace lo mismo. Eliminar chat lo borra en los dos teléfonos."));
        map.put("chatInfo.archivedFooterKept", new L10nEntry.Text("Restaurar lo vuelve a la lista. Eliminar chat lo borra en los dos teléfonos."));
        map.put("chatInfo.block", new L10nEntry.Text("Bloquear"));
        map.put("chatInfo.blockContact", new L10nEntry.Text("Bloquear contacto"));
        map.put("chatInfo.blockFooter", new L10nEntry.Text("Al bloquear, dejas de recibir mensajes y llamadas. Las denuncias se revisan sin poder leer el chat."));
        map.put("chatInfo.blockHeader", new L10nEntry.Text("Bloqueo y denuncias"));
        map.put("chatInfo.blockMessage", new L10nEntry.Text("Se borra el chat en los dos teléfonos y dejáis de estar conectados. Si volvéis a escanear el QR, el bloqueo se quita."));
        map.put("chatInfo.blockTitle", new L10nEntry.Text("¿Bloquear a este contacto?"));
        map.put("chatInfo.callTone", new L10nEntry.Text("Tono de llamada"));
        map.put("chatInfo.clearFooter", new L10nEntry.Text("«Para mí» los quita solo de este teléfono. «Para todos» los borra en los dos lados; el chat sigue. Archivar lo oculta hasta que el otro escriba o llame."));
        map.put("chatInfo.clearFooterKept", new L10nEntry.Text("«Para mí» los quita solo de este teléfono. «Para todos» los borra en los dos lados; el chat sigue. Archivar lo guarda en Archivados."));
        // Debug-only action. Its result text is chatInfo.debugBreakRatchetDone, and both refer to
        // the session as "v3".
        map.put("chatInfo.debugBreakRatchet", new L10nEntry.Text("Romper la sesión v3 (Debug)"));
        map.put("chatInfo.debugBreakRatchetDone", new L10nEntry.Text("Sesión v3 borrada. El próximo mensaje la rehace."));
        map.put("chatInfo.debugForgetPeer", new L10nEntry.Text("Olvidar lo aprendido de este contacto (Debug)"));
        map.put("chatInfo.debugForgetPeerDone", new L10nEntry.Text("Olvidado. Este teléfono ya no sabe nada de este contacto."));
        // Same text as home.removeFromThisPhone. They are separate keys, so changing one does not
        // change the other.
        map.put("chatInfo.deleteFromHere", new L10nEntry.Text("Borrar de este teléfono"));
        // Three slots filled in the order name, who, when. chatInfo.fileWhen below has the same
        // "{a}, {b}" form for day and time.
        map.put("chatInfo.fileRow", new L10nEntry.Text("{name}, {who}, {when}"));
        map.put("chatInfo.fileWhen", new L10nEntry.Text("{day}, {time}"));
        map.put("chatInfo.incomingCallTone", new L10nEntry.Text("Tono de llamada entrante"));
        map.put("chatInfo.messageSound", new L10nEntry.Text("Sonido de mensaje"));
        map.put("chatInfo.name", new L10nEntry.Text("Nombre"));
        map.put("chatInfo.nickname", new L10nEntry.Text("Apodo"));
        map.put("chatInfo.noFiles", new L10nEntry.Text("No hay archivos"));
        map.put("chatInfo.noResults", new L10nEntry.Text("Sin resultados"));
        map.put("chatInfo.none", new L10nEntry.Text("Ninguno"));
        map.put("chatInfo.notifications", new L10nEntry.Text("Notificaciones"));
        map.put("chatInfo.received", new L10nEntry.Text("Recibido"));
        map.put("chatInfo.reportContact", new L10nEntry.Text("Denunciar contacto"));
        map.put("chatInfo.reportDetails", new L10nEntry.Text("Detalles (opcional)"));
        map.put("chatInfo.reportFooter", new L10nEntry.Text("Se envía quién es la persona denunciada, el motivo, los detalles que escribas y en qué chat. Nunca el contenido del chat: ni mensajes ni archivos."));
        map.put("chatInfo.reportHarassment", new L10nEntry.Text("Acoso"));
        map.put("chatInfo.reportInappropriate", new L10nEntry.Text("Contenido inapropiado"));
        map.put("chatInfo.reportOther", new L10nEntry.Text("Otro"));
        map.put("chatInfo.reportReason", new L10nEntry.Text("Motivo"));
        map.put("chatInfo.reportSpam", new L10nEntry.Text("Spam"));
        map.put("chatInfo.restoreChat", new L10nEntry.Text("Restaurar chat"));
        map.put("chatInfo.searchFiles", new L10nEntry.Text("Buscar archivos"));
        map.put("chatInfo.sentByYou", new L10nEntry.Text("Enviado por ti"));
        map.put("chatInfo.sharedFiles", new L10nEntry.Text("Archivos compartidos"));
        map.put("chatInfo.sounds", new L10nEntry.Text("Sonidos"));
        map.put("chatInfo.soundsFooter", new L10nEntry.Text("Sin notificaciones, este chat no avisa. El número rojo del icono tampoco lo cuenta."));
        map.put("chatInfo.soundsHeader", new L10nEntry.Text("Sonidos y notificaciones"));
        map.put("chatInfo.verified", new L10nEntry.Text("Verificado"));
        map.put("common.accept", new L10nEntry.Text("Aceptar"));
        // The app name is also written literally inside several other entries, such as
        // chat.shareViewOnce, home.qrNotInvite and info.recommendRow, rather than taken from this
        // key. Renaming it means editing each of those entries too.
        map.put("common.appName", new L10nEntry.Text("VellaBex"));
        map.put("common.back", new L10nEntry.Text("Atrás"));
        map.put("common.cancel", new L10nEntry.Text("Cancelar"));
        map.put("common.close", new L10nEntry.Text("Cerrar"));
        map.put("common.continue", new L10nEntry.Text("Continuar"));
        map.put("common.copy", new L10nEntry.Text("Copiar"));
        map.put("common.off", new L10nEntry.Text("Desactivado"));
        map.put("common.openSettings", new L10nEntry.Text("Abrir Ajustes"));
        map.put("common.save", new L10nEntry.Text("Guardar"));
        map.put("common.settings", new L10nEntry.Text("Ajustes"));
        map.put("common.share", new L10nEntry.Text("Compartir"));
        map.put("common.today", new L10nEntry.Text("Hoy"));
        map.put("common.yesterday", new L10nEntry.Text("Ayer"));
        // Day comes before month with no connector between them. The month slot pairs with the
        // short dates.month* values below, for example "5 abr".
        map.put("dates.dayMonth", new L10nEntry.Text("{day} {month}"));
        map.put("dates.dayMonthYear", new L10nEntry.Text("{day} {month} {year}"));
        // The month keys are sorted by their English key names, not by calendar order. Lookup goes
        // by key, so the order has no effect.
        map.put("dates.monthApr", new L10nEntry.Text("abr"));
        map.put("dates.monthAug", new L10nEntry.Text("ago"));
        map.put("dates.monthDec", new L10nEntry.Text("dic"));
        map.put("dates.monthFeb", new L10nEntry.Text("feb"));
        map.put("dates.monthJan", new L10nEntry.Text("ene"));
        map.put("dates.monthJul", new L10nEntry.Text("jul"));
        map.put("dates.monthJun", new L10nEntry.Text("jun"));
        map.put("dates.monthMar", new L10nEntry.Text("mar"));
        map.put("dates.monthMay", new L10nEntry.Text("may"));
        map.put("dates.monthNov", new L10nEntry.Text("nov"));
        map.put("dates.monthOct", new L10nEntry.Text("oct"));
        // Unlike the other months, this abbreviation is four letters. Don't assume a fixed width
        // when laying out dates.
        map.put("dates.monthSep", new L10nEntry.Text("sept"));
        // Weekday names are capitalised, while the month abbreviations above are lower case.
        map.put("dates.weekdayFri", new L10nEntry.Text("Viernes"));
        map.put("dates.weekdayMon", new L10nEntry.Text("Lunes"));
        map.put("dates.weekdaySat", new L10nEntry.Text("Sábado"));
        map.put("dates.weekdaySun", new L10nEntry.Text("Domingo"));
        map.put("dates.weekdayThu", new L10nEntry.Text("Jueves"));
        map.put("dates.weekdayTue", new L10nEntry.Text("Martes"));
        map.put("dates.weekdayWed", new L10nEntry.Text("Miércoles"));
        map.put("disappearing.fiveMinutes", new L10nEntry.Text("5 minutos"));
        map.put("disappearing.footer", new L10nEntry.Text("Los mensajes nuevos se borran solos en los dos teléfonos al cabo del tiempo elegido. El contacto ve el mismo ajuste. Si está desactivado, se quedan."));
        map.put("disappearing.header", new L10nEntry.Text("Mensajes temporales"));
        map.put("disappearing.offByMe", new L10nEntry.Text("Desactivaste los mensajes temporales."));
        map.put("disappearing.offByPeer", new L10nEntry.Text("El contacto desactivó los mensajes temporales."));
        // onByMe and onByPeer wrap {duration} in parentheses. chat.disappearingOn and
        // disappearing.statusOn take the same slot without them.
        map.put("disappearing.onByMe", new L10nEntry.Text("Activaste mensajes temporales ({duration})."));
        map.put("disappearing.onByPeer", new L10nEntry.Text("El contacto activó mensajes temporales ({duration})."));
        map.put("disappearing.oneDay", new L10nEntry.Text("1 día"));
        map.put("disappearing.oneHour", new L10nEntry.Text("1 hora"));
        map.put("disappearing.oneWeek", new L10nEntry.Text("1 semana"));
        // Each short* entry is the compact form of the long entry with the same duration. For
        // example, shortOneWeek "1 sem" pairs with oneWeek "1 semana". shortOff has no long
        // counterpart in this table.
        map.put("disappearing.shortFiveMinutes", new L10nEntry.Text("5m"));
        map.put("disappearing.shortOff", new L10nEntry.Text("Nunca"));
        map.put("disappearing.shortOneDay", new L10nEntry.Text("1d"));
        map.put("disappearing.shortOneHour", new L10nEntry.Text("1h"));
        map.put("disappearing.shortOneWeek", new L10nEntry.Text("1 sem"));
        map.put("disappearing.shortThirtySeconds", new L10nEntry.Text("30s"));
        map.put("disappearing.statusOn", new L10nEntry.Text("Mensajes temporales: {duration}"));
        map.put("disappearing.thirtySeconds", new L10nEntry.Text("30 segundos"));
        map.put("disappearing.timer", new L10nEntry.Text("Temporizador"));
        map.put("editor.backToVideo", new L10nEntry.Text("Volver al vídeo"));
        map.put("editor.captionPlaceholder", new L10nEntry.Text("Añade un comentario"));
        map.put("editor.clear", new L10nEntry.Text("Borrar"));
        map.put("editor.colorBlack", new L10nEntry.Text("Negro"));
        map.put("editor.colorBlue", new L10nEntry.Text("Azul"));
        map.put("editor.colorGreen", new L10nEntry.Text("Verde"));
        map.put("editor.colorRed", new L10nEntry.Text("Rojo"));
        map.put("editor.colorWhite", new L10nEntry.Text("Blanco"));
        map.put("editor.colorYellow", new L10nEntry.Text("Amarillo"));
        map.put("editor.crop", new L10nEntry.Text("Recortar"));
        map.put("editor.discard", new L10nEntry.Text("Descartar"));
        map.put("editor.draw", new L10nEntry.Text("Dibujar"));
        map.put("editor.lineWidth", new L10nEntry.Text("Grosor"));
        map.put("editor.mute", new L10nEntry.Text("Quitar el sonido"));
        map.put("editor.originalPhoto", new L10nEntry.Text("Foto original"));
        map.put("editor.originalSize", new L10nEntry.Text("Tamaño original"));
        map.put("editor.originalVideo", new L10nEntry.Text("Vídeo original"));
        map.put("editor.rotateLeft", new L10nEntry.Text("Girar a la izquierda"));
        map.put("editor.rotateRight", new L10nEntry.Text("Girar a la derecha"));
        map.put("editor.selectMore", new L10nEntry.Text("Elegir más fotos o vídeos"));
        map.put("editor.sendViewOnce", new L10nEntry.Text("Enviar para ver una vez"));
        // Contains an en dash, a middle dot and two spaces on each side of the dot. These are
        // literal characters, so keep them exactly as they are when editing.
        map.put("editor.trimRange", new L10nEntry.Text("{start} – {end}  ·  {length} de {total}"));
        map.put("editor.trimVideo", new L10nEntry.Text("Recortar el vídeo"));
        map.put("editor.undo", new L10nEntry.Text("Deshacer"));
        map.put("editor.unmute", new L10nEntry.Text("Devolver el sonido"));
        map.put("editor.video", new L10nEntry.Text("Vídeo"));
        map.put("errors.blobExpired", new L10nEntry.Text("El archivo ya no está en el servidor. Ábrelo cuando lo tengas y luego reenvía."));
        // errors.blobQuota, blobQuotaAt and blobQuotaTomorrow share the same opening sentence and
        // the {max} slot. The last two also take {time}. Keep the shared sentence identical in all
        // three.
        map.put("errors.blobQuota", new L10nEntry.Text("No se pudo enviar: has enviado más de {max} en las últimas 24 horas. Lo enviado se libera a las 24 horas; vuelve a intentarlo más tarde."));
        map.put("errors.blobQuotaAt", new L10nEntry.Text("No se pudo enviar: has enviado más de {max} en las últimas 24 horas. Podrás enviarlo a partir de las {time}."));
        map.put("errors.blobQuotaTomorrow", new L10nEntry.Text("No se pudo enviar: has enviado más de {max} en las últimas 24 horas. Podrás enviarlo mañana a partir de las {time}."));
        map.put("errors.blobTooLarge", new L10nEntry.Text("El archivo es demasiado grande."));
        map.put("errors.keyringUnreadable", new L10nEntry.Text("No se pudo leer la bolsa de llaves"));
        map.put("errors.noInternet", new L10nEntry.Text("Sin conexión a internet."));
        map.put("errors.rateLimited", new L10nEntry.Text("Demasiados intentos. Espera un momento."));
        map.put("home.accountDeleted", new L10nEntry.Text("Cuenta borrada"));
        map.put("home.archive", new L10nEntry.Text("Archivar"));
        map.put("home.archived", new L10nEntry.Text("Archivados"));
        map.put("home.archivedNoteKept", new L10nEntry.Text("Estos chats siguen archivados aunque reciban mensajes."));
        map.put("home.archivedNoteReturns", new L10nEntry.Text("Si el otro te escribe, el chat vuelve a la lista."));
        map.put("home.chats", new L10nEntry.Text("Chats"));
        map.put("home.createOrAccept", new L10nEntry.Text("Crear o aceptar invitación"));
        map.put("home.deleteChat", new L10nEntry.Text("Eliminar chat"));
        map.put("home.deleteChatMessage", new L10nEntry.Text("Se borra en los dos teléfonos y dejáis de estar conectados. Para volver a hablar, hay que escanear el QR otra vez."));
        map.put("home.deleteChatTitle", new L10nEntry.Text("¿Eliminar este chat?"));
        map.put("home.deleteForEveryoneMessage", new L10nEntry.Text("Se borran en los dos lados. El chat sigue."));
        map.put("home.deleteForEveryoneTitle", new L10nEntry.Text("¿Borrar los mensajes para todos?"));
        map.put("home.deleteForMeMessage", new L10nEntry.Text("Solo se borran en este teléfono. El chat sigue."));
        map.put("home.deleteForMeTitle", new L10nEntry.Text("¿Borrar los mensajes solo para ti?"));
        map.put("home.deleteMessagesForEveryone", new L10nEntry.Text("Borrar mensajes para todos"));
        map.put("home.deleteMessagesForMe", new L10nEntry.Text("Borrar mensajes para mí"));
        map.put("home.draft", new L10nEntry.Text("Borrador: {text}"));
        map.put("home.emptyDetail", new L10nEntry.Text("Crea una invitación o acepta la de otra persona."));
        map.put("home.emptyTitle", new L10nEntry.Text("Aún no hay chats"));
        // {code} is inserted as given, after the label and a colon.
        map.put("home.inviteCode", new L10nEntry.Text("Código: {code}"));
        map.put("home.loadingChats", new L10nEntry.Text("Cargando tus chats…"));
        map.put("home.more", new L10nEntry.Text("Más…"));
        map.put("home.noContactsApp", new L10nEntry.Text("No hay ninguna app de contactos en este teléfono para elegir uno"));
        map.put("home.noFilePicker", new L10nEntry.Text("No hay ningún selector de archivos en este teléfono"));
        map.put("home.notificationsOffText", new L10nEntry.Text("Están apagados en Ajustes. Sin ellos no suenan los mensajes ni las versiones nuevas."));
        map.put("home.notificationsOffTitle", new L10nEntry.Text("Activa los avisos"));
        map.put("home.offlineChats", new L10nEntry.Text("Sin conexión. Tus chats aparecerán cuando vuelva la red."));
        map.put("home.pin", new L10nEntry.Text("Fijar"));
        map.put("home.pinned", new L10nEntry.Text("Fijado"));
        map.put("home.qrNotInvite", new L10nEntry.Text("Ese QR no es una invitación de VellaBex"));
        map.put("home.removeChatMessage", new L10nEntry.Text("Te saca del chat y borra el historial en este teléfono."));
        map.put("home.removeChatTitle", new L10nEntry.Text("¿Borrar este chat?"));
        map.put("home.removeFromThisPhone", new L10nEntry.Text("Borrar de este teléfono"));
        map.put("home.restore", new L10nEntry.Text("Restaurar"));
        map.put("home.startEncrypted", new L10nEntry.Text("Mensajes, archivos y llamadas van cifrados de extremo a extremo: el servidor no puede leerlos ni oírlos."));
        map.put("home.startInvite", new L10nEntry.Text("Para hablar con alguien, uno crea una invitación y el otro escanea su QR o escribe el código."));
        map.put("home.startNoNumber", new L10nEntry.Text("No hace falta número de teléfono ni correo."));
        map.put("home.startTitle", new L10nEntry.Text("Cómo empezar"));
        map.put("home.unpin", new L10nEntry.Text("Desfijar"));
        map.put("home.waitingDetail", new L10nEntry.Text("Cuando la otra persona acepte, aparecerá aquí."));
        map.put("home.waitingTitle", new L10nEntry.Text("Esperando a que acepten"));
        map.put("info.lastUpdated", new L10nEntry.Text("Última actualización: {date}"));
        map.put("info.recommendFooter", new L10nEntry.Text("Manda el enlace de la app a quien quieras. No lleva tu nombre ni ningún código tuyo."));
        map.put("info.recommendRow", new L10nEntry.Text("Recomendar VellaBex"));
        // {link} is the only slot and closes the message, so nothing follows the inserted link.
        map.put("info.recommendText", new L10nEntry.Text("Hablo por VellaBex, sin dar mi número. Si quieres que hablemos por ahí: {link}"));
        map.put("invite.accepted", new L10nEntry.Text("Invitación aceptada"));
        map.put("invite.cancelled", new L10nEntry.Text("Invitación cancelada"));
        map.put("invite.joinAlreadyMember", new L10nEntry.Text("Ya estás en esa conversación"));
        map.put("invite.joinAlreadyUsed", new L10nEntry.Text("Ese código ya lo usó otra persona. Pide uno nuevo."));
        map.put("invite.joinExpired", new L10nEntry.Text("Ese código ha caducado. Pide uno nuevo."));
        map.put("invite.joinFailed", new L10nEntry.Text("No se pudo aceptar la invitación. Inténtalo otra vez."));
        // The "1:1" inside the parentheses is part of the text, not a slot.
        map.put("invite.joinFull", new L10nEntry.Text("Esa conversación ya está completa (solo 1:1)."));
    }
}
