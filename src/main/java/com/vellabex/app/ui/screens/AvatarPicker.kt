/*
 * Lets the user change an avatar through two steps: a tappable avatar with a camera badge opens a
 * menu of actions, and a separate chooser carries out the chosen action. avatarActions decides
 * which actions the menu lists, EditableAvatar shows them and reports the pick through onAction,
 * and AvatarChooser takes an AvatarAction and shows the matching screen. That screen is a
 * full-screen photo viewer, the camera followed by a review step, the system image picker, an icon
 * sheet, or an immediate removal, and each path calls onDismiss before handing a result to onPick,
 * onPhoto, onIcon or onRemove. Captured frames are rotated upright and re-encoded as JPEG off the
 * main thread before review. The menu and the icon sheet are not shown while LocalCallOnTop is
 * true.
 */
package com.vellabex.app.ui.screens

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.ui.Avatar
import com.vellabex.app.ui.AvatarIcons
import com.vellabex.app.ui.AvatarSymbol
import com.vellabex.app.ui.DarkSystemBars
import com.vellabex.app.ui.LocalCallOnTop
import com.vellabex.app.ui.OverlayButton
import com.vellabex.app.ui.RotatesWithDevice
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.blockTouchesBelow
import com.vellabex.app.ui.clickableIf
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The order is fixed as VIEW, TAKE_PHOTO, PICK_PHOTO, PICK_ICON, REMOVE, and the two pick actions
 * are always present. For example, (false, true, true) yields TAKE_PHOTO, PICK_PHOTO, PICK_ICON,
 * REMOVE.
 */
internal fun avatarActions(view: Boolean, takePhoto: Boolean, remove: Boolean): List<AvatarAction> = buildList {
    if (view) add(AvatarAction.VIEW)
    if (takePhoto) add(AvatarAction.TAKE_PHOTO)
    add(AvatarAction.PICK_PHOTO)
    add(AvatarAction.PICK_ICON)
    if (remove) add(AvatarAction.REMOVE)
}

/**
 * The when has no else branch, so a new AvatarAction value will not compile until it is given a
 * label here.
 */
private fun label(action: AvatarAction): String =
    when (action) {
        AvatarAction.VIEW -> L("avatar.viewPhoto")
        AvatarAction.TAKE_PHOTO -> L("attach.takePhoto")
        AvatarAction.PICK_PHOTO -> L("avatar.choosePhoto")
        AvatarAction.PICK_ICON -> L("avatar.chooseIcon")
        AvatarAction.REMOVE -> L("avatar.remove")
    }

@Composable
internal fun EditableAvatar(
    name: String,
    bitmap: ImageBitmap?,
    size: Dp,
    description: String,
    canTakePhoto: Boolean,
    onAction: (AvatarAction) -> Unit,
) {
    val context = LocalContext.current
    // The camera check runs once and is then kept by remember, so TAKE_PHOTO is offered only when
    // the caller allows it and the device has a camera of any kind.
    val hasCamera = remember { context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) }
    var expanded by remember { mutableStateOf(false) }
    // VIEW needs a real photo, because an AvatarSymbol icon counts as no photo, and it only
    // appears when photo taking is off. REMOVE appears for any bitmap, icons included. For
    // example, canTakePhoto=true with a symbol bitmap and a camera present gives TAKE_PHOTO,
    // PICK_PHOTO, PICK_ICON, REMOVE and no VIEW.
    val actions = avatarActions(
        !canTakePhoto && bitmap != null && bitmap !is AvatarSymbol,
        canTakePhoto && hasCamera,
        bitmap != null,
    )
    Box {
        // Setting indication to null removes the press ripple. The semantics block gives screen
        // readers the description and a button role, because the avatar has no text of its own.
        Box(
            Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { expanded = true }
                .semantics {
                    contentDescription = description
                    role = Role.Button
                },
        ) {
            Avatar(name, size, bitmap)
            // Camera badge in the bottom-end corner
            Box(
                Modifier
                    .align(Alignment.BottomEnd)
                    .offset(2.dp, 2.dp)
                    .size(30.dp)
                    .clip(CircleShape)
                    .background(Color.White)
                    .padding(2.dp)
                    .clip(CircleShape)
                    .background(Truchi.colors.accent),
                contentAlignment = Alignment.Center,
            ) { Icon(TruchiIcons.camera, null, Modifier.size(15.dp), Color.White) }
        }
        // While a call is on top the menu is hidden, but expanded stays true. The menu therefore
        // reappears once the call is gone unless it was dismissed in the meantime.
        DropdownMenu(
            expanded = expanded && !LocalCallOnTop.current,
            onDismissRequest = { expanded = false },
            offset = DpOffset(0.dp, 6.dp),
            containerColor = Truchi.colors.card,
        ) {
            // Each item closes the menu before it reports the action, so the menu is already
            // closing when the chooser opens.
            actions.forEach { action ->
                DropdownMenuItem(
                    text = {
                        Text(
                            label(action),
                            color = if (action == AvatarAction.REMOVE) Truchi.colors.danger else Truchi.colors.label,
                            fontSize = 17.sp,
                        )
                    },
                    onClick = { expanded = false; onAction(action) },
                )
            }
        }
    }
}

/**
 * The viewer is a black full-screen overlay that also blocks touches to whatever lies beneath. The
 * back gesture, the close button and ZoomableImage's own dismissal all end in onClose.
 */
@Composable
private fun AvatarPhotoViewer(bitmap: ImageBitmap, onClose: () -> Unit) {
    BackHandler(onBack = onClose)
    RotatesWithDevice()
    DarkSystemBars(true)
    Box(Modifier.fillMaxSize().background(Color.Black).blockTouchesBelow()) {
        ZoomableImage(bitmap, bitmap, onDismissed = onClose)
        // The close button is inset by the top and horizontal safe-drawing insets so that it stays
        // clear of the status bar and display cutouts.
        Row(
            Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal))
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) { OverlayButton(TruchiIcons.close, L("common.close"), onClose) }
    }
}

@Composable
internal fun AvatarChooser(
    action: AvatarAction,
    bitmap: ImageBitmap?,
    onDismiss: () -> Unit,
    onPick: (Uri) -> Unit,
    onPhoto: (ByteArray) -> Unit,
    onIcon: (String) -> Unit,
    onRemove: () -> Unit,
    onError: (Throwable) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // photo holds the upright JPEG between capture and review. It uses plain remember, so a
    // configuration change drops it and the camera shows again. launched is saveable so that it
    // survives recreation.
    var photo by remember { mutableStateOf<ByteArray?>(null) }
    var launched by rememberSaveable { mutableStateOf(false) }
    // onDismiss runs even when the picker is cancelled and returns a null uri. onPick only
    // receives a non-null uri.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        onDismiss()
        uri?.let(onPick)
    }
    // Icon avatars are AvatarSymbol instances, and here they are treated as having no photo to
    // show.
    val shownBitmap = if (bitmap is AvatarSymbol) null else bitmap
    when (action) {
        // With no real photo there is nothing to view, so VIEW dismisses at once. The dismissal
        // runs inside an effect rather than during composition.
        AvatarAction.VIEW -> shownBitmap?.let { AvatarPhotoViewer(it, onDismiss) }
            ?: LaunchedEffect(Unit) { onDismiss() }
        // The camera stays shown until photo is set, and then the review replaces it. Retake
        // clears photo to return to the camera, while use dismisses first and then hands over the
        // bytes.
        AvatarAction.TAKE_PHOTO -> photo?.let { bytes ->
            AvatarCaptureReview(bytes, { photo = null }, { onDismiss(); onPhoto(bytes) })
        } ?: CameraScreen(
            { bytes, rotation ->
                scope.launch {
                    try {
                        // Bring the captured frame upright before it is reviewed
                        photo = withContext(Dispatchers.Default) {
                            // Any exception from decoding, rotating or compressing goes to onError
                            // and leaves photo null, so the camera stays up. With rotation 90, a
                            // 4000x3000 frame comes out as a 3000x4000 upright JPEG at quality 90.
                            val source = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                            val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
                            val upright = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
                            ByteArrayOutputStream().also { upright.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
                        }
                    } catch (e: Exception) {
                        onError(e)
                    }
                }
            },
            onError,
            onDismiss,
            photoOnly = true,
        )
        // LaunchedEffect(Unit) runs again each time this branch enters composition, including
        // after activity recreation. The saved launched flag keeps a second picker from opening
        // over the first.
        AvatarAction.PICK_PHOTO -> LaunchedEffect(Unit) {
            // Open the picker only once, also across configuration changes
            if (!launched) {
                launched = true
                launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
        }
        // Choosing an icon dismisses the sheet and then reports the icon's id. Closing the sheet
        // without a choice only calls onDismiss.
        AvatarAction.PICK_ICON -> SymbolPickerSheet({ onDismiss(); onIcon(it) }, onDismiss)
        // REMOVE has no screen of its own. The effect dismisses the chooser and then calls
        // onRemove once.
        AvatarAction.REMOVE -> LaunchedEffect(Unit) { onDismiss(); onRemove() }
    }
}

/**
 * Shows AvatarIcons.choices as (id, icon) pairs in a grid inside a bottom sheet without a drag
 * handle, and returns the tapped id through onIcon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SymbolPickerSheet(onIcon: (String) -> Unit, onDismiss: () -> Unit) {
    // No sheet while a call is shown on top
    if (LocalCallOnTop.current) return
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(),
        containerColor = Truchi.colors.groupedBackground,
        dragHandle = {},
    ) {
        // The header box puts the close action at the start and the title in the centre, each
        // aligned separately within the same 44dp row.
        Column(Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 16.dp).padding(bottom = 24.dp)) {
            Box(Modifier.fillMaxWidth().height(44.dp)) {
                Text(
                    L("common.close"),
                    color = Truchi.colors.accent,
                    fontSize = 17.sp,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .clip(RoundedCornerShape(12.dp))
                        .clickableIf(true, onDismiss)
                        .padding(8.dp),
                )
                Text(
                    L("avatar.icon"),
                    modifier = Modifier.align(Alignment.Center),
                    color = Truchi.colors.label,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // Adaptive cells fit as many columns of at least 64dp as the width allows. For
            // example, 328dp of content with 16dp spacing gives (328+16)/(64+16) = 4 columns.
            LazyVerticalGrid(
                GridCells.Adaptive(64.dp),
                Modifier.fillMaxWidth().padding(top = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Items are keyed by id, so the ids in AvatarIcons.choices must be unique, because
                // a lazy grid rejects duplicate keys.
                items(AvatarIcons.choices, key = { it.first }) { (id, icon) ->
                    Box(
                        Modifier
                            .size(56.dp)
                            .clip(CircleShape)
                            .background(Truchi.colors.secondaryFill)
                            .clickable { onIcon(id) },
                        contentAlignment = Alignment.Center,
                    ) { Icon(icon, null, Modifier.size(36.dp), Color.White) }
                }
            }
        }
    }
}

/**
 * Previews the captured photo and offers two choices, retake or use. The back gesture counts as
 * retake, not as leaving the chooser.
 */
@Composable
private fun AvatarCaptureReview(bytes: ByteArray, onRetake: () -> Unit, onUse: () -> Unit) {
    DarkSystemBars(true)
    BackHandler(onBack = onRetake)
    // The photo is decoded once for each byte array. If the bytes cannot be decoded, the value is
    // null and the circle stays empty with only its translucent tint.
    val bitmap = remember(bytes) { BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap() }
    Column(
        Modifier.fillMaxSize().background(Color.Black).blockTouchesBelow().navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.weight(1f))
        // The photo is center-cropped into a 280dp circle, so the edges of a non-square image are
        // cut off.
        Box(Modifier.size(280.dp).clip(CircleShape).background(Color.White.copy(alpha = .18f))) {
            bitmap?.let {
                Image(it, L("avatar.yourPhoto"), Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }
        }
        Text(
            L("settings.renameMessage"),
            color = Color.White.copy(alpha = .85f),
            fontSize = 15.sp,
            modifier = Modifier.padding(top = 28.dp),
        )
        Spacer(Modifier.weight(1f))
        // Both buttons carry weight 1f, so they split the row width equally.
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(bottom = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            ReviewButton(L("settings.retake"), Color.White.copy(alpha = .18f), Color.White, onRetake, Modifier.weight(1f))
            ReviewButton(L("settings.usePhoto"), Color.White, Color.Black, onUse, Modifier.weight(1f))
        }
    }
}

/**
 * The button has a fixed height of 48dp. Clipping comes before background and the click handler,
 * so the fill and the touch area both follow the rounded 12dp corners.
 */
@Composable
private fun ReviewButton(title: String, background: Color, text: Color, onClick: () -> Unit, modifier: Modifier) {
    Box(
        modifier
            .height(48.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(background)
            .clickableIf(true, onClick)
            .semantics { role = Role.Button },
        contentAlignment = Alignment.Center,
    ) { Text(title, color = text, fontSize = 17.sp, fontWeight = FontWeight.SemiBold) }
}
