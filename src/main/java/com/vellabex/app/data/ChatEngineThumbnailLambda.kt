/*
 * Two overloads build callbacks for thumbnail work, and only the order of their arguments tells
 * them apart. One callback handles a single stored message; the other handles a list of messages.
 */
package com.vellabex.app.data

import com.vellabex.core.session.StoredMessage

fun ChatEngineThumbnailLambda(thumbnail: Photos.Thumbnail, path: String) = { m: StoredMessage -> ChatEngine.onStoredMessageThumbnail(thumbnail, path, m) }
fun ChatEngineThumbnailLambda(path: String, thumbnail: Photos.Thumbnail) = { list: List<StoredMessage> -> ChatEngineAddPdfThumbnail1.onThumbnailList(path, thumbnail, list) }
