package com.vellabex.app.data

import java.io.File

/** Deletes the view-once video file. */
internal suspend fun deleteViewOnceFile(file: File): Boolean = file.delete()
