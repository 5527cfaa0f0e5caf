package com.vellabex.app.data

import com.vellabex.core.protocol.FileTransfer
import com.vellabex.core.session.StoredConversation
import java.io.File

/** Opens a downloaded blob [file] with the local keys and the conversation's trusted identity. */
suspend fun ChatEngine.openBlobFileFor(
    file: File,
    sender: StoredConversation,
    notify: (String) -> Unit,
) = FileTransfer.openBlobFile(file, localKeys(), trustedIdentity(sender), sender.id, notify)
