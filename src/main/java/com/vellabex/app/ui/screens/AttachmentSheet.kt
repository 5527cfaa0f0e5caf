/*
 * Draws the attach chooser and the chat bubbles for attachments: photos, videos, the
 * outgoing-video progress bar, view-once items, contacts and locations. ThreadMedia bundles the
 * callbacks and thumbnail loaders a thread passes down, and every one of them defaults to doing
 * nothing or returning null. The photo and video bubbles load their picture with produceState
 * through a suspend loader and load it again when the key or the status changes. Both size
 * themselves from the media's width and height, falling back to a fixed ratio and clamping it.
 * Each bubble only reports taps through its callbacks and leaves the action itself to the caller.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.ui.OverlayButton
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.Locations
import com.vellabex.core.protocol.clockDuration
import com.vellabex.core.protocol.ViewOnce

/** What the thread's media do: the attach button, a photo bubble's thumbnail and its tap, a view-once bubble's tap. */
class ThreadMedia(
    val onAttach: () -> Unit = {},
    val thumbnail: suspend (key: String) -> ImageBitmap? = { null },
    val onOpenPhoto: (messageId: String) -> Unit = {},
    val onOpenViewOnce: (messageId: String) -> Unit = {},
    val onOpenContact: (messageId: String) -> Unit = {},
    val onOpenLocation: (LocationUi) -> Unit = {},
    val onCancelUpload: (messageId: String) -> Unit = {},
    val onOpenFile: (messageId: String) -> Unit = {},
    val fileThumbnail: suspend (key: String) -> ImageBitmap? = { null },
    val onOpenElsewhere: (key: String) -> Unit = {},
)

/** The attach sheet: photos from the gallery (several at once) or a new one from the camera, a contact, a location. */
@Composable
fun AttachmentSheetScreen(onPhotos: () -> Unit, onCamera: () -> Unit, onDismiss: () -> Unit, onContact: () -> Unit = {}, onLocation: () -> Unit = {}, onFiles: () -> Unit = {}) {
    // The confirm slot holds a cancel button that only dismisses; tapping a row calls its callback
    // but does not close the dialog, so closing it is left to the caller.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onDismiss) { Text(L("common.cancel")) } },
        title = { Text(L("chat.attach")) },
        text = {
            Column {
                // The rows appear in this order: photos, camera, file, contact, location.
                SheetRow(TruchiIcons.photoLibrary, L("attach.photos"), onPhotos)
                SheetRow(TruchiIcons.camera, L("attach.camera"), onCamera)
                SheetRow(TruchiIcons.save, L("attach.file"), onFiles)
                SheetRow(TruchiIcons.person, L("attach.contact"), onContact)
                SheetRow(TruchiIcons.pushPin, L("attach.location"), onLocation)
            }
        },
    )
}

/**
 * The whole row is the tap target; the icon has no description because the label beside it names
 * the row.
 */
@Composable
private fun SheetRow(icon: ImageVector, label: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, tint = Truchi.colors.accent)
        Text(label, Modifier.padding(start = 14.dp), color = Truchi.colors.label, fontSize = 17.sp)
    }
}

/** A photo in its bubble: the thumbnail once it is here, a placeholder of its shape before. */
@Composable
fun PhotoBubble(photo: PhotoUi, thumbnail: suspend (String) -> ImageBitmap?, onOpen: () -> Unit) {
    // The loader runs again when the key or status changes; only local photos are loaded, so other
    // photos keep the placeholder and cannot be tapped.
    val image by produceState<ImageBitmap?>(null, photo.key, photo.status) { value = if (photo.local) thumbnail(photo.key) else null }
    // Example: 3000 × 2000 gives 1.5; a missing or zero side falls back to 4:3.
    val ratio = if ((photo.width ?: 0) > 0 && (photo.height ?: 0) > 0) photo.width!!.toFloat() / photo.height!! else 4f / 3
    // The ratio is clamped to 0.5..2, so the 240 dp wide bubble is between 120 and 480 dp tall;
    // the tap stays disabled until a thumbnail has loaded.
    Box(
        Modifier.width(240.dp).aspectRatio(ratio.coerceIn(0.5f, 2f)).clip(RoundedCornerShape(12.dp)).background(Truchi.colors.chip)
            .clickable(enabled = image != null, onClick = onOpen),
        contentAlignment = Alignment.Center,
    ) {
        image?.let { Image(it, L("attach.photo"), Modifier.matchParentSize(), contentScale = ContentScale.Crop) }
        // Only EXPIRED and FAILED draw text over the picture; every other status shows the image
        // or the plain placeholder.
        when (photo.status) {
            PhotoStatus.EXPIRED -> Text(L("attach.photoExpired"), color = Truchi.colors.secondaryLabel, fontSize = 13.sp)
            PhotoStatus.FAILED -> Text(L("attach.readPhotoFailed"), color = Truchi.colors.danger, fontSize = 13.sp)
            else -> Unit
        }
    }
}

/** A video in its bubble: its poster with the play mark and its length; a tap opens it, and its upload can be stopped. */
@Composable
fun VideoBubble(video: VideoUi, thumbnail: suspend (String) -> ImageBitmap?, onOpen: () -> Unit, onCancel: () -> Unit) {
    // Unlike photos, a poster is requested whenever the key is non-null, whether or not the file
    // is local.
    val image by produceState<ImageBitmap?>(null, video.key, video.status) { value = video.key?.let { thumbnail(it) } }
    // Without both sides the video falls back to 16:9 before the same 0.5..2 clamp.
    val ratio = if ((video.width ?: 0) > 0 && (video.height ?: 0) > 0) video.width!!.toFloat() / video.height!! else 16f / 9
    // A tap works in every status but EXPIRED, including FAILED and UPLOADING; the description
    // includes the length for screen readers.
    Box(
        Modifier.width(240.dp).aspectRatio(ratio.coerceIn(0.5f, 2f)).clip(RoundedCornerShape(12.dp)).background(Color.Black)
            .clickable(enabled = video.status != FileStatus.EXPIRED, onClick = onOpen).semantics { contentDescription = L("attach.videoWithDuration", "duration" to clockDuration(video.durationMs)) },
        contentAlignment = Alignment.Center,
    ) {
        image?.let { Image(it, null, Modifier.matchParentSize(), contentScale = ContentScale.Crop) }
        // While uploading, a cancel button takes the place of the play mark.
        when (video.status) {
            FileStatus.EXPIRED -> Text(L("notice.videoExpired"), color = Color.LightGray, fontSize = 13.sp)
            FileStatus.FAILED -> Text(L("attach.openVideoFailed"), color = Truchi.colors.danger, fontSize = 13.sp)
            FileStatus.UPLOADING -> OverlayButton(TruchiIcons.close, L("common.cancel"), onCancel)
            else -> Icon(TruchiIcons.play, null, Modifier.size(44.dp), tint = Color.White)
        }
        // The length is drawn at the bottom left in every status.
        Text(clockDuration(video.durationMs), Modifier.align(Alignment.BottomStart).padding(8.dp), color = Color.White, fontSize = 12.sp)
    }
}

/** The video being prepared to go out: its poster, the phase it is in and how far along. */
@Composable
fun OutgoingVideoBar(video: OutgoingVideoUi, modifier: Modifier = Modifier) {
    // The bar has a fixed width of 300 dp, with a 48 dp poster when one exists.
    Row(
        modifier.width(300.dp).clip(RoundedCornerShape(12.dp)).background(Truchi.colors.chip).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        video.poster?.let { Image(it, null, Modifier.size(48.dp).clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.Crop) }
        Column(Modifier.padding(start = 10.dp)) {
            Text(video.label, color = Truchi.colors.label, fontSize = 15.sp)
            // A known fraction gives a bar that fills in; a null fraction gives an indeterminate
            // one.
            video.fraction?.let { LinearProgressIndicator({ it }, Modifier.fillMaxWidth().padding(top = 6.dp), color = Truchi.colors.accent) }
                ?: LinearProgressIndicator(Modifier.fillMaxWidth().padding(top = 6.dp), color = Truchi.colors.accent)
        }
    }
}

/** A view-once item: its label until opened (a tap opens it once), then the opened mark. */
@Composable
fun ViewOnceBubble(item: ViewOnceUi, onOpen: () -> Unit) {
    // The item can be tapped only when it is READY and not yet opened, so an opened item never
    // opens again from here.
    val ready = item.status == FileStatus.READY && !item.opened
    Row(
        Modifier.clip(RoundedCornerShape(12.dp)).background(Truchi.colors.chip).clickable(enabled = ready, onClick = onOpen).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("1", Modifier.size(24.dp), color = Truchi.colors.accent, fontSize = 17.sp)
        // The text comes from ViewOnce: title before opening, the opened text after, each chosen
        // by whether the item is a video.
        Text(if (item.opened) ViewOnce.opened(item.video) else ViewOnce.title(item.video), color = Truchi.colors.label, fontSize = 15.sp)
    }
}

/** A contact in its bubble: the person's name and detail; a tap opens the contact sheet. */
@Composable
fun ContactBubble(contact: ContactUi, onOpen: () -> Unit) {
    Row(
        Modifier.clip(RoundedCornerShape(12.dp)).background(Truchi.colors.chip).clickable(onClick = onOpen).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(TruchiIcons.person, L("attach.contact"), Modifier.size(28.dp), tint = Truchi.colors.accent)
        Column(Modifier.padding(start = 10.dp)) {
            Text(contact.name, color = Truchi.colors.label, fontSize = 15.sp)
            // The detail line is left out when it is empty.
            if (contact.detail.isNotEmpty()) Text(contact.detail, color = Truchi.colors.secondaryLabel, fontSize = 13.sp)
        }
    }
}

/** A pin in its bubble: its coordinates; a tap opens it in a maps app. */
@Composable
fun LocationBubble(location: LocationUi, onOpen: () -> Unit) {
    Row(
        Modifier.clip(RoundedCornerShape(12.dp)).background(Truchi.colors.chip).clickable(onClick = onOpen).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(TruchiIcons.pushPin, L("attach.location"), Modifier.size(28.dp), tint = Truchi.colors.accent)
        // The coordinates are formatted by Locations.copyLine from latitude and longitude.
        Text(Locations.copyLine(location.lat, location.lng), Modifier.padding(start = 10.dp), color = Truchi.colors.label, fontSize = 15.sp)
    }
}
