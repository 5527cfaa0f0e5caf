package com.vellabex.core.i18n;

import java.util.HashMap;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Keeps string tables as code. es0 fills Spanish entries into a map the caller supplies, keyed by
 * dotted ids grouped by prefix, each holding either a fixed Text or a Plural chosen by count.
 */
public final class StringsTable {

    // Puts Spanish strings into the map, keyed by string id (account, attach, avatar, call, calls, camera and chat keys).
    private final void es0(HashMap<String, L10nEntry> map) {
        // HashMap.put replaces any value already stored under the same id, so a key repeated here
        // silently keeps only the later text. The order of the calls affects nothing else, and
        // this method only adds to the map, never clears it.
        map.put("account.deleteNotDone", new L10nEntry.Text("No se borró la cuenta. Sigue igual: comprueba la conexión e inténtalo de nuevo."));
        map.put("account.goneFromServer", new L10nEntry.Text("Tu cuenta ya no está en el servidor. Puedes crear una nueva cuando quieras."));
        map.put("account.identityChangedNothingSent", new L10nEntry.Text("La identidad de este contacto ha cambiado. No se ha enviado nada."));
        // {name} is the only placeholder. keyChangedCall and keyChangedSend differ only in the
        // last verb, so a wording change in one usually belongs in both.
        map.put("account.keyChangedCall", new L10nEntry.Text("La clave de {name} cambió. Compara el número de seguridad y acéptala antes de llamar."));
        map.put("account.keyChangedOpenInfo", new L10nEntry.Text("La clave del contacto cambió. Ábrela en Info del chat para recibir mensajes."));
        map.put("account.keyChangedSend", new L10nEntry.Text("La clave de {name} cambió. Compara el número de seguridad y acéptala antes de enviar."));
        map.put("account.nameEmpty", new L10nEntry.Text("Escribe un nombre"));
        map.put("account.nameUpdated", new L10nEntry.Text("Nombre actualizado"));
        map.put("account.newKeyAccepted", new L10nEntry.Text("Nueva clave aceptada — vuelve a verificar el número de seguridad"));
        map.put("account.noAccount", new L10nEntry.Text("Sin cuenta"));
        map.put("account.noTemporaryKeys", new L10nEntry.Text("El servidor no ofrece claves temporales de {name}. Tus mensajes van cifrados con su clave permanente hasta que vuelva a haberlas."));
        map.put("account.qrKeyMismatch", new L10nEntry.Text("La clave de {name} no coincide con la de su QR. No se enviará nada a ese chat."));
        map.put("account.renameFailed", new L10nEntry.Text("No se pudo cambiar el nombre"));
        // account.theContact starts with a capital letter and account.yourContact with a
        // lower-case one. They differ in case as well as wording, so one cannot stand in for the
        // other.
        map.put("account.theContact", new L10nEntry.Text("El contacto"));
        map.put("account.waitingRatchetKeys", new L10nEntry.Text("El servidor aún no ofrece las claves de {name} para el cifrado nuevo. Tus mensajes esperan y salen solos en cuanto las haya."));
        map.put("account.yourContact", new L10nEntry.Text("tu contacto"));
        map.put("attach.addToExistingContact", new L10nEntry.Text("Añadir a contacto existente"));
        // A Plural entry maps plural category names to texts, and "one" and "other" are the only
        // forms given here. The "one" text writes the digit 1 itself and has no {count}, so it
        // reads right only while "one" is chosen for a count of exactly 1. A count of 1 gives "1
        // byte" and 512 gives "512 bytes".
        map.put("attach.bytes", new L10nEntry.Plural(MapsKt.mapOf(TuplesKt.to("one", "1 byte"), TuplesKt.to("other", "{count} bytes"))));
        map.put("attach.camera", new L10nEntry.Text("Cámara"));
        map.put("attach.cameraUnavailable", new L10nEntry.Text("Cámara no disponible en este dispositivo"));
        map.put("attach.compressVideoFailed", new L10nEntry.Text("No se pudo comprimir el vídeo: {reason}"));
        map.put("attach.contact", new L10nEntry.Text("Contacto"));
        map.put("attach.createContact", new L10nEntry.Text("Crear contacto nuevo"));
        // Each of these takes a single number. 3 gives "3 min" and 45 gives "45 s".
        map.put("attach.durationMinutes", new L10nEntry.Text("{minutes} min"));
        map.put("attach.durationSeconds", new L10nEntry.Text("{seconds} s"));
        map.put("attach.exportContactFailed", new L10nEntry.Text("No se pudo exportar el contacto"));
        map.put("attach.file", new L10nEntry.Text("Archivo"));
        map.put("attach.fileExpired", new L10nEntry.Text("El archivo ya no está en el servidor"));
        // filePeerNeedsUpdate and fileTooLarge take the same {size} and {max}. With size "30 MB"
        // and max "25 MB", fileTooLarge reads "El archivo ocupa 30 MB y el máximo son 25 MB".
        map.put("attach.filePeerNeedsUpdate", new L10nEntry.Text("El archivo ocupa {size}. Para recibir archivos de más de {max}, tu contacto tiene que actualizar VellaBex. Si ya lo ha hecho, que abra la app y vuelve a intentarlo."));
        map.put("attach.fileTooLarge", new L10nEntry.Text("El archivo ocupa {size} y el máximo son {max}"));
        map.put("attach.fileWithSize", new L10nEntry.Text("Archivo · {size}"));
        // This Plural needs two values: the count that picks the form, and {max}. Only the "other"
        // form carries {count}, while both forms carry {max}.
        map.put("attach.filesTooLarge", new L10nEntry.Plural(MapsKt.mapOf(TuplesKt.to("one", "1 archivo no se envió: ocupa más de {max}"), TuplesKt.to("other", "{count} archivos no se enviaron: ocupan más de {max}"))));
        map.put("attach.labelAddress", new L10nEntry.Text("dirección"));
        map.put("attach.labelEmail", new L10nEntry.Text("correo"));
        map.put("attach.labelHome", new L10nEntry.Text("casa"));
        map.put("attach.labelHomeFax", new L10nEntry.Text("fax de casa"));
        map.put("attach.labelMain", new L10nEntry.Text("principal"));
        map.put("attach.labelMobile", new L10nEntry.Text("móvil"));
        map.put("attach.labelOther", new L10nEntry.Text("otro"));
        map.put("attach.labelPager", new L10nEntry.Text("busca"));
        map.put("attach.labelPhone", new L10nEntry.Text("teléfono"));
        map.put("attach.labelWork", new L10nEntry.Text("trabajo"));
        map.put("attach.labelWorkFax", new L10nEntry.Text("fax del trabajo"));
        map.put("attach.loadingVideo", new L10nEntry.Text("Cargando vídeo"));
        map.put("attach.location", new L10nEntry.Text("Ubicación"));
        map.put("attach.mute", new L10nEntry.Text("Silenciar"));
        map.put("attach.mutedDuringCall", new L10nEntry.Text("Silenciado durante la llamada"));
        // Texts in this table use non-ASCII characters such as «», ·, — and accented letters. The
        // file must be compiled with the same encoding it is saved in, usually UTF-8, or these
        // characters change in the stored strings.
        map.put("attach.namedFileTooLarge", new L10nEntry.Text("«{name}» no se envió: ocupa {size} y el máximo son {max}"));
        map.put("attach.notSentTapToRetry", new L10nEntry.Text("No se envió · Toca para reintentar"));
        map.put("attach.notSupportedYet", new L10nEntry.Text("Aún no se puede abrir en Android"));
        map.put("attach.openElsewhere", new L10nEntry.Text("Abrir con otra app"));
        map.put("attach.openFileError", new L10nEntry.Text("Error al abrir archivo"));
        map.put("attach.openFileFailed", new L10nEntry.Text("No se pudo abrir el archivo"));
        map.put("attach.openInMaps", new L10nEntry.Text("Abrir en Mapas"));
        map.put("attach.openVideoFailed", new L10nEntry.Text("No se pudo abrir el vídeo"));
        // With page 2 and total 5 the text reads "Página 2 de 5".
        map.put("attach.pageOf", new L10nEntry.Text("Página {page} de {total}"));
        map.put("attach.pause", new L10nEntry.Text("Pausar"));
        map.put("attach.photo", new L10nEntry.Text("Foto"));
        map.put("attach.photoExpired", new L10nEntry.Text("La foto ya no está en el servidor"));
        map.put("attach.photos", new L10nEntry.Text("Fotos"));
        map.put("attach.play", new L10nEntry.Text("Reproducir"));
        map.put("attach.playVideoFailed", new L10nEntry.Text("No se pudo reproducir el vídeo"));
        map.put("attach.prepareFileFailed", new L10nEntry.Text("No se pudo preparar el archivo"));
        map.put("attach.prepareVideoFailed", new L10nEntry.Text("No se pudo preparar el vídeo"));
        map.put("attach.readFileError", new L10nEntry.Text("Error leyendo fichero"));
        map.put("attach.readPhotoFailed", new L10nEntry.Text("No se pudo leer la foto"));
        map.put("attach.readVideoFailed", new L10nEntry.Text("No se pudo leer el vídeo"));
        map.put("attach.sendBusy", new L10nEntry.Text("Espera a que termine el envío anterior"));
        map.put("attach.sendFileFailed", new L10nEntry.Text("No se pudo enviar el archivo"));
        map.put("attach.showPhotoFailed", new L10nEntry.Text("No se pudo mostrar la foto"));
        map.put("attach.takePhoto", new L10nEntry.Text("Hacer foto"));
        // {max} appears twice and both places get the same value. With 10 the text reads "Como
        // mucho 10 archivos a la vez: se envían los 10 primeros".
        map.put("attach.tooManyFiles", new L10nEntry.Text("Como mucho {max} archivos a la vez: se envían los {max} primeros"));
        map.put("attach.unmute", new L10nEntry.Text("Sonido"));
        // A plain Text with no count, unlike the per-type Plural entries that follow it.
        map.put("attach.unreadableAll", new L10nEntry.Text("No se pudieron leer los archivos"));
        map.put("attach.unreadableFiles", new L10nEntry.Plural(MapsKt.mapOf(TuplesKt.to("one", "No se pudo leer 1 archivo"), TuplesKt.to("other", "No se pudieron leer {count} archivos"))));
        map.put("attach.unreadablePhotos", new L10nEntry.Plural(MapsKt.mapOf(TuplesKt.to("one", "No se pudo leer 1 foto"), TuplesKt.to("other", "No se pudieron leer {count} fotos"))));
        map.put("attach.unreadablePhotosAndVideos", new L10nEntry.Text("No se pudieron leer {photos} fotos y {videos} vídeos"));
        map.put("attach.unreadableVideos", new L10nEntry.Plural(MapsKt.mapOf(TuplesKt.to("one", "No se pudo leer 1 vídeo"), TuplesKt.to("other", "No se pudieron leer {count} vídeos"))));
        map.put("attach.videoBusy", new L10nEntry.Text("Espera a que termine el vídeo anterior"));
        map.put("attach.videoDescription", new L10nEntry.Text("Vídeo, {duration}"));
        map.put("attach.videoPaused", new L10nEntry.Text("En pausa · Toca para seguir"));
        map.put("attach.videoPeerNeedsUpdate", new L10nEntry.Text("El vídeo ocupa {size} tras comprimirlo. Para recibir vídeos de más de {max}, tu contacto tiene que actualizar VellaBex. Si ya lo ha hecho, que abra la app y vuelve a intentarlo, o recorta el vídeo."));
        // videoTooLarge takes {size} and {max}, and videoTooLong takes {duration} and {fits}. The
        // PeerNeedsUpdate variants take the same placeholders as their plain counterparts, so all
        // four have to be filled the same way.
        map.put("attach.videoTooLarge", new L10nEntry.Text("El vídeo ocupa {size} tras comprimirlo y el máximo son {max}. Recórtalo y vuelve a intentarlo."));
        map.put("attach.videoTooLong", new L10nEntry.Text("El vídeo dura {duration} y caben unos {fits}. Recórtalo y vuelve a intentarlo."));
        map.put("attach.videoTooLongPeerNeedsUpdate", new L10nEntry.Text("El vídeo dura {duration} y a tu contacto solo le llegan unos {fits}. Para recibir vídeos más largos, tiene que actualizar VellaBex. Si ya lo ha hecho, que abra la app y vuelve a intentarlo, o recorta el vídeo."));
        map.put("attach.videoWithDuration", new L10nEntry.Text("Vídeo · {duration}"));
        map.put("attach.zeroKB", new L10nEntry.Text("Cero KB"));
        map.put("avatar.change", new L10nEntry.Text("Cambiar foto o icono"));
        map.put("avatar.chooseIcon", new L10nEntry.Text("Elegir icono"));
        map.put("avatar.choosePhoto", new L10nEntry.Text("Elegir foto"));
        map.put("avatar.icon", new L10nEntry.Text("Icono"));
        map.put("avatar.iconBird", new L10nEntry.Text("Pájaro"));
        map.put("avatar.iconBolt", new L10nEntry.Text("Rayo"));
        map.put("avatar.iconCat", new L10nEntry.Text("Gato"));
        map.put("avatar.iconDog", new L10nEntry.Text("Perro"));
        map.put("avatar.iconFish", new L10nEntry.Text("Pez"));
        map.put("avatar.iconHare", new L10nEntry.Text("Liebre"));
        map.put("avatar.iconHeart", new L10nEntry.Text("Corazón"));
        map.put("avatar.iconLeaf", new L10nEntry.Text("Hoja"));
        map.put("avatar.iconMoon", new L10nEntry.Text("Luna"));
        map.put("avatar.iconPerson", new L10nEntry.Text("Persona"));
        map.put("avatar.iconStar", new L10nEntry.Text("Estrella"));
        map.put("avatar.iconTortoise", new L10nEntry.Text("Tortuga"));
        map.put("avatar.remove", new L10nEntry.Text("Quitar"));
        map.put("avatar.viewPhoto", new L10nEntry.Text("Ver foto"));
        map.put("avatar.yourPhoto", new L10nEntry.Text("Tu foto de perfil"));
        map.put("call.accept", new L10nEntry.Text("Aceptar"));
        map.put("call.audioOutput", new L10nEntry.Text("Salida de audio: {route}"));
        map.put("call.cameraOff", new L10nEntry.Text("Cámara apagada"));
        map.put("call.cameraTurnOff", new L10nEntry.Text("Apagar cámara"));
        map.put("call.cameraTurnOn", new L10nEntry.Text("Encender cámara"));
        map.put("call.channelIncoming", new L10nEntry.Text("Llamadas entrantes"));
        map.put("call.contact", new L10nEntry.Text("Contacto"));
        map.put("call.decline", new L10nEntry.Text("Rechazar"));
        map.put("call.endAndAccept", new L10nEntry.Text("Colgar y contestar"));
        map.put("call.ended", new L10nEntry.Text("Llamada finalizada"));
        map.put("call.errorAnswerFailed", new L10nEntry.Text("No se pudo contestar"));
        map.put("call.errorBusy", new L10nEntry.Text("Está en otra llamada"));
        map.put("call.errorCameraDenied", new L10nEntry.Text("Activa la cámara en Ajustes"));
        map.put("call.errorConnectFailed", new L10nEntry.Text("No se pudo conectar la llamada."));
        map.put("call.errorConnectionLost", new L10nEntry.Text("Se perdió la conexión."));
        map.put("call.errorCouldNotAnswer", new L10nEntry.Text("No pudo contestar"));
        map.put("call.errorEncryptControl", new L10nEntry.Text("No se pudo cifrar el control de llamada"));
        map.put("call.errorEncryptSignal", new L10nEntry.Text("No se pudo cifrar la señal de llamada"));
        map.put("call.errorFlipCamera", new L10nEntry.Text("No se pudo cambiar de cámara"));
        map.put("call.errorGiveUp", new L10nEntry.Text("No se pudo conectar"));
        map.put("call.errorMicDenied", new L10nEntry.Text("Activa el micrófono en Ajustes"));
        map.put("call.errorNoAnswer", new L10nEntry.Text("Sin respuesta"));
        // These three call errors quote the same setting as «Ocultar mi IP», so renaming it means
        // changing all three. errorNoRoute advises turning the setting on and errorNoRouteHidden
        // advises turning it off, so the two are not interchangeable.
        map.put("call.errorNoRelay", new L10nEntry.Text("No se pudo ocultar tu IP, así que la llamada no se ha hecho. Prueba otra vez o desactiva «Ocultar mi IP» en Ajustes."));
        map.put("call.errorNoRoute", new L10nEntry.Text("No se pudo conectar la llamada. Prueba con otra red o activa «Ocultar mi IP» en Ajustes."));
        map.put("call.errorNoRouteHidden", new L10nEntry.Text("No se pudo conectar la llamada sin mostrar tu IP. Prueba con otra red o desactiva «Ocultar mi IP» en Ajustes."));
        map.put("call.errorNotActive", new L10nEntry.Text("La llamada ya no está activa."));
        map.put("call.errorOffline", new L10nEntry.Text("Sin conexión con el servidor. La llamada no ha salido."));
        map.put("call.errorPeerOffline", new L10nEntry.Text("La otra persona no está conectada"));
        map.put("call.errorRejected", new L10nEntry.Text("Llamada rechazada"));
        map.put("call.errorResumeHeld", new L10nEntry.Text("Cuelga la otra llamada para volver a esta."));
        map.put("call.errorSetupFailed", new L10nEntry.Text("No se pudo establecer la llamada."));
        map.put("call.errorUnavailableNow", new L10nEntry.Text("No disponible ahora"));
        map.put("call.errorUnstable", new L10nEntry.Text("Conexión inestable"));
        map.put("call.errorVideoFailed", new L10nEntry.Text("No se pudo añadir el vídeo"));
        map.put("call.fromApp", new L10nEntry.Text("Llamada de VellaBex"));
        map.put("call.fromAppVideo", new L10nEntry.Text("Videollamada de VellaBex"));
        map.put("call.hangUp", new L10nEntry.Text("Colgar"));
        map.put("call.inCall", new L10nEntry.Text("En llamada"));
        map.put("call.lockedBody", new L10nEntry.Text("Para que una llamada de VellaBex salga a pantalla completa con el teléfono bloqueado, Android pide un permiso. Sin él suena igual, pero solo como aviso arriba."));
        map.put("call.lockedTitle", new L10nEntry.Text("Llamadas con el teléfono bloqueado"));
        map.put("call.micMuted", new L10nEntry.Text("Micrófono silenciado"));
        map.put("call.mute", new L10nEntry.Text("Silenciar micrófono"));
        map.put("call.ongoing", new L10nEntry.Text("Llamada en curso"));
        map.put("call.peerVideo", new L10nEntry.Text("Vídeo del contacto"));
        map.put("call.resume", new L10nEntry.Text("Reanudar"));
        map.put("call.return", new L10nEntry.Text("Volver"));
        map.put("call.returnToCall", new L10nEntry.Text("Volver a la llamada"));
        map.put("call.routeBluetooth", new L10nEntry.Text("Bluetooth"));
        map.put("call.routeEarpiece", new L10nEntry.Text("Teléfono"));
        map.put("call.routeSpeaker", new L10nEntry.Text("Altavoz"));
        map.put("call.routeWired", new L10nEntry.Text("Auriculares"));
        map.put("call.showMessages", new L10nEntry.Text("Ver mensajes"));
        map.put("call.speakerOff", new L10nEntry.Text("Quitar altavoz"));
        map.put("call.speakerOn", new L10nEntry.Text("Poner altavoz"));
        map.put("call.startBlocked", new L10nEntry.Text("Has bloqueado a este contacto"));
        map.put("call.startNotPaired", new L10nEntry.Text("Empareja un chat primero"));
        map.put("call.startRelayConnecting", new L10nEntry.Text("Conectando chat… espera un segundo y vuelve a llamar"));
        map.put("call.statusCalling", new L10nEntry.Text("Llamando…"));
        map.put("call.statusConnecting", new L10nEntry.Text("Conectando…"));
        map.put("call.statusIncoming", new L10nEntry.Text("Llamada entrante"));
        map.put("call.statusIncomingVideo", new L10nEntry.Text("Videollamada entrante"));
        map.put("call.statusOffline", new L10nEntry.Text("Sin conexión"));
        map.put("call.statusOnHold", new L10nEntry.Text("En espera"));
        map.put("call.statusReconnecting", new L10nEntry.Text("Reconectando…"));
        map.put("call.statusRemoteInterrupted", new L10nEntry.Text("El otro teléfono tiene otra llamada"));
        map.put("call.statusRinging", new L10nEntry.Text("Sonando…"));
        map.put("call.statusRingingVideo", new L10nEntry.Text("Sonando… (vídeo)"));
        map.put("call.statusUnavailable", new L10nEntry.Text("No disponible"));
        map.put("call.statusVideoCalling", new L10nEntry.Text("Videollamada…"));
        map.put("call.tapToEnlarge", new L10nEntry.Text("Toca para ampliar"));
        map.put("call.unmute", new L10nEntry.Text("Activar micrófono"));
        map.put("call.useBackCamera", new L10nEntry.Text("Usar cámara trasera"));
        map.put("call.useFrontCamera", new L10nEntry.Text("Usar cámara delantera"));
        map.put("call.waitingVideo", new L10nEntry.Text("{name} está haciendo una videollamada"));
        map.put("call.waitingVoice", new L10nEntry.Text("{name} está llamando"));
        map.put("call.yourVideo", new L10nEntry.Text("Tu vídeo"));
        map.put("callSystem.failed", new L10nEntry.Text("Llamada no conectada"));
        map.put("callSystem.failedVideo", new L10nEntry.Text("Videollamada no conectada"));
        map.put("callSystem.incoming", new L10nEntry.Text("Llamada recibida"));
        // Each "Talked" key is the text of the same key without the suffix plus " · {duration}".
        // The video keys mirror the voice ones, so a new outcome needs all four forms.
        map.put("callSystem.incomingTalked", new L10nEntry.Text("Llamada recibida · {duration}"));
        map.put("callSystem.incomingVideo", new L10nEntry.Text("Videollamada recibida"));
        map.put("callSystem.incomingVideoTalked", new L10nEntry.Text("Videollamada recibida · {duration}"));
        map.put("callSystem.outgoing", new L10nEntry.Text("Llamada realizada"));
        map.put("callSystem.outgoingTalked", new L10nEntry.Text("Llamada realizada · {duration}"));
        map.put("callSystem.outgoingVideo", new L10nEntry.Text("Videollamada realizada"));
        map.put("callSystem.outgoingVideoTalked", new L10nEntry.Text("Videollamada realizada · {duration}"));
        map.put("callSystem.rejected", new L10nEntry.Text("Llamada rechazada"));
        map.put("callSystem.rejectedVideo", new L10nEntry.Text("Videollamada rechazada"));
        map.put("callSystem.unanswered", new L10nEntry.Text("Llamada sin respuesta"));
        map.put("callSystem.unansweredVideo", new L10nEntry.Text("Videollamada sin respuesta"));
        map.put("callSystem.unavailable", new L10nEntry.Text("Llamada: no disponible"));
        map.put("callSystem.unavailableVideo", new L10nEntry.Text("Videollamada: no disponible"));
        map.put("calls.all", new L10nEntry.Text("Todas"));
        map.put("calls.clear", new L10nEntry.Text("Borrar llamadas"));
        map.put("calls.clearMessage", new L10nEntry.Text("Se vacía este listado. Los avisos de llamada en cada chat se quedan."));
        map.put("calls.clearTitle", new L10nEntry.Text("¿Borrar las llamadas?"));
        // dayTime puts an "h" after {time} and dayTime12 does not. With day "lunes" and time
        // "14:30", the first gives "lunes 14:30h".
        map.put("calls.dayTime", new L10nEntry.Text("{day} {time}h"));
        map.put("calls.dayTime12", new L10nEntry.Text("{day} {time}"));
        map.put("calls.emptyDetail", new L10nEntry.Text("Las de voz y las de vídeo aparecerán aquí."));
        map.put("calls.emptyTitle", new L10nEntry.Text("Aún no hay llamadas"));
        map.put("calls.incoming", new L10nEntry.Text("Entrante"));
        map.put("calls.missed", new L10nEntry.Text("Perdidas"));
        map.put("calls.noMissed", new L10nEntry.Text("No hay llamadas perdidas"));
        map.put("calls.outcomeFailed", new L10nEntry.Text("No conectada"));
        map.put("calls.outcomeMissed", new L10nEntry.Text("Perdida"));
        map.put("calls.outcomeRejected", new L10nEntry.Text("Rechazada"));
        map.put("calls.outgoing", new L10nEntry.Text("Saliente"));
        map.put("calls.title", new L10nEntry.Text("Llamadas"));
        map.put("camera.flip", new L10nEntry.Text("Cambiar de cámara"));
        map.put("camera.modePhoto", new L10nEntry.Text("FOTO"));
        map.put("camera.modeVideo", new L10nEntry.Text("VÍDEO"));
        map.put("camera.noAccessChat", new L10nEntry.Text("VellaBex tiene la cámara desactivada en Ajustes. Actívala para hacer fotos y vídeos desde aquí."));
        map.put("camera.noAccessProfile", new L10nEntry.Text("VellaBex tiene la cámara desactivada en Ajustes. Actívala para hacer tu foto de perfil."));
        map.put("camera.noMicVideo", new L10nEntry.Text("Sin acceso al micrófono: el vídeo se grabará sin sonido"));
        map.put("camera.noSpace", new L10nEntry.Text("No queda espacio en el teléfono para grabar"));
        map.put("camera.photoFailed", new L10nEntry.Text("No se pudo hacer la foto"));
        map.put("camera.recordVideo", new L10nEntry.Text("Grabar vídeo"));
        map.put("camera.recording", new L10nEntry.Text("Grabando, {time}"));
        // {zoom} is inserted exactly as given. With "2x" the text reads "Aumento 2x", and zoomNear
        // adds the close-focus note after it.
        map.put("camera.zoom", new L10nEntry.Text("Aumento {zoom}"));
        map.put("camera.zoomNear", new L10nEntry.Text("Aumento {zoom}, enfoque cercano"));
        map.put("chat.acceptKey", new L10nEntry.Text("Aceptar clave"));
        map.put("chat.acceptKeyConfirmDetail", new L10nEntry.Text("Quien tenga esa clave podrá leer lo que envíes a {name} desde ahora. Comparad el número antes de aceptar."));
        map.put("chat.acceptKeyConfirmTitle", new L10nEntry.Text("¿Aceptar la nueva clave sin compararla?"));
        map.put("chat.acceptWithoutComparing", new L10nEntry.Text("Aceptar sin comparar"));
        map.put("chat.attach", new L10nEntry.Text("Adjuntar"));
        map.put("chat.back", new L10nEntry.Text("Volver"));
        map.put("chat.blockedNotice", new L10nEntry.Text("Bloqueado. No recibirás mensajes ni llamadas de esta persona."));
        map.put("chat.call", new L10nEntry.Text("Llamada"));
        map.put("chat.copied", new L10nEntry.Text("Copiado"));
        map.put("chat.delete", new L10nEntry.Text("Borrar"));
        map.put("chat.deleteForEveryone", new L10nEntry.Text("Borrar para todos"));
        map.put("chat.deleteForEveryoneFailed", new L10nEntry.Text("No se pudo borrar para todos"));
        map.put("chat.deleteForEveryoneHint", new L10nEntry.Text("«Borrar para todos» lo quita en todos los teléfonos de este chat."));
        map.put("chat.deleteForMe", new L10nEntry.Text("Borrar para mí"));
        map.put("chat.deleteOffline", new L10nEntry.Text("Sin conexión — borrado solo en este teléfono"));
        map.put("chat.deleteOnlyHere", new L10nEntry.Text("Se borrarán solo en este teléfono."));
        map.put("chat.deleteSelected", new L10nEntry.Text("Borrar seleccionados"));
        // The "one" form drops the number entirely. A count of 1 shows "¿Borrar mensaje?" and 3
        // shows "¿Borrar 3 mensajes?".
        map.put("chat.deleteTitle", new L10nEntry.Plural(MapsKt.mapOf(TuplesKt.to("one", "¿Borrar mensaje?"), TuplesKt.to("other", "¿Borrar {count} mensajes?"))));
        map.put("chat.deletedMessage", new L10nEntry.Text("Mensaje eliminado"));
        map.put("chat.deliveryDelivered", new L10nEntry.Text("Entregado"));
        map.put("chat.deliveryFailed", new L10nEntry.Text("No enviado"));
        map.put("chat.deliveryRead", new L10nEntry.Text("Visto"));
        map.put("chat.deliverySending", new L10nEntry.Text("Enviando"));
        map.put("chat.detailDelivered", new L10nEntry.Text("Recibido"));
    }
}
