/*
 * Ties sealed file storage under a base directory to the keystore master key, and lets callers
 * delete that key through the companion object.
 */
package com.vellabex.app.data

import com.vellabex.core.store.SealedFiles
import java.io.File
import java.io.IOException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException

class SecureFiles(base: File) : SealedFiles(base, KeystoreMaster::key) {
  companion object {
    /** Deletes the keystore master key. */
    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    fun destroyMasterKey() = KeystoreMaster.destroy()
  }
}
