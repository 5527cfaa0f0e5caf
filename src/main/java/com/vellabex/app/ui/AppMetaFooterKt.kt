/*
 * Shows a full-width, centered footer of two dimmed text lines, built from the "info.lastUpdated"
 * key with AppMeta's date and from AppMeta's version label.
 */
package com.vellabex.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L

/**
 * Footer showing the "Last updated" date and the version label.
 */
@Composable
fun AppMetaFooter() {
    // Children are centered horizontally and spaced 4 dp apart.
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The date goes in as the "date" argument; this line is 12 sp, one step larger than the
        // version line.
        Text(
            text = L("info.lastUpdated", "date" to AppMeta.lastUpdated),
            color = Truchi.colors.secondaryLabel.copy(alpha = 0.70f), fontSize = 12.sp,
        )
        // Same 70% secondaryLabel colour as the date line, at 11 sp.
        Text(
            text = AppMeta.versionLabel,
            color = Truchi.colors.secondaryLabel.copy(alpha = 0.70f), fontSize = 11.sp,
        )
    }
}
