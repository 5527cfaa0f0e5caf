/*
 * Lets the user pick a spot on the map and send its coordinates. The pin is drawn fixed at the
 * centre of the screen, so what gets sent is always the map camera's centre, not the last location
 * fix. A counter, search, restarts the location search: it starts at 1 when permission is already
 * held, or at 0, in which case permission is requested once. Each grant or My Location press
 * raises the counter. That restarts the collecting effect, which moves the camera to each Found
 * fix and keeps fix current for the status line. A refused request opens the no-access dialog.
 */
package com.vellabex.app.ui.screens

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.data.DeviceLocation
import com.vellabex.app.data.LocationFix
import com.vellabex.app.data.MapTiles
import com.vellabex.app.ui.PillButton
import com.vellabex.app.ui.PillStyle
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L

/**
 * Picks a place to send: the map from the relay's tiles with a pin at its centre, moved to the
 * phone's position when location is allowed (the no-access dialog otherwise); Send hands the
 * centre's coordinates to [onSend].
 */
@Composable
fun LocationScreen(tiles: MapTiles, onSend: (lat: Double, lng: Double) -> Unit, onClose: () -> Unit) {
    // The context is used for the permission checks, the location search and starting the settings
    // page.
    val context = LocalContext.current
    // Holds the map's centre and zoom, and Send reads its lat and lng. Panning after a fix changes
    // what is sent.
    val camera = rememberMapCamera()
    // Only drives the status line; null means no search has run yet.
    var fix by remember { mutableStateOf<LocationFix?>(null) }
    // Each press of My Location (and the grant) starts a new search.
    var search by remember { mutableIntStateOf(if (DeviceLocation.permitted(context)) 1 else 0) }
    // Set only when a permission request comes back with nothing granted.
    var noAccess by remember { mutableStateOf(false) }
    // Granting either permission is enough to search; for example, a coarse-only grant still
    // raises search and starts a search.
    val ask = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.any { it }) search++ else noAccess = true
    }
    // Keyed on Unit, so permission is requested at most once per entry into the composition, and
    // only when it was missing at the start.
    LaunchedEffect(Unit) {
        if (search == 0) ask.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
    }
    // Keyed on search, so each increment cancels the running collection and starts a new one. Zero
    // means no search has been allowed yet.
    LaunchedEffect(search) {
        if (search == 0) return@LaunchedEffect
        // Seeds a searching fix at the current centre, so the status line shows the searching
        // message before the first result arrives.
        fix = LocationFix.Found(camera.lat, camera.lng, null, searching = true)
        // Every emission replaces fix. Only Found results move the camera, at zoom 16; Disabled
        // and Failed leave the map where it is.
        DeviceLocation.search(context).collect { found ->
            fix = found
            if (found is LocationFix.Found) camera.moveTo(found.lat, found.lng, 16f)
        }
    }
    BackHandler(onBack = onClose)
    Box(Modifier.fillMaxSize().background(Truchi.colors.groupedBackground)) {
        OsmMap(camera, tiles, Modifier.fillMaxSize())
        // Drawn at the box centre with no position of its own, so it marks the camera centre
        // wherever the map is panned.
        Icon(TruchiIcons.pushPin, null, Modifier.align(Alignment.Center).size(36.dp), tint = Truchi.colors.danger)
        IconButton(onClose, Modifier.statusBarsPadding().padding(8.dp)) {
            Icon(TruchiIcons.close, L("common.cancel"), Modifier.size(22.dp), tint = Truchi.colors.accent)
        }
        Column(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(Truchi.colors.card).navigationBarsPadding().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Disabled and Failed show their own messages. A Found fix shows text only while its
            // searching flag is set, and null shows nothing.
            val status = when (val f = fix) {
                LocationFix.Disabled -> L("location.disabled")
                LocationFix.Failed -> L("location.failed")
                is LocationFix.Found -> if (f.searching) L("location.searchingBetter") else null
                null -> null
            }
            status?.let { Text(it, color = Truchi.colors.secondaryLabel, fontSize = 13.sp) }
            Text(L("location.privacyNote"), color = Truchi.colors.secondaryLabel, fontSize = 13.sp)
            PillButton(L("location.myLocation"), {
                // With permission already held, bumping search restarts the effect. Otherwise the
                // request's callback bumps it on a grant.
                if (DeviceLocation.permitted(context)) search++
                else ask.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            }, style = PillStyle.Neutral, iconLeft = TruchiIcons.pushPin)
            // Sends the camera centre, which may differ from the last fix if the user moved the
            // map.
            PillButton(L("chat.send"), { onSend(camera.lat, camera.lng) }, iconLeft = TruchiIcons.send)
        }
    }
    if (noAccess) AlertDialog(
        onDismissRequest = { noAccess = false },
        title = { Text(L("notice.noLocationTitle"), fontWeight = FontWeight.SemiBold) },
        text = { Text(L("location.noAccessMessage"), fontSize = 15.sp) },
        confirmButton = {
            TextButton({
                noAccess = false
                // Wrapped so that a failure to start the settings activity is dropped instead of
                // crashing the screen. The dialog has already closed.
                runCatching {
                    // Opens this app's own page in the system settings, identified by its package
                    // name.
                    context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
                }
            }) { Text(L("common.openSettings"), color = Truchi.colors.accent, fontSize = 17.sp, fontWeight = FontWeight.SemiBold) }
        },
        dismissButton = {
            TextButton({ noAccess = false }) { Text(L("location.continueWithout"), color = Truchi.colors.accent, fontSize = 17.sp) }
        },
    )
}
