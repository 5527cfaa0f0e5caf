/*
 * Shows a received contact card in a modal bottom sheet: a header with avatar, name and optional
 * subtitle, a grouped list of the card's fields, and two action buttons. Phones and emails are
 * merged into one list of rows that each carry their own icon and tap callback, while addresses
 * are appended after them as plain, non-tappable rows. FieldRow draws every row, and the two label
 * extensions turn the card's kind strings into localized captions. Nothing is composed while
 * LocalCallOnTop is true, so the sheet only appears once the call window no longer covers the app.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.vellabex.app.ui.LocalCallOnTop
import com.vellabex.app.ui.PillStyle
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.clickableIf
import com.vellabex.app.ui.PillButton
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.ContactAddress
import com.vellabex.core.protocol.ContactCard
import com.vellabex.core.protocol.ContactField

/**
 * Sheet for a received contact card. Renders who the contact is, its phones, emails and
 * addresses, and the action buttons "Create new contact" and "Add to existing contact".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactSheet(
    card: ContactCard,
    loading: Boolean,
    onCreateContact: () -> Unit,
    onAddToExisting: () -> Unit,
    onPhoneClick: (String) -> Unit,
    onEmailClick: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Not shown while the call window covers the app.
    if (LocalCallOnTop.current) return
    // Dismissing by swipe or scrim tap only calls onDismiss; the caller must stop composing
    // ContactSheet for it to actually go away.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(),
        containerColor = Truchi.colors.card,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        // Scrolling is applied before the padding, so the padding scrolls with the content, and
        // navigationBarsPadding keeps the buttons clear of the system navigation bar on long
        // cards.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Decorative avatar: a 72dp tinted circle with a 56dp person icon centred in it, so
            // the icon has no content description.
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .clip(CircleShape)
                    .background(Truchi.colors.accent.copy(alpha = 0.14f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    TruchiIcons.person,
                    contentDescription = null,
                    modifier = Modifier.size(56.dp),
                    tint = Truchi.colors.accent,
                )
            }
            Text(
                card.name,
                color = Truchi.colors.label,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            // Blank parts are dropped before joining: title "Lead" with organization "Sales" gives
            // "Lead · Sales", a blank organization gives just "Lead", and both blank give "",
            // which skips the subtitle Text.
            val subtitle = listOf(card.title, card.organization)
                .filter { it.isNotBlank() }.joinToString(" · ")
            if (subtitle.isNotEmpty()) {
                Text(
                    subtitle,
                    color = Truchi.colors.secondaryLabel,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                )
            }
            // The spinner sits between the header and the fields; the buttons below are still
            // composed while it shows.
            if (loading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = Truchi.colors.accent,
                    strokeWidth = 2.dp,
                )
            }

            // Phones come first, then emails, so display order follows this concatenation; two
            // phones and one email give three rows indexed 0 to 2.
            val rows = card.phones.map { Triple(it, TruchiIcons.phone, onPhoneClick) } +
                card.emails.map { Triple(it, TruchiIcons.mail, onEmailClick) }
            // The rounded field group is drawn only if the card has at least one phone, email or
            // address.
            if (rows.isNotEmpty() || card.addresses.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(Truchi.colors.field),
                ) {
                    // A divider precedes every row except the first, so n rows get n−1 dividers,
                    // each inset 16dp from the start.
                    rows.forEachIndexed { i, (field, icon, onClick) ->
                        if (i > 0) {
                            HorizontalDivider(
                                modifier = Modifier.padding(start = 16.dp),
                                color = Truchi.colors.separator,
                            )
                        }
                        // Whether a row is an email is inferred by comparing its icon with the
                        // mail icon, which only works while the phone and mail icons differ; the
                        // tap hands the raw field value to the matching callback.
                        FieldRow(
                            caption = field.label(isEmail = icon == TruchiIcons.mail),
                            value = field.value,
                            icon = icon,
                            onClick = { onClick(field.value) },
                        )
                    }
                    // The first address also gets a divider when phone or email rows precede it:
                    // one phone plus two addresses puts a divider before both addresses.
                    card.addresses.forEachIndexed { i, address ->
                        if (i > 0 || rows.isNotEmpty()) {
                            HorizontalDivider(
                                modifier = Modifier.padding(start = 16.dp),
                                color = Truchi.colors.separator,
                            )
                        }
                        // Addresses pass no icon and no click, so FieldRow shows their value in
                        // the normal label colour and makes the row non-tappable.
                        FieldRow(
                            caption = address.kind.placeLabel(),
                            value = address.formatted,
                            icon = null,
                            onClick = null,
                        )
                    }
                }
            }

            PillButton(
                text = L("attach.createContact"),
                onClick = onCreateContact,
                iconLeft = TruchiIcons.personAdd,
            )
            PillButton(
                text = L("attach.addToExistingContact"),
                onClick = onAddToExisting,
                style = PillStyle.Neutral,
            )
        }
    }
}

/**
 * Renders a caption over a value with an optional trailing icon; the value turns accent-coloured
 * only when the row is tappable.
 */
@Composable
private fun FieldRow(caption: String, value: String, icon: androidx.compose.ui.graphics.vector.ImageVector?, onClick: (() -> Unit)?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableIf(onClick != null) { onClick?.invoke() }
            .padding(horizontal = 16.dp, vertical = 10.dp)
            // One TalkBack stop per row — caption and value read together,
            // the trailing icon is decorative.
            .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The text column takes all remaining width, pinning the icon to the row's end even for
        // short values.
        Column(modifier = Modifier.weight(1f)) {
            Text(caption, color = Truchi.colors.secondaryLabel, fontSize = 13.sp)
            Text(
                value,
                color = if (onClick != null) Truchi.colors.accent else Truchi.colors.label,
                fontSize = 17.sp,
            )
        }
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = Truchi.colors.accent)
        }
    }
}

/**
 * An explicit label on the field always wins; otherwise the kind picks a caption, and a null or
 * unlisted kind such as "fax" falls back to the generic email or phone caption depending on
 * isEmail.
 */
private fun ContactField.label(isEmail: Boolean): String = label ?: when (kind) {
    "cell" -> L("attach.labelMobile")
    "home" -> L("attach.labelHome")
    "work" -> L("attach.labelWork")
    "main" -> L("attach.labelMain")
    "pager" -> L("attach.labelPager")
    "home_fax" -> L("attach.labelHomeFax")
    "work_fax" -> L("attach.labelWorkFax")
    "other" -> L("attach.labelOther")
    else -> if (isEmail) L("attach.labelEmail") else L("attach.labelPhone")
}

/**
 * Only "home" and "work" get their own caption; a null or any other kind shows the generic address
 * caption.
 */
private fun String?.placeLabel() = when (this) {
    "home" -> L("attach.labelHome")
    "work" -> L("attach.labelWork")
    else -> L("attach.labelAddress")
}
