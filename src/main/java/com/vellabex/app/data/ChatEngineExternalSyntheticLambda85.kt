/*
 * Attaches a thumbnail to message data, and the constructor used fixes classId and so the target.
 * The thumbnail-first constructor gives 0 and casts the argument to one StoredMessage, while the
 * messageId-first constructor gives 1 and casts it to a list for ChatEngineAddPdfThumbnail1.
 */
package com.vellabex.app.data

import com.vellabex.core.session.StoredMessage

class ChatEngineExternalSyntheticLambda85 private constructor(
    private val thumbnail: Photos.Thumbnail, private val messageId: String, private val classId: Byte,
) : Function1<Any?, Any?> {
    constructor(
        thumbnail: Photos.Thumbnail, messageId: String,
    ) : this(thumbnail, messageId, 0)

    constructor(
        messageId: String, thumbnail: Photos.Thumbnail,
    ) : this(thumbnail, messageId, 1)

    override fun invoke(o: Any?): Any? {
        return if (classId == 0.toByte()) {
            ChatEngine.attachThumbnail(thumbnail, messageId, o as StoredMessage)
        } else {
            ChatEngineAddPdfThumbnail1.attachThumbnail(messageId, thumbnail, o as List<*>)
        }
    }
}
