package com.vellabex.app.data

import java.io.File

/**
 * The return type is inferred, so it tracks whatever Videos.probe returns.
 */
fun probeVideo(file: File) = Videos.probe(file)
