/*
 * Draws a full-screen lock overlay from an AppLockState and from caller-supplied strings. It keeps
 * no unlock logic of its own. It reads state.authenticating to choose between the unlock button
 * and a spinner, and it shows state.lastError when one is set. Tapping the button only calls
 * onUnlock, so the screen changes only when the caller recomposes it with new state.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.vellabex.app.lock.AppLockState
import com.vellabex.app.ui.PillButton
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L

/**
 * Pantalla bloqueante de bloqueo de la app. Cubre toda la app con un fondo opaco que absorbe
 * los toques, de modo que el contenido de debajo no se vea sin autenticar. Muestra un icono,
 * un título, un texto explicativo y un botón para desbloquear.
 */
@Composable
fun AppLockScreen(
    state: AppLockState,
    message: String,
    buttonLabel: String,
    onUnlock: () -> Unit,
) {
    // Fondo opaco: absorbe todos los toques y tapa el contenido de la app por debajo.
    val interaction = remember { MutableInteractionSource() }
    // The indication is null, so taps give no visual feedback. Without this clickable, touches
    // could reach composables drawn underneath.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Truchi.colors.groupedBackground)
            .clickable(
                interactionSource = interaction,
                indication = null,
                onClick = {},
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // safeDrawingPadding runs before the horizontal padding, so the 28dp is added on top of
        // system-bar and cutout insets.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding()
                .padding(horizontal = 28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(28.dp),
        ) {
            // This spacer and the one below get equal weight and split the leftover height. That
            // centres the icon, text and error block in the space above the button.
            Spacer(Modifier.weight(1f))

            // The null description marks the icon as decorative, because the title text already
            // says the app is locked.
            Icon(
                imageVector = TruchiIcons.lock,
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = Truchi.colors.accent,
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The title always comes from a localisation key. Only the message and the button
                // label come from the caller.
                Text(
                    text = L("lock.lockedTitle"),
                    color = Truchi.colors.label,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = message,
                    color = Truchi.colors.secondaryLabel,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(horizontal = 4.dp),
                )
            }

            // This line appears only when lastError is non-null. Because the column uses spacedBy,
            // showing it also adds another 28dp gap.
            state.lastError?.let {
                Text(
                    text = it,
                    color = lockWarning,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )
            }

            Spacer(Modifier.weight(1f))

            // Mientras se autentica se muestra un indicador de progreso en lugar del botón.
            if (state.authenticating) {
                // The spinner sits in a full-width 52dp slot and is centred there.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = Truchi.colors.accent,
                        strokeWidth = 2.dp,
                    )
                }
            } else {
                // This only forwards the tap. The spinner appears only after the caller sets
                // authenticating on the state it passes back in.
                PillButton(text = buttonLabel, onClick = onUnlock)
            }
            // Leaves a fixed 12dp gap below the button, inside the safe-drawing area.
            Spacer(Modifier.height(12.dp))
        }
    }
}

/** Orange for the unlock error: a warning, not a failure. */
private val lockWarning = Color(0xFFFF9500)
