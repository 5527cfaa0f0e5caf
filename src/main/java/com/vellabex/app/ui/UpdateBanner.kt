/*
 * Draws a full-width update notice card with an accent downward-arrow icon, a text column, and a
 * dismiss button at the end. The text column holds a title, the caller's message and a tappable
 * update link. Colors come from the Truchi theme and labels from L lookups. The banner keeps no
 * state, so tapping the link or the close button only calls the onUpdate or onDismiss lambda.
 */
package com.vellabex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L

// Circle with a downward arrow, drawn on a 24x24 viewport.
private val ArrowDownCircle: ImageVector = ImageVector.Builder(
  defaultWidth = 24.dp,
  defaultHeight = 24.dp,
  viewportWidth = 24f,
  viewportHeight = 24f,
).addPath(
  pathData = addPathNodes("M12,2C6.48,2 2,6.48 2,12s4.48,10 10,10 10,-4.48 10,-10S17.52,2 12,2zM12,16l-4,-4h3V8h2v4h3l-4,4z"),
  fill = SolidColor(Color.Black),
).build()

/**
 * Nothing here hides the banner, so dismissal only takes effect if the caller stops composing it
 * when onDismiss runs.
 */
@Composable
public fun UpdateBanner(
  message: String,
  onUpdate: () -> Unit,
  onDismiss: () -> Unit,
) {
  val t = Truchi.colors
  // There is no end padding because the 44dp close button supplies its own touch area at the right
  // edge.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .background(t.card, RectangleShape)
      .padding(start = 12.dp, top = 12.dp, bottom = 12.dp),
    verticalAlignment = Alignment.Top,
    horizontalArrangement = Arrangement.spacedBy(10.dp),
  ) {
    // The icon is decorative, so contentDescription is null and the title text carries the meaning
    // for screen readers.
    Icon(
      imageVector = ArrowDownCircle,
      contentDescription = null,
      tint = t.accent,
      modifier = Modifier.size(20.dp),
    )
    // weight(1f) gives this column all the width left after the icon and close button, so long
    // messages wrap instead of pushing the button off.
    Column(
      modifier = Modifier.weight(1f),
      verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
      Text(L("notice.updateTitle"), color = t.label, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
      Text(message, color = t.secondaryLabel, fontSize = 13.sp)
      Text(
        L("notice.update"),
        color = t.accent,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.clickable(onClick = onUpdate),
      )
    }
    IconButton(onClick = onDismiss, modifier = Modifier.sizeIn(minWidth = 44.dp, minHeight = 44.dp)) {
      Icon(TruchiIcons.close, contentDescription = "Close", tint = t.secondaryLabel, modifier = Modifier.size(20.dp))
    }
  }
}
