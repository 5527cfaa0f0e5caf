package com.vellabex.app.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.google.zxing.BinaryBitmap
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * Scans a QR code with the phone's camera: the camera app takes a still (TakePicturePreview), after
 * the camera permission when it is not granted yet, and zxing reads the code in it. [onResult] gets
 * the code's text, or null when the picture holds none; a cancelled picture gives nothing, a refused
 * permission [onDenied].
 */
@Composable
fun rememberQrScanner(onDenied: () -> Unit = {}, onResult: (String?) -> Unit): () -> Unit {
    val context = LocalContext.current
    val still = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap != null) onResult(readQr(bitmap))
    }
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) still.launch(null) else onDenied()
    }
    return {
        if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) still.launch(null)
        else permission.launch(Manifest.permission.CAMERA)
    }
}

/** The text of the QR code in [bitmap], or null when none can be read. */
internal fun readQr(bitmap: Bitmap): String? {
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
    return try {
        QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    } catch (e: ReaderException) {
        null
    }
}
