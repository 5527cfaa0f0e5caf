/*
 * Draws one call row in a column styled as a slice of a card, rounding only the outer corners at
 * the list ends and adding a separator under every row except the last. The row item comes from
 * items, while the end checks use calls, so the two lists must line up index for index.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.vellabex.app.ui.theme.Truchi

public class CallsKtCallListLambda00InlinedItemsIndexedDefault3(
    private val items: List<Any?>,
    private val calls: List<Any?>,
    private val onOpen: (CallRowUi) -> Unit,
    private val onCall: (CallRowUi, Boolean) -> Unit
) {
    @Composable
    public operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        var topRadius: Float = 0.0f
        // The cast throws if the entry is not a CallRowUi.
        val item: CallRowUi = items.get(index) as CallRowUi
        // The first and last rows round the outer corners of the card.
        topRadius = if (index == 0) 12.0f else 0.0f
        var bottomRadius: Float = 0.0f
        // With three calls, index 0 gets 12 dp top corners and index 2 gets 12 dp bottom corners.
        // A single call gets both.
        bottomRadius = if (index == calls.lastIndex) 12.0f else 0.0f
        val shape: RoundedCornerShape =
              RoundedCornerShape(topRadius.dp, topRadius.dp, bottomRadius.dp, bottomRadius.dp)
        // Clipping comes before the background, so the card colour stays inside the rounded shape.
        Column(modifier = Modifier.clip(shape).background(Truchi.colors.card, RectangleShape), horizontalAlignment =
              Alignment.Start, verticalArrangement = Arrangement.Top) {
            CallRow(item = item, onOpen = onOpen, onCall = onCall)
            if (index != calls.lastIndex) {
                // The divider starts 66 dp in from the start edge.
                HorizontalDivider(modifier = Modifier.padding(start = 66.dp), color = Truchi.colors.separator)
            }

        }


    }
}
