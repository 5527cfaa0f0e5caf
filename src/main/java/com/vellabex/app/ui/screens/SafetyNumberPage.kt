/*
 * Shows a chat's safety number and lets the user compare it, verify it or accept a changed key.
 * The user's own number is rendered as text and as a QR code built by qrBitmap. Scanning the other
 * phone's code goes through rememberQrScanner, and the result is judged against the number and
 * shown in one alert. Marking, unmarking and accepting are only handed to callbacks, and accepting
 * a new key always passes a confirmation dialog first. KeyChangedBanner is the in-thread version
 * of the same acceptance step and uses its own confirmation.
 */
package com.vellabex.app.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.vellabex.app.ui.CardSection
import com.vellabex.app.ui.PillButton
import com.vellabex.app.ui.PillStyle
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.SafetyNumber

/**
 * The chat's safety number (SafetyNumber): the digits and their QR code, copy, and the comparison
 * with the other phone's QR (match, mismatch or no safety number at all; a match verifies both
 * phones), marking it verified by hand or removing that, and, after the peer's key changed,
 * accepting the new key.
 */
@Composable
internal fun SafetyNumberPage(
    number: String?,
    verified: Boolean,
    keyChanged: Boolean,
    onCopy: (String) -> Unit,
    onVerified: (Boolean) -> Unit,
    onMatched: () -> Unit,
    onAcceptKey: () -> Unit,
) {
    // c is the theme's colour set, read once for the whole page.
    val c = Truchi.colors
    // The scan result to show, or null when no dialog is up.
    var alert by remember { mutableStateOf<CompareAlert?>(null) }
    var accepting by remember { mutableStateOf(false) }
    // Receives the decoded text, or null when the photo held no code. A cancelled photo never
    // calls back.
    val scan = rememberQrScanner { text ->
        val scanned = text?.let(SafetyNumber::parseScanned)
        // The result is INVALID when no code was read, when parseScanned rejects the text, or when
        // this chat has no number. For a match, onMatched runs before the dialog is shown.
        alert = when {
            scanned == null || number == null -> CompareAlert.INVALID
            SafetyNumber.matches(scanned, number) -> CompareAlert.MATCH.also { onMatched() }
            else -> CompareAlert.MISMATCH
        }
    }
    // Drawn before the null check, so the key-change notice appears even when there is no number.
    if (keyChanged) InfoSection(L("safety.keyChangedTitle"), L("safety.acceptKeyMessage")) {
        PillButton(L("safety.acceptNewKey"), { accepting = true }, style = PillStyle.Danger)
    }
    // Returning here skips everything below, including both dialogs.
    if (number == null) {
        CardSection { Text(L("safety.noKey"), color = c.secondaryLabel) }
        return
    }
    InfoSection(L("safety.header"), L("safety.compareFooter")) {
        Text(number, Modifier.fillMaxWidth(), color = c.label, fontSize = 20.sp, fontFamily = FontFamily.Monospace, textAlign = TextAlign.Center)
        // Rebuilt only when the number changes. The QR encodes qrPayload, not the displayed
        // digits.
        val qr = remember(number) { qrBitmap(SafetyNumber.qrPayload(number)).asImageBitmap() }
        // FilterQuality.None keeps the modules' edges hard when the 400-pixel bitmap is scaled to
        // 220 dp.
        Image(qr, L("safety.qrLabel"), Modifier.fillMaxWidth().height(220.dp), filterQuality = FilterQuality.None)
        // Copies the compact form, not the spaced text shown above.
        PillButton(L("safety.copyNumber"), { onCopy(SafetyNumber.compact(number)) }, style = PillStyle.Neutral)
        PillButton(L("safety.scanOther"), scan)
    }
    // The footer and the single action both switch on verified, so exactly one of mark or remove
    // is offered.
    InfoSection(null, L(if (verified) "safety.verifiedFooter" else "safety.unverifiedFooter")) {
        if (verified) {
            Text(L("safety.verifiedBadge"), color = c.success, fontSize = 17.sp)
            InfoActionRow(L("safety.removeVerification"), danger = true) { onVerified(false) }
        } else InfoActionRow(L("safety.markVerified")) { onVerified(true) }
    }
    // One dialog serves all three results. Title and message are chosen from the same value, and
    // any dismissal clears it.
    alert?.let { shown ->
        AlertDialog(
            onDismissRequest = { alert = null },
            title = {
                Text(when (shown) {
                    CompareAlert.MATCH -> L("safety.verifiedBadge")
                    CompareAlert.MISMATCH -> L("safety.mismatchTitle")
                    CompareAlert.INVALID -> L("safety.invalidTitle")
                })
            },
            text = {
                Text(when (shown) {
                    CompareAlert.MATCH -> L("safety.matchMessage")
                    CompareAlert.MISMATCH -> L("safety.mismatchMessage")
                    CompareAlert.INVALID -> L("safety.invalidMessage")
                })
            },
            confirmButton = { TextButton({ alert = null }) { Text(L("safety.gotIt"), color = c.accent, fontSize = 17.sp) } },
        )
    }
    // Accepting the new key happens only through this button. Cancel and dismissal just close the
    // dialog.
    if (accepting) AlertDialog(
        onDismissRequest = { accepting = false },
        title = { Text(L("safety.acceptNewKey")) },
        text = { Text(L("safety.acceptKeyMessage")) },
        confirmButton = {
            TextButton({
                accepting = false
                onAcceptKey()
            }) { Text(L("safety.acceptNewKey"), color = c.danger) }
        },
        dismissButton = { TextButton({ accepting = false }) { Text(L("common.cancel"), color = c.accent) } },
    )
}

/** [text] as a QR code, dark modules on white, [size] pixels square. */
internal fun qrBitmap(text: String, size: Int = 400): Bitmap {
    // QRCodeWriter is given size as the width and height hints. Everything after this reads the
    // matrix's own width and height.
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    // Pixels are row-major: x is i modulo the width and y is i divided by it. For example, with
    // width 400, i = 401 gives (1, 1).
    val pixels = IntArray(matrix.width * matrix.height) { i ->
        if (matrix.get(i % matrix.width, i / matrix.width)) android.graphics.Color.BLACK else android.graphics.Color.WHITE
    }
    // ARGB_8888 holds the opaque black and white values exactly.
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}

/** Under the thread's header while the peer's key changed: what happened, View Number, and Accept after its confirmation. */
@Composable
fun KeyChangedBanner(name: String, onShowNumber: () -> Unit, onAccept: () -> Unit) {
    val c = Truchi.colors
    // Every string on the banner and its dialog comes from KeyChangedText.
    val text = KeyChangedText.INSTANCE
    var confirming by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxWidth().background(c.card).padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text.getTITLE(), color = c.danger, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        Text(text.getBODY(), color = c.secondaryLabel, fontSize = 14.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            PillButton(text.getSHOW_NUMBER(), onShowNumber, Modifier.weight(1f), style = PillStyle.Neutral)
            // Only opens the confirmation; nothing is accepted yet.
            PillButton(text.getACCEPT(), { confirming = true }, Modifier.weight(1f), style = PillStyle.Danger)
        }
    }
    if (confirming) AlertDialog(
        onDismissRequest = { confirming = false },
        title = { Text(text.getCONFIRM_TITLE()) },
        text = { Text(text.confirmMessage(name)) },
        confirmButton = {
            TextButton({
                // Closes the dialog before handing off, so it is gone even if onAccept leaves this
                // banner composed.
                confirming = false
                onAccept()
            }) { Text(text.getCONFIRM_ACCEPT(), color = c.danger) }
        },
        dismissButton = {
            TextButton({
                // The dismiss choice leads to the safety number instead of just closing. Tapping
                // outside only closes.
                confirming = false
                onShowNumber()
            }) { Text(text.getCONFIRM_SHOW(), color = c.accent) }
        },
    )
}
