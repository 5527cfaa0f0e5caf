package com.vellabex.app.data

import java.io.File

/** Deletes a video's plaintext file. */
internal fun deletePlain(plain: File) = plain.delete()
