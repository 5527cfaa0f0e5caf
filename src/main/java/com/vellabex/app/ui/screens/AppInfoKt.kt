/*
 * Shows a five-tab info screen whose text comes from an AppInfoCatalog read out of the APK's
 * bundled app-info assets. AppInfoScreen loads the catalog on the IO dispatcher for the current
 * L10n language, then draws a header, the tab picker and a scrolling column for the selected tab.
 * The private composables below turn catalog fields into cards, titles, justified paragraphs,
 * bullets and link rows. The selected tab and the set of open release cards live in saveable state
 * owned by AppInfoScreen and are passed down with callbacks that write back to it.
 */
package com.vellabex.app.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L10n
import com.vellabex.core.info.AppInfoCatalog
import com.vellabex.core.info.CompareRow
import com.vellabex.core.info.InfoSection
import com.vellabex.core.info.InfoTarget
import com.vellabex.core.info.PageLinks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * In-app info screen (About · Privacy · What's New · Comparison · Support).
 * Pure UI over [com.vellabex.core.info.AppInfoCatalog], which is loaded from
 * bundled assets in the current [L10n] language and reloaded when that
 * language changes.
 */
@Composable
fun AppInfoScreen(tab: AppInfoTab, onDone: () -> Unit) {
    // Read during composition because the produceState block below is a coroutine, not a
    // composable, and cannot read LocalContext itself.
    val context = LocalContext.current
    val language = L10n.current
    // Starts as null and is set once the assets have been read; language is a key, so a language
    // change restarts the load for the new language.
    val catalog by produceState<AppInfoCatalog?>(initialValue = null, language) {
        // loadCatalog performs blocking asset reads, so it runs on the IO dispatcher rather than
        // the main thread.
        value = withContext(Dispatchers.IO) { loadCatalog(context, language) }
    }
    // The tab argument only seeds the first value; after that the user's choice survives
    // recreation, and a later change to tab is not picked up.
    var selection by rememberSaveable { mutableStateOf(tab) }
    // Version strings of the open release cards. It starts with the same literal that WhatsNew
    // tags as this version and that VersionFooter prints, so the current release opens by default;
    // these three places must change together.
    var expanded by rememberSaveable { mutableStateOf(listOf("0.4.32")) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Truchi.colors.groupedBackground)
            .safeDrawingPadding(),
        horizontalAlignment = Alignment.Start,
    ) {
        // A fixed 52dp header: Close is aligned to the start and the title is centered across the
        // full width, so the button's size does not shift the title.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Before the catalog arrives the label is an empty string, yet the padded area stays
            // clickable and still calls onDone.
            Text(
                catalog?.labels?.close ?: "",
                color = Truchi.colors.accent,
                fontSize = 17.sp,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .clip(RoundedCornerShape(10.dp))
                    .clickable(role = Role.Button, onClick = onDone)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            )
            Text(
                catalog?.labels?.title ?: "",
                color = Truchi.colors.label,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.align(Alignment.Center),
            )
        }
        // Until the catalog has loaded, nothing below the header is composed; the return leaves
        // only the Column lambda, so the header stays on screen.
        val c = catalog ?: return@Column
        // TabPicker needs the loaded catalog for its labels and reports taps back through the
        // lambda, which updates selection.
        TabPicker(c, selection) { selection = it }
        // Keying on selection gives each tab its own composition group, so the rememberScrollState
        // inside is new for each tab and a switch starts at the top instead of keeping the old
        // offset.
        key(selection) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(start = 20.dp, end = 20.dp, bottom = 32.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Exhaustive over AppInfoTab: a new tab needs a branch here, a label in TabPicker
                // and a place in TabPicker's layout.
                when (selection) {
                    // About, Privacy and Support share one shape: the intro in the secondary
                    // color, one SectionCard per section, then the web links card.
                    AppInfoTab.ABOUT -> {
                        Justified(c.about.intro, Truchi.colors.secondaryLabel)
                        c.about.sections.forEach { SectionCard(it) }
                        WebLinks(c)
                    }
                    AppInfoTab.PRIVACY -> {
                        Justified(c.privacy.intro, Truchi.colors.secondaryLabel)
                        c.privacy.sections.forEach { SectionCard(it) }
                        WebLinks(c)
                    }
                    // Toggling adds an absent version and removes a present one, so the list never
                    // holds duplicates. Example: ["0.4.32"] with a tap on "0.4.31" gives
                    // ["0.4.32", "0.4.31"], and a later tap on "0.4.32" gives ["0.4.31"].
                    AppInfoTab.WHATS_NEW -> WhatsNew(c, expanded) {
                        expanded = if (it in expanded) expanded - it else expanded + it
                    }
                    AppInfoTab.COMPARISON -> Comparison(c)
                    AppInfoTab.SUPPORT -> {
                        Justified(c.support.intro, Truchi.colors.secondaryLabel)
                        c.support.sections.forEach { SectionCard(it) }
                        WebLinks(c)
                    }
                }
                // Inside the scrolling column, after whichever tab's content, so it scrolls with
                // that content.
                VersionFooter()
            }
        }
    }
}

/** Full-width justified paragraph with a 1.3× line height. */
@Composable
private fun Justified(
    text: String,
    color: Color = Truchi.colors.label,
    size: TextUnit = 17.sp,
) {
    // Line height scales with the size: 17sp gives 22.1sp, 15sp gives 19.5sp and 13sp gives
    // 16.9sp.
    Text(
        text,
        modifier = Modifier.fillMaxWidth(),
        color = color,
        fontSize = size,
        lineHeight = size * 1.3f,
        textAlign = TextAlign.Justify,
    )
}

/**
 * The shared card surface, with 14dp rounded corners and 16dp inner padding. spacing sets the gap
 * between children; the default of 0 leaves the gaps to the children, as the release cards in
 * WhatsNew do.
 */
@Composable
private fun Card(spacing: Dp = 0.dp, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(Truchi.colors.card)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/**
 * The title always shows; body, numbered steps and plain bullets each appear only when non-empty,
 * so an empty field leaves no gap. Numbered steps come first and count from 1, so three steps read
 * "1.", "2.", "3.".
 */
@Composable
private fun SectionCard(section: InfoSection) {
    Card(spacing = 8.dp) {
        CenteredTitle(section.title, 17.sp)
        if (section.body.isNotEmpty()) Justified(section.body)
        // The inner column gives list items a 6dp gap, while the card's 8dp separates the title,
        // body and lists.
        if (section.orderedBullets.isNotEmpty()) Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) { section.orderedBullets.forEachIndexed { i, b -> Bullet("${i + 1}.", b, small = true) } }
        if (section.bullets.isNotEmpty()) Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) { section.bullets.forEach { Bullet("•", it) } }
    }
}

/** Every release as a card: a header row that toggles it open, and, when
 *  open, its intro and sections. The current version starts expanded. */
@Composable
private fun WhatsNew(catalog: AppInfoCatalog, expanded: List<String>, onToggle: (String) -> Unit) {
    // The intro sits above the first release card; the cards follow in catalog order.
    Justified(catalog.whatsNewIntro, Truchi.colors.secondaryLabel)
    catalog.releases.forEach { release ->
        val isExpanded = expanded.contains(release.version)
        Card {
            // The whole header row is the tap target, and onClickLabel gives accessibility
            // services the version as the action label.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClickLabel = release.version) { onToggle(release.version) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(release.version, color = Truchi.colors.label, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                // The badge appears only on the release whose version equals this literal; no
                // other release is marked.
                if (release.version == "0.4.32") {
                    Text(catalog.labels.thisVersion, modifier = Modifier.padding(start = 8.dp), color = Truchi.colors.accent, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                }
                // A weighted spacer pushes the chevron to the row's end whatever the version
                // text's width.
                Box(modifier = Modifier.weight(1f))
                // Turns 90° when open. It has no content description, so accessibility relies on
                // the row's click label.
                Icon(TruchiIcons.chevron, contentDescription = null, modifier = Modifier.size(20.dp).rotate(if (isExpanded) 90f else 0f), tint = Truchi.colors.secondaryLabel)
            }
            if (isExpanded) {
                Column(modifier = Modifier.padding(top = 8.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
                    // Inside a release every part is optional; forEach on an empty bullet list
                    // draws nothing.
                    if (release.intro.isNotEmpty()) Justified(release.intro)
                    release.sections.forEach { section ->
                        Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
                            if (section.title.isNotEmpty()) CenteredTitle(section.title, 15.sp)
                            if (section.body.isNotEmpty()) Justified(section.body)
                            section.bullets.forEach { Bullet("•", it) }
                        }
                    }
                }
            }
        }
    }
}

/** The comparison page: the summary card, the wins, the design
 *  differences, and the criterion-by-criterion comparison. All copy comes
 *  from the catalog's `compare` section and `labels`. */
@Composable
private fun Comparison(catalog: AppInfoCatalog) {
    // Content order is fixed here: intro, tinted summary, wins, design differences, then the
    // per-block comparison and a footnote.
    val comparison = catalog.compare
    Justified(comparison.intro, Truchi.colors.secondaryLabel)
    // The summary sits on an accent-tinted card instead of the plain `Card`.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(Truchi.colors.accent.copy(alpha = 0.12f))
            .padding(16.dp),
        contentAlignment = Alignment.TopStart,
    ) { Justified(comparison.summary) }
    // Centered titles; the body under each stays justified.
    CenteredTitle(catalog.labels.compareWins, 20.sp)
    // Wins and design differences share the CompareCard shape; only their group titles differ.
    comparison.wins.forEach { CompareCard(it.title, it.body) }
    CenteredTitle(catalog.labels.compareDesign, 20.sp, Modifier.padding(top = 8.dp))
    comparison.design.forEach { CompareCard(it.title, it.body) }
    CenteredTitle(catalog.labels.compareVs, 20.sp, Modifier.padding(top = 8.dp))
    // A smaller note directly under the comparison title, ahead of every block.
    Justified(catalog.labels.compareVsNote, Truchi.colors.secondaryLabel, 13.sp)
    // Each block adds its label and lead, then one row card per criterion, with a 4dp top padding
    // to separate blocks.
    comparison.blocks.forEach { block ->
        Column(
            modifier = Modifier.padding(top = 4.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            CenteredTitle(block.label, 17.sp)
            Justified(block.lead, Truchi.colors.secondaryLabel, 15.sp)
            block.rows.forEach { CompareRowCard(catalog, it) }
        }
    }
    // A 12sp footnote at 30% of the label color closes the page.
    Justified(comparison.footnote, Truchi.colors.label.copy(alpha = 0.3f), 12.sp)
}

/** A full-width, centered, semibold title in the label color. */
@Composable
private fun CenteredTitle(text: String, size: TextUnit, modifier: Modifier = Modifier) {
    // The caller's modifier is applied before fillMaxWidth, so padding it carries, such as the 8dp
    // top padding from Comparison, comes first.
    Text(
        text,
        modifier = modifier.fillMaxWidth(),
        color = Truchi.colors.label,
        fontSize = size,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
    )
}

/** A titled comparison card: a centered title over a justified body. */
@Composable
private fun CompareCard(title: String, body: String) {
    Card(spacing = 8.dp) {
        CenteredTitle(title, 17.sp)
        Justified(body)
    }
}

/** One criterion of the comparison: a centered title, then our side,
 *  WhatsApp and the others, each under its own label. */
@Composable
private fun CompareRowCard(catalog: AppInfoCatalog, row: CompareRow) {
    // Built on its own Column rather than Card, to get 12dp corners, 14dp padding and 10dp
    // spacing.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Truchi.colors.card)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        CenteredTitle(row.criterion, 15.sp)
        // Only this first entry passes true and gets the accent label. The second label and each
        // pair in row.others, label first and text second, use the secondary color.
        Labeled(catalog.labels.compareUs, row.us, true)
        Labeled(catalog.labels.compareWhatsapp, row.whatsapp, false)
        row.others.forEach { other -> Labeled(other.first, other.second, false) }
    }
}

/** A small semibold label over a justified text; our own side's label
 *  wears the accent, the others the secondary color. */
@Composable
private fun Labeled(label: String, text: String, ours: Boolean) {
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The accent color marks the side passed with ours set to true; any other label uses the
        // secondary color.
        Text(label, color = if (ours) Truchi.colors.accent else Truchi.colors.secondaryLabel, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Justified(text)
    }
}

/** A bullet or numbered step: the marker keeps its natural width and the
 *  text fills the rest of the row. */
@Composable
private fun Bullet(marker: String, text: String, small: Boolean = false) {
    // The marker's line height matches the 17sp × 1.3 of Justified, so the marker sits on the
    // text's first line.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Gray like the prose; numbered steps use a monospace marker.
        Text(marker, color = Truchi.colors.secondaryLabel, fontSize = 17.sp, fontFamily = if (small) FontFamily.Monospace else null, lineHeight = 17.sp * 1.3f)
        // The weighted box gives the text whatever width the marker leaves, so long text wraps
        // under itself, not under the marker.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            Justified(text)
        }
    }
}

/**
 * Draws all five tabs as buttons; the selected one is drawn active, and a tap passes that tab to
 * onSelect.
 */
@Composable
private fun TabPicker(catalog: AppInfoCatalog, selection: AppInfoTab, onSelect: (AppInfoTab) -> Unit) {
    // Maps each tab to its catalog label; the when is exhaustive, so a new tab fails to compile
    // until it has a label.
    val label: (AppInfoTab) -> String = { tab ->
        when (tab) {
            AppInfoTab.ABOUT -> catalog.labels.about
            AppInfoTab.PRIVACY -> catalog.labels.privacy
            AppInfoTab.WHATS_NEW -> catalog.labels.whatsNew
            AppInfoTab.COMPARISON -> catalog.labels.compare
            AppInfoTab.SUPPORT -> catalog.labels.support
        }
    }
    // What's New takes the full width; the other four tabs come in two
    // pairs that split a row each.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The on-screen order differs from the enum order: What's New first, then About with
        // Privacy, then Support with Comparison. Each of the five tabs appears exactly once.
        TabButton(label(AppInfoTab.WHATS_NEW), selection == AppInfoTab.WHATS_NEW, Modifier.fillMaxWidth()) { onSelect(AppInfoTab.WHATS_NEW) }
        listOf(AppInfoTab.ABOUT to AppInfoTab.PRIVACY, AppInfoTab.SUPPORT to AppInfoTab.COMPARISON).forEach { (a, b) ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // weight(1f) on both buttons splits each row evenly between the pair.
                listOf(a, b).forEach { tab ->
                    TabButton(label(tab), selection == tab, Modifier.weight(1f)) { onSelect(tab) }
                }
            }
        }
    }
}

/** A picker button: inactive buttons use the card surface and the label
 *  color, the selected one an accent tint; the label stays on one line. */
@Composable
private fun TabButton(text: String, active: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // Modifier order matters: clip comes before background so the tint follows the rounded
    // corners. The 9dp padding comes after clickable, so the padded area is part of the tap
    // target. Width comes from the caller's modifier.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (active) Truchi.colors.accent.copy(alpha = 0.18f) else Truchi.colors.card)
            .semantics {
                // Reports the active state to accessibility services alongside the Tab role.
                selected = active
            }
            .clickable(role = Role.Tab, onClick = onClick)
            .padding(vertical = 9.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = if (active) Truchi.colors.accent else Truchi.colors.label, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

@Composable
private fun WebLinks(catalog: AppInfoCatalog) {
    // Read during composition because the click lambda below is not composable.
    val uriHandler = LocalUriHandler.current
    // Shared by the About, Privacy and Support tabs; the links come from the catalog in their
    // listed order.
    Card(spacing = 10.dp) {
        CenteredTitle(catalog.labels.webTitle, 17.sp)
        catalog.webLinks.forEach { link ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .clickable(role = Role.Button) {
                        // Any exception from openUri is dropped, so a link that cannot be opened
                        // leaves the screen as it is.
                        runCatching { uriHandler.openUri(link.url) }
                    },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weighted title fills the row, keeping the arrow icon at the end.
                Text(
                    link.title,
                    modifier = Modifier.weight(1f),
                    color = Truchi.colors.accent,
                    fontSize = 17.sp,
                )
                Icon(
                    TruchiIcons.arrowOutward,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Truchi.colors.secondaryLabel,
                )
            }
        }
    }
}

/** Small centered version line under every tab. */
@Composable
private fun VersionFooter() {
    // A fixed string, not taken from the catalog, so it does not change with the language.
    Text(
        "VellaBex 0.4.32 (50)",
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        color = Truchi.colors.label.copy(alpha = 0.3f),
        fontSize = 11.sp,
        textAlign = TextAlign.Center,
    )
}

// MARK: - Catalog loading from the APK's bundled assets

fun appInfoAsset(context: Context, name: String): String? =
    runCatching { context.assets.open("app-info/$name").use { it.readBytes().decodeToString() } }.getOrNull()

/**
 * Passes appInfoAsset as the reader, so the catalog asks for asset names itself; a null from a
 * failed read goes back to AppInfoCatalog.load. The target comes from InfoTarget.forChannel with a
 * fixed channel string.
 */
private fun loadCatalog(context: Context, language: String): AppInfoCatalog =
    AppInfoCatalog.load(language, InfoTarget.forChannel("gos")) { appInfoAsset(context, it) }

/**
 * The terms and privacy addresses for [language] from the bundled assets, or null when they can't
 * be read, so the caller keeps its fallback addresses.
 */
fun loadPageLinks(language: String, context: Context): PageLinks? =
    runCatching { AppInfoCatalog.pageLinks(language) { appInfoAsset(context, it) } }.getOrNull()
