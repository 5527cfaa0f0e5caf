/*
 * Builds the legal-screen footer by stacking two centered texts: the "info.lastUpdated" string,
 * filled with AppMeta's locale-formatted date, above the build version label.
 */
package com.vellabex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L

/** The shared legal-footer meta lines (last-updated + build version). Both lines use the
 *  `secondaryLabel` color at 0.7 alpha. */
@Composable
fun AppMetaFooter() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The date fills the "date" argument of L. AppMeta.lastUpdated falls back to the raw ISO
        // string if parsing fails, so this line always has a value.
        Text(
            L("info.lastUpdated", "date" to AppMeta.lastUpdated),
            color = Truchi.colors.secondaryLabel.copy(alpha = 0.7f),
            fontSize = 12.sp,
        )
        // versionLabel is a fixed string shown as is, without going through L.
        Text(AppMeta.versionLabel, color = Truchi.colors.secondaryLabel.copy(alpha = 0.7f), fontSize = 11.sp)
    }
}
