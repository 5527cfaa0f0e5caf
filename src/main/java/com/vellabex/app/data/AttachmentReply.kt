/*
 * Pairs a message id with a release action and optional restore action.
 */
package com.vellabex.app.data

class AttachmentReply(val messageId: String, val release: () -> Unit, val restore: () -> Unit = {}) {
}
