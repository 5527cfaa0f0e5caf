package com.vellabex.core.i18n;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class StringsTable {

    private final void es2(HashMap<String, L10nEntry> map) {
        map.put("invite.joinNotFound",
                new L10nEntry.Text("Ese código no existe. Comprueba que esté bien copiado."));
        map.put("invite.joinOffline",
                new L10nEntry.Text("No hay conexión con el servidor. Inténtalo de nuevo más tarde."));
        map.put("invite.joinOwn",
                new L10nEntry.Text("No puedes unirte a tu propio código — pásalo a otra persona"));
        map.put("invite.needsConnection", new L10nEntry.Text("Necesitas conexión para invitar"));
        map.put("invite.notInviteCode", new L10nEntry.Text("Eso no es un código de invitación de VellaBex"));
        map.put("invite.peerJoined", new L10nEntry.Text("{name} se ha unido"));
        map.put("invite.scanNeedsCamera",
                new L10nEntry.Text("VellaBex necesita la cámara para escanear el QR de la invitación. Puedes permitirlo en los ajustes del teléfono, o pegar el código."));
        map.put("invite.someone", new L10nEntry.Text("Alguien"));
        map.put("language.footer",
                new L10nEntry.Text("Cambia el idioma de VellaBex en este teléfono. Los mensajes no se traducen."));
        map.put("language.pickerLabel", new L10nEntry.Text("Idioma de la app"));
        map.put("language.title", new L10nEntry.Text("Idioma"));
        map.put("location.continueWithout", new L10nEntry.Text("Seguir sin ella"));
        map.put("location.disabled",
                new L10nEntry.Text("La ubicación del teléfono está desactivada. Puedes mover el mapa a mano hasta el sitio."));
        map.put("location.failed",
                new L10nEntry.Text("No se pudo leer la ubicación. Puedes mover el mapa a mano hasta el sitio."));
        map.put("location.mapDescription", new L10nEntry.Text("Mapa. Muévelo hasta el sitio que quieras enviar."));
        map.put("location.myLocation", new L10nEntry.Text("Mi ubicación"));
        map.put("location.noAccessMessage",
                new L10nEntry.Text("VellaBex tiene la ubicación desactivada en Ajustes. Puedes mover el mapa a mano hasta el sitio, o activarla para usar tu posición."));
        map.put("location.privacyNote",
                new L10nEntry.Text("El pin se cifra y solo lo ve este chat. VellaBex no guarda tu sitio."));
        map.put("location.searching", new L10nEntry.Text("Buscando dónde estás…"));
        map.put("location.searchingBetter", new L10nEntry.Text("Buscando una más precisa…"));
        map.put("lock.biometry", new L10nEntry.Text("huella o cara"));
        map.put("lock.cannotUse", new L10nEntry.Text("No se puede usar {method} ni el código"));
        map.put("lock.confirmReason", new L10nEntry.Text("Confirma que puedes desbloquear VellaBex"));
        map.put("lock.footer",
                new L10nEntry.Text("Al salir pedirá {method} o el código. El historial queda cifrado."));
        map.put("lock.footerPasscode",
                new L10nEntry.Text("Al salir pedirá el código del teléfono. El historial queda cifrado."));
        map.put("lock.lockWith", new L10nEntry.Text("Bloquear con {method}"));
        map.put("lock.lockWithPasscode", new L10nEntry.Text("Bloquear con el código del teléfono"));
        map.put("lock.lockedTitle", new L10nEntry.Text("VellaBex bloqueado"));
        map.put("lock.unlockReason", new L10nEntry.Text("Desbloquea VellaBex para ver tus chats"));
        map.put("lock.unlockWith", new L10nEntry.Text("Desbloquear con {method}"));
        map.put("lock.unlockWithPasscode", new L10nEntry.Text("Desbloquear con código"));
        map.put("lock.useToContinue", new L10nEntry.Text("Usa {method} para continuar."));
        map.put("lock.useToContinuePasscode",
                new L10nEntry.Text("Usa el código del teléfono para continuar."));
        map.put("notice.avatarSaveFailed", new L10nEntry.Text("No se pudo guardar la foto"));
        map.put("notice.avatarSymbolSyncFailed", new L10nEntry.Text("No se pudo sincronizar el icono"));
        map.put("notice.avatarSyncFailed", new L10nEntry.Text("No se pudo sincronizar la foto"));
        map.put("notice.backgroundLinkText",
                new L10nEntry.Text("Sin servicios de Google, VellaBex se queda conectado para avisarte de mensajes y llamadas aunque cierres la app. Por eso verás un aviso fijo: «Conectado para avisarte de mensajes y llamadas». Gasta algo de batería.\n\nAhora Android te preguntará si la app puede seguir en segundo plano: si dices que no, puede cortarla y no avisarte. Lo puedes apagar en Ajustes."));
        map.put("notice.backgroundLinkTitle", new L10nEntry.Text("Avisos con la app cerrada"));
        map.put("notice.backgroundLinkTurnOff", new L10nEntry.Text("Apagarla"));
        map.put("notice.chatArchived", new L10nEntry.Text("Chat archivado"));
        map.put("notice.chatDeletedHere", new L10nEntry.Text("Chat eliminado en este teléfono"));
        map.put("notice.chatRestored", new L10nEntry.Text("Chat restaurado"));
        map.put("notice.chatUnavailable", new L10nEntry.Text("Conversación ya no disponible"));
        map.put("notice.clearFailed", new L10nEntry.Text("No se pudieron borrar los mensajes"));
        map.put("notice.clearedByPeer", new L10nEntry.Text("El otro borró los mensajes para todos"));
        map.put("notice.clearedForEveryone", new L10nEntry.Text("Mensajes borrados para todos"));
        map.put("notice.clearedHere", new L10nEntry.Text("Mensajes borrados en este teléfono"));
        map.put("notice.contactBlocked", new L10nEntry.Text("Contacto bloqueado"));
        map.put("notice.contactBlockedOffline",
                new L10nEntry.Text("Contacto bloqueado. Sin conexión: el chat se borrará en cuanto vuelva."));
        map.put("notice.contactsLoadFailed", new L10nEntry.Text("No se pudieron cargar los contactos"));
        map.put("notice.deleteChatFailed", new L10nEntry.Text("No se pudo borrar el chat"));
        map.put("notice.deleteChatOffline", new L10nEntry.Text("Sin conexión — no se pudo borrar el chat"));
        map.put("notice.disguiseFailed", new L10nEntry.Text("No se pudo camuflar la voz"));
        map.put("notice.dismiss", new L10nEntry.Text("Descartar"));
        map.put("notice.fileGoneHere", new L10nEntry.Text("El archivo ya no está en este teléfono"));
        map.put("notice.fileSaveFailed", new L10nEntry.Text("No se pudo guardar el archivo"));
        map.put("notice.gallerySaveFailed", new L10nEntry.Text("No se pudo guardar en la galería"));
        map.put("notice.historyNotSaved", new L10nEntry.Text("No se pudo guardar el historial. Se reintentará."));
        map.put("notice.keyChanged",
                new L10nEntry.Text("La clave de seguridad de {name} cambió. Compara el número (o el QR) antes de aceptar."));
        map.put("notice.noAppOpensFile",
                new L10nEntry.Text("Ninguna app de este teléfono abre este archivo. Prueba con Compartir o Guardar."));
        map.put("notice.noCameraMessage",
                new L10nEntry.Text("La cámara está desactivada en Ajustes. Actívala para fotos, vídeos y videollamadas."));
        map.put("notice.noCameraTitle", new L10nEntry.Text("Sin acceso a la cámara"));
        map.put("notice.noContactsApp", new L10nEntry.Text("No hay ninguna app de contactos en este teléfono"));
        map.put("notice.noLocationTitle", new L10nEntry.Text("Sin acceso a la ubicación"));
        map.put("notice.noMailApp", new L10nEntry.Text("No hay ninguna app de correo"));
        map.put("notice.noMapsApp", new L10nEntry.Text("No hay ninguna app de mapas en este teléfono"));
        map.put("notice.noMicMessage",
                new L10nEntry.Text("El micrófono está desactivado en Ajustes. Actívalo para notas de voz y llamadas."));
        map.put("notice.noMicTitle", new L10nEntry.Text("Sin acceso al micrófono"));
        map.put("notice.noPhoneApp", new L10nEntry.Text("No hay ninguna app de teléfono"));
        map.put("notice.noShareApp", new L10nEntry.Text("No hay ninguna app para compartirlo"));
        map.put("notice.notNow", new L10nEntry.Text("Ahora no"));
        map.put("notice.notifyPeerFailed", new L10nEntry.Text("No se pudo avisar al otro teléfono"));
        map.put("notice.peerDeletedAccount", new L10nEntry.Text("{name} ha borrado su cuenta"));
        map.put("notice.peerDeletedChat", new L10nEntry.Text("El otro eliminó el chat"));
        map.put("notice.photoOpenFailed", new L10nEntry.Text("No se pudo abrir la foto"));
        map.put("notice.photoPrepareFailed", new L10nEntry.Text("No se pudo preparar la foto"));
        map.put("notice.photoSavedGallery", new L10nEntry.Text("Foto guardada en la galería"));
        map.put("notice.reportFailed", new L10nEntry.Text("No se pudo enviar la denuncia"));
        map.put("notice.reportSent", new L10nEntry.Text("Denuncia enviada. La revisaremos."));
        map.put("notice.savedToDownloads", new L10nEntry.Text("Guardado en Descargas"));
        map.put("notice.shareChatGone",
                new L10nEntry.Text("Ese chat ya no está. Compártelo otra vez para elegir otro."));
        map.put("notice.syncFailed", new L10nEntry.Text("No se pudo sincronizar"));
        map.put("notice.timerSyncFailed", new L10nEntry.Text("No se pudo sincronizar el temporizador"));
        map.put("notice.undecryptedLost",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one",
                                "No se pudo recuperar este mensaje. Pide que lo reenvíen."),
                        new Pair("other",
                                "No se pudieron recuperar {count} mensajes. Pide que los reenvíen."))));
        map.put("notice.undecryptedLostFrom",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one",
                                "No se pudo recuperar este mensaje. Pídele a {name} que lo reenvíe."),
                        new Pair("other",
                                "No se pudieron recuperar {count} mensajes. Pídele a {name} que los reenvíe."))));
        map.put("notice.undecryptedPending",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one",
                                "Un mensaje no se pudo abrir. Se ha pedido que lo envíen de nuevo."),
                        new Pair("other",
                                "{count} mensajes no se pudieron abrir. Se ha pedido que los envíen de nuevo."))));
        map.put("notice.unknownChat", new L10nEntry.Text("Chat desconocido"));
        map.put("notice.unsupportedMessage",
                new L10nEntry.Text("Este mensaje viene de una versión más nueva de VellaBex. Actualiza para verlo."));
        map.put("notice.update", new L10nEntry.Text("Actualizar"));
        map.put("notice.updateBodyDownloads",
                new L10nEntry.Text("La {version} ({code}) ya está en app.example/descargas. Esta es la {installed} ({installedCode})."));
        map.put("notice.updateTitle", new L10nEntry.Text("Hay una versión nueva"));
        map.put("notice.videoAdjusting", new L10nEntry.Text("Ajustando la calidad"));
        map.put("notice.videoCompressing", new L10nEntry.Text("Comprimiendo"));
        map.put("notice.videoExpired", new L10nEntry.Text("El vídeo ya no está en el servidor"));
        map.put("notice.videoGoneHere", new L10nEntry.Text("El vídeo ya no está en este teléfono"));
        map.put("notice.videoIncomplete", new L10nEntry.Text("El vídeo no terminó de bajar"));
        map.put("notice.videoOpenError", new L10nEntry.Text("Error al abrir vídeo"));
        map.put("notice.videoPreparing", new L10nEntry.Text("Preparando vídeo"));
        map.put("notice.videoRecordFailed", new L10nEntry.Text("No se pudo grabar el vídeo"));
        map.put("notice.videoSavedGallery", new L10nEntry.Text("Vídeo guardado en la galería"));
        map.put("notice.videoSealing", new L10nEntry.Text("Cifrando"));
        map.put("notice.yourContact", new L10nEntry.Text("Tu contacto"));
        map.put("onboarding.checkNow", new L10nEntry.Text("Comprobar ahora"));
        map.put("onboarding.create", new L10nEntry.Text("Crear cuenta"));
        map.put("onboarding.creating", new L10nEntry.Text("Creando cuenta…"));
        map.put("onboarding.denied", new L10nEntry.Text("Esta solicitud de alta no se ha aprobado."));
        map.put("onboarding.deviceBound",
                new L10nEntry.Text("Tu cuenta y tus chats viven solo en este teléfono. No van a la nube ni a otro teléfono: si cambias de teléfono, empiezas de cero. Si borras la app, se van también la cuenta y los mensajes: al volver a instalarla, creas una cuenta nueva."));
        map.put("onboarding.footerInfo", new L10nEntry.Text("Información"));
        map.put("onboarding.footerPrivacy", new L10nEntry.Text("Privacidad"));
        map.put("onboarding.footerSupport", new L10nEntry.Text("Soporte"));
        map.put("onboarding.footerTerms", new L10nEntry.Text("Términos"));
        map.put("onboarding.nameLabel", new L10nEntry.Text("Tu nombre"));
        map.put("onboarding.pendingBody",
                new L10nEntry.Text("En cuanto esté aprobada, esta pantalla pasará sola a tus chats. Puedes cerrar la app mientras tanto."));
        map.put("onboarding.pendingSent", new L10nEntry.Text("Solicitud enviada como «{name}»."));
        map.put("onboarding.pendingTitle", new L10nEntry.Text("Tu alta está pendiente de aprobación"));
        map.put("onboarding.startOver", new L10nEntry.Text("Empezar de nuevo"));
        map.put("onboarding.subtitle", new L10nEntry.Text("Crea tu cuenta para empezar."));
        map.put("onboarding.termsLink", new L10nEntry.Text("Términos de uso"));
        map.put("onboarding.termsNotice",
                new L10nEntry.Text("Al crear la cuenta aceptas los {terms} y la {privacy}."));
        map.put("onboarding.withdraw", new L10nEntry.Text("Retirar solicitud"));
        map.put("permissions.footnote",
                new L10nEntry.Text("Ahora el teléfono te preguntará por cada uno. Puedes cambiarlos después en Ajustes."));
        map.put("permissions.footnoteOne",
                new L10nEntry.Text("Ahora el teléfono te lo preguntará. Puedes cambiarlo después en Ajustes."));
        map.put("permissions.microphone", new L10nEntry.Text("Micrófono"));
        map.put("permissions.microphoneText",
                new L10nEntry.Text("Para las llamadas y las notas de voz. Solo se usa mientras hablas o grabas."));
        map.put("permissions.notifications", new L10nEntry.Text("Notificaciones"));
        map.put("permissions.notificationsText",
                new L10nEntry.Text("Para avisarte de mensajes y llamadas cuando la app no está abierta. Sin ellas, las llamadas no suenan."));
        map.put("permissions.title", new L10nEntry.Text("Dos permisos para que todo funcione"));
        map.put("permissions.titleOne", new L10nEntry.Text("Un permiso para que todo funcione"));
        map.put("push.channelInApp", new L10nEntry.Text("Con la app abierta"));
        map.put("push.channelMissedCalls", new L10nEntry.Text("Llamadas perdidas"));
        map.put("push.channelQuiet", new L10nEntry.Text("Sin sonido"));
        map.put("push.groupCalls", new L10nEntry.Text("Llamadas"));
        map.put("push.groupMessages", new L10nEntry.Text("Mensajes"));
        map.put("push.linkChannel", new L10nEntry.Text("Conexión en segundo plano"));
        map.put("push.linkGroup", new L10nEntry.Text("Conexión"));
        map.put("push.linkText",
                new L10nEntry.Text("Conectado para avisarte de mensajes y llamadas"));
        map.put("push.missedCall", new L10nEntry.Text("Llamada perdida"));
        map.put("push.missedCallFrom", new L10nEntry.Text("Llamada perdida de {name}"));
        map.put("push.missedVideoCall", new L10nEntry.Text("Videollamada perdida"));
        map.put("push.missedVideoCallFrom",
                new L10nEntry.Text("Videollamada perdida de {name}"));
        map.put("push.newMessage", new L10nEntry.Text("Nuevo mensaje"));
        map.put("push.newMessages",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one", "{count} mensaje nuevo"),
                        new Pair("other", "{count} mensajes nuevos"))));
        map.put("relay.connecting", new L10nEntry.Text("Conectando con el servidor…"));
        map.put("relay.offlineBar",
                new L10nEntry.Text("Sin conexión. Lo que envíes saldrá cuando vuelva."));
        map.put("safety.acceptKeyMessage",
                new L10nEntry.Text("Quien tenga esa clave podrá leer lo que envíes desde ahora. Comparad el número de abajo antes de aceptar."));
        map.put("safety.acceptNewKey", new L10nEntry.Text("Aceptar nueva clave"));
        map.put("safety.compareFooter",
                new L10nEntry.Text("Comparad el número o el QR en persona. Si coinciden, queda verificado."));
        map.put("safety.copyNumber", new L10nEntry.Text("Copiar número"));
        map.put("safety.gotIt", new L10nEntry.Text("Entendido"));
        map.put("safety.header", new L10nEntry.Text("Seguridad"));
        map.put("safety.invalidMessage",
                new L10nEntry.Text("Ese QR no es un número de seguridad de VellaBex."));
        map.put("safety.invalidTitle", new L10nEntry.Text("QR no válido"));
        map.put("safety.keyChangedTitle", new L10nEntry.Text("La clave de este contacto cambió"));
        map.put("safety.markVerified", new L10nEntry.Text("Marcar identidad verificada"));
        map.put("safety.matchMessage",
                new L10nEntry.Text("El QR coincide. Queda verificado en los dos teléfonos."));
        map.put("safety.mismatchMessage",
                new L10nEntry.Text("El QR no coincide con este contacto. No lo marques como verificado."));
        map.put("safety.mismatchTitle", new L10nEntry.Text("No coinciden"));
        map.put("safety.noKey",
                new L10nEntry.Text("Aún no hay clave de este contacto para calcular el número."));
        map.put("safety.qrLabel", new L10nEntry.Text("Código QR del número de seguridad"));
        map.put("safety.removeVerification", new L10nEntry.Text("Quitar verificación"));
        map.put("safety.scanOther", new L10nEntry.Text("Escanear QR del otro dispositivo"));
        map.put("safety.title", new L10nEntry.Text("Número de seguridad"));
        map.put("safety.unverifiedFooter",
                new L10nEntry.Text("Márcalo solo si el número coincide en el otro teléfono."));
        map.put("safety.verifiedBadge", new L10nEntry.Text("Verificada"));
        map.put("safety.verifiedFooter",
                new L10nEntry.Text("Has confirmado que este número coincide. Si cambia la clave, se anula la verificación."));
        map.put("settings.appearance", new L10nEntry.Text("Apariencia"));
        map.put("settings.appearanceDark", new L10nEntry.Text("Oscuro"));
        map.put("settings.appearanceDetail",
                new L10nEntry.Text("Con «Sistema», VellaBex sigue el modo claro u oscuro de este teléfono."));
        map.put("settings.appearanceLight", new L10nEntry.Text("Claro"));
        map.put("settings.appearanceSystem", new L10nEntry.Text("Sistema"));
        map.put("settings.backgroundLinkAllow", new L10nEntry.Text("Quitar la restricción"));
        map.put("settings.backgroundLinkDetail",
                new L10nEntry.Text("Sin servicios de Google, así llegan los mensajes y las llamadas con la app cerrada. Deja un aviso fijo y gasta algo de batería."));
        map.put("settings.backgroundLinkRestricted",
                new L10nEntry.Text("Android la tiene con la batería restringida: puede cortarla y no avisarte."));
        map.put("settings.cancelInvite", new L10nEntry.Text("Cancelar invitación"));
        map.put("settings.changePhoto", new L10nEntry.Text("Cambiar foto de perfil"));
        map.put("settings.chats", new L10nEntry.Text("Chats"));
        map.put("settings.debugRebroadcastKey",
                new L10nEntry.Text("Repetir el aviso de clave a todos los chats (Debug)"));
        map.put("settings.debugRebroadcastKeyDone",
                new L10nEntry.Text("El aviso de clave sale ya a todos los chats."));
        map.put("settings.deleteAccount", new L10nEntry.Text("Borrar cuenta"));
        map.put("settings.deleteDetail",
                new L10nEntry.Text("Borra tu cuenta y todo lo de este teléfono: chats, fotos y claves. Tus contactos verán que te has ido. No se puede deshacer."));
        map.put("settings.deleteMessage",
                new L10nEntry.Text("Se borra tu cuenta en el servidor y en este teléfono. Tus contactos verán en el chat que has borrado la cuenta."));
        map.put("settings.deleteTitle", new L10nEntry.Text("¿Borrar tu cuenta?"));
        map.put("settings.deviceBoundDetail",
                new L10nEntry.Text("Las claves y los chats están solo aquí: no van a la nube ni a otro teléfono. Si cambias de teléfono, tendrás que crear una cuenta nueva y volver a invitar a tus contactos. Si borras la app, se van también las claves: al volver a instalarla tendrás que crear una cuenta nueva y volver a invitar a tus contactos, igual que al cambiar de teléfono. Si quieres conservar algún mensaje, foto, vídeo o archivo, guárdalo antes desde el chat."));
        map.put("settings.deviceBoundTitle", new L10nEntry.Text("Tu cuenta vive en este teléfono"));
        map.put("settings.errorNotices",
                new L10nEntry.Text("Avisar de fallos en segundo plano"));
        map.put("settings.errorNoticesDetail",
                new L10nEntry.Text("Los avisos al tocar un botón siguen saliendo. Esto añade fallos que ocurren solos. Apagado, se reintentan en silencio."));
        map.put("settings.hideIp", new L10nEntry.Text("Ocultar mi IP en llamadas"));
        map.put("settings.hideIpDetail",
                new L10nEntry.Text("El contacto no verá tu dirección IP. Puede haber un poco más de retardo."));
        map.put("settings.infoAbout", new L10nEntry.Text("Información de la app"));
        map.put("settings.infoCompare", new L10nEntry.Text("Comparativa con otras apps"));
        map.put("settings.infoDetail",
                new L10nEntry.Text("Novedades, privacidad, soporte y una comparativa con otras apps."));
        map.put("settings.infoPrivacy", new L10nEntry.Text("Política de privacidad"));
        map.put("settings.infoSupport", new L10nEntry.Text("Soporte y ayuda"));
        map.put("settings.infoTitle", new L10nEntry.Text("Información y legal"));
        map.put("settings.infoWhatsNew", new L10nEntry.Text("Novedades"));
        map.put("settings.inviteCodePlaceholder", new L10nEntry.Text("Código de invitación"));
        map.put("settings.inviteCreate", new L10nEntry.Text("Crear código de invitación"));
        map.put("settings.inviteDetail",
                new L10nEntry.Text("Crea un código y pásaselo a la otra persona (texto o QR). Cada código solo sirve una vez."));
        map.put("settings.inviteHint",
                new L10nEntry.Text("La otra persona puede pegar el código o escanear el QR."));
        map.put("settings.inviteQr", new L10nEntry.Text("Código QR de invitación"));
        map.put("settings.inviteTitle", new L10nEntry.Text("Crear una invitación a chat privado"));
        map.put("settings.joinAccept", new L10nEntry.Text("Aceptar invitación"));
        map.put("settings.joinDetail",
                new L10nEntry.Text("Escanea el QR o pega el código y pulsa Intro."));
        map.put("settings.joinTitle",
                new L10nEntry.Text("Aceptar una invitación a chat privado"));
        map.put("settings.keepArchived", new L10nEntry.Text("Mantener los chats archivados"));
        map.put("settings.keepArchivedDetail",
                new L10nEntry.Text("Un mensaje nuevo no saca el chat de Archivados ni avisa. Las llamadas suenan igual."));
        map.put("settings.lockedCallsDetail",
                new L10nEntry.Text("Android no deja a VellaBex enseñar una llamada a pantalla completa con el teléfono bloqueado. Suena igual, pero solo como aviso arriba. Actívalo en Ajustes."));
        map.put("settings.me", new L10nEntry.Text("Yo"));
        map.put("settings.noName", new L10nEntry.Text("Sin nombre"));
        map.put("settings.privacy", new L10nEntry.Text("Privacidad"));
        map.put("settings.renameConfirm", new L10nEntry.Text("Confirmar"));
        map.put("settings.renameMessage", new L10nEntry.Text("Así te verán tus contactos."));
        map.put("settings.renameTitle", new L10nEntry.Text("Cambiar nombre"));
        map.put("settings.retake", new L10nEntry.Text("Repetir"));
        map.put("settings.scanQr", new L10nEntry.Text("Escanear QR"));
        map.put("settings.usePhoto", new L10nEntry.Text("Usar foto"));
        map.put("settings.yourCode", new L10nEntry.Text("Tu código"));
        map.put("share.emptyRoster",
                new L10nEntry.Text("Empareja una conversación en VellaBex para enviar lo compartido."));
        map.put("share.fileTooLarge", new L10nEntry.Text("El archivo supera el límite de {limit}"));
        map.put("share.files",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one", "1 archivo"),
                        new Pair("other", "{count} archivos"))));
        map.put("share.largeHandoff",
                new L10nEntry.Text("VellaBex se abrirá para enviarlo. Déjalo abierto hasta que se envíe."));
        map.put("share.noMatches", new L10nEntry.Text("Ningún chat con ese nombre"));
        map.put("share.notSentTo", new L10nEntry.Text("No se pudo enviar a {names}"));
        map.put("share.openApp", new L10nEntry.Text("Abrir VellaBex"));
        map.put("share.opening", new L10nEntry.Text("Abriendo VellaBex…"));
        map.put("share.photos",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one", "1 foto"),
                        new Pair("other", "{count} fotos"))));
        map.put("share.preparing", new L10nEntry.Text("Preparando…"));
        map.put("share.search", new L10nEntry.Text("Buscar"));
        map.put("share.send", new L10nEntry.Text("Enviar"));
        map.put("share.sendTo", new L10nEntry.Text("Enviar a"));
        map.put("share.sentToChats",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one", "Enviado a 1 chat"),
                        new Pair("other", "Enviado a {count} chats"))));
        map.put("share.sharedContent", new L10nEntry.Text("Contenido compartido"));
        map.put("share.texts",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one", "1 texto"),
                        new Pair("other", "{count} textos"))));
        map.put("share.tooLargeForMany",
                new L10nEntry.Text("A varios chats a la vez se pueden enviar archivos de hasta {fileLimit} y vídeos de hasta {videoLimit}. Para uno más grande, compártelo a un solo chat."));
        map.put("share.unreadable", new L10nEntry.Text("No se pudo leer el contenido compartido"));
        map.put("share.videos",
                new L10nEntry.Plural(MapsKt.mapOf(
                        new Pair("one", "1 vídeo"),
                        new Pair("other", "{count} vídeos"))));
        map.put("tones.alarmaClasica", new L10nEntry.Text("Alarma clásica"));
        map.put("tones.alert", new L10nEntry.Text("Alerta"));
        map.put("tones.anuncio", new L10nEntry.Text("Anuncio"));
        map.put("tones.arpa", new L10nEntry.Text("Arpa"));
        map.put("tones.calendar", new L10nEntry.Text("Calendario"));
        map.put("tones.campanaIglesia", new L10nEntry.Text("Campana de iglesia"));
        map.put("tones.campanasAlegres", new L10nEntry.Text("Campanas alegres"));
        map.put("tones.campanilla", new L10nEntry.Text("Campanilla"));
        map.put("tones.carillon", new L10nEntry.Text("Carillón"));
        map.put("tones.classic", new L10nEntry.Text("Clásico"));
        map.put("tones.cristal", new L10nEntry.Text("Cristal"));
        map.put("tones.despertador", new L10nEntry.Text("Despertador"));
        map.put("tones.dingDong", new L10nEntry.Text("Ding dong"));
        map.put("tones.espera", new L10nEntry.Text("Espera"));
    }
}
