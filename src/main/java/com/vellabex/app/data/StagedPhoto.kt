package com.vellabex.app.data

import android.graphics.Bitmap

/** Una foto preparada para enviar en una conversación, con su vista previa. */
class StagedPhoto(
    val id: String,
    val conversationId: String,
    val photo: Photos.Prepared? = null,
    val preview: Bitmap? = null,
)
