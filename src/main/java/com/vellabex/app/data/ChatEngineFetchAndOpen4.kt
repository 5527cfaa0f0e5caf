package com.vellabex.app.data

import com.vellabex.core.protocol.FileTransfer
import com.vellabex.core.session.StoredConversation
import java.io.File

/** Descifra un adjunto guardado en un archivo. */
private fun ChatEngine.fetchAndOpen(
    file: File,
    conv: StoredConversation,
    fileKey: String?,
    sealedTo: (String) -> File,
) =
    FileTransfer.openBlobFile(file, localKeys(), trustedIdentity(conv), conv.id, fileKey, sealedTo)
