package com.vellabex.app.data

import java.io.File

/** Borra el archivo sellado local. */
fun deleteSealedFile(sealed: File): Boolean = sealed.delete()
