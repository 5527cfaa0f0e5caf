package com.vellabex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.relay.ConnectionIssue

// Subtle connection notice: while a device link is degraded a quiet bar
// announces it, and it disappears once the link is restored. Renders only an
// issue; nothing otherwise, so a healthy link keeps the conversation undisturbed.
@Composable
fun ConnectionStrip(issue: ConnectionIssue?) {
    // A null issue emits nothing, so the strip takes no height and the layout below doesn't shift
    // while the link is healthy.
    if (issue == null) return
    // Background comes before padding, so the card colour also fills the padded area around the
    // icon and text.
    Row(
        Modifier
            .fillMaxWidth()
            .background(Truchi.colors.card, RectangleShape)
            .padding(horizontal = 16.dp, vertical = 6.dp)
            // Merged into one node and announced politely to screen readers
            // when the link state changes.
            .semantics(mergeDescendants = true) { liveRegion = LiveRegionMode.Polite },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No content description here. The merged node is read from the text beside it, so the
        // glyph adds nothing spoken.
        Icon(
            imageVector = if (issue == ConnectionIssue.OFFLINE) WifiOffIcon else TruchiIcons.switchCamera,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = Truchi.colors.secondaryLabel
        )
        Text(
            issue.text,
            color = Truchi.colors.secondaryLabel,
            fontSize = 12.sp
        )
    }
}

// Minimal wifi-off glyph for the fully-offline case.
val WifiOffIcon: ImageVector = ImageVector.Builder(
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = addPathNodes(
        "M23.64,7c-0.45,-0.34 -4.93,-4 -11.64,-4 -1.5,0 -2.89,0.19 -4.15,0.48L18.18,13.8 23.64,7zM17.04,15.22L3.27,1.44 2,2.72l2.05,2.06C1.91,5.76 0.59,6.82 0.36,7l11.63,14.49 0.01,0.01 0.01,-0.01 3.9,-4.86 3.32,3.32 1.27,-1.27 -3.46,-3.46z"
    ),
    fill = SolidColor(Color.Black),
).build()
