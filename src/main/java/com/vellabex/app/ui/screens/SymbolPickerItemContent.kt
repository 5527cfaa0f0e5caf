/*
 * Draws one cell of a lazy symbol grid. The grid passes its item scope and an index, and the item
 * at that index becomes a 56dp accent-tinted circle holding its icon. Tapping the circle passes
 * the item's name to onPick. The list given here must be in the same order as the grid's items, or
 * cells show the wrong symbol.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.vellabex.app.ui.AvatarIcons
import com.vellabex.app.ui.clickableIf
import com.vellabex.app.ui.theme.Truchi

class SymbolPickerItemContent(
    private val items: List<Pair<String, ImageVector>>,
    private val onPick: (String) -> Unit,
) : @Composable LazyGridItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must be within items, or this throws; the name is both the value handed to
        // onPick and the key for the accessibility label.
        val (name, icon) = items[index]
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // clip comes before background, so the rectangular fill is painted only inside the
            // circle, with the accent at 15% alpha.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(Truchi.colors.accent.copy(alpha = 0.15f), RectangleShape)
                    .clickableIf(true) { onPick(name) }
                    .semantics {
                        // The screen-reader label sits on the tappable circle, which is why the
                        // inner Icon below has no description of its own.
                        contentDescription = AvatarIcons.label(name)
                        role = Role.Button
                    },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                    tint = Truchi.colors.accent,
                )
            }
        }
    }
}
