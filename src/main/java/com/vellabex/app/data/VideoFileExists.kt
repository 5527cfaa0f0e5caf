package com.vellabex.app.data

import java.io.File

/** Whether the video file exists as a regular file. */
internal suspend fun videoFileExists(file: File): Boolean = file.isFile
