package com.vellabex.app.data

import java.io.File

/** Probes a video's plaintext file. */
internal fun plainProbe(plain: File) = Videos.probe(plain)
