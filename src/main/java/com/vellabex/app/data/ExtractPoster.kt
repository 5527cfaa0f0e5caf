/*
 * Returns whatever Videos.poster produces for the given video file.
 */
package com.vellabex.app.data

import java.io.File

fun extractPoster(file: File) = Videos.poster(file)
