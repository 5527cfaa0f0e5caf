/*
 * Describes one photo for the UI, deriving locality from its status alone.
 */
package com.vellabex.app.ui.screens

data class PhotoUi(
    val key: String,
    val width: Int?,
    val height: Int?,
    val status: PhotoStatus,
    val name: String = "foto.jpg",
) {
    /**
     * Only READY and UPLOADING count as local.
     */
    val local: Boolean
        get() = status == PhotoStatus.READY || status == PhotoStatus.UPLOADING
}
