package com.vellabex.app.data

import java.io.File

/** A video's poster, taken from its plaintext file. */
internal fun plainPoster(plain: File) = Videos.poster(plain)
