/*
 * Compose screens for the account onboarding flow: creating an account, waiting for approval,
 * being denied, and finding the account missing from the server. Each public screen is a
 * CenteredColumn that holds a BrandHeader and a CardSection. The screens keep no state of their
 * own and take name, busy, error and the callbacks from the caller. The create screen adds a legal
 * notice and a footer whose terms and privacy addresses come from webPages, which loads them off
 * the main thread and uses the constants below until that load returns.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.R
import com.vellabex.app.ui.CardSection
import com.vellabex.app.ui.LanguageCapsules
import com.vellabex.app.ui.PillButton
import com.vellabex.app.ui.PillStyle
import com.vellabex.app.ui.TruchiField
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L
import com.vellabex.core.i18n.L10n
import com.vellabex.core.info.PageLinks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Single-character markers put into the localized termsNotice sentence in place of its terms and
 * privacy placeholders, so TermsNotice can find where each link goes. The split loop relies on
 * each marker being exactly one character long.
 */
private const val TERMS_SLOT = "\u0001"
private const val PRIVACY_SLOT = "\u0002"
/**
 * Fallback addresses used by webPages while the page links are still loading, or when the loaded
 * field is null.
 */
private const val TERMS_URL = "https://app.example/terminos"
private const val PRIVACY_URL = "https://app.example/privacidad"

/**
 * The caller owns name, busy and error and receives every edit through onNameChange. The create
 * button is enabled only when the name has non-blank text and no request is running.
 */
@Composable
fun CreateAccountScreen(
    name: String,
    onNameChange: (String) -> Unit,
    onCreate: () -> Unit,
    busy: Boolean,
    error: String?,
    // Abre una pestaña de información desde el pie. Por defecto no hace nada.
    onInfoTab: (AppInfoTab) -> Unit = {},
) = CenteredColumn {
    // Selector de idioma en la pantalla de bienvenida, antes del alta.
    LanguageCapsules(Modifier.padding(bottom = 16.dp))
    BrandHeader(L("onboarding.subtitle"))
    Spacer(Modifier.height(12.dp))

    CardSection {
        Text(L("onboarding.nameLabel"), color = Truchi.colors.secondaryLabel,
            fontSize = 16.sp, fontWeight = FontWeight.Medium)
        // The keyboard submit action repeats the button's enabled check, so pressing enter cannot
        // start a create while busy or with a blank name.
        TruchiField(
            value = name, onValueChange = onNameChange, placeholder = "",
            onSubmit = { if (name.isNotBlank() && !busy) onCreate() },
        )
        PillButton(
            text = if (busy) L("onboarding.creating") else L("onboarding.create"),
            onClick = onCreate, enabled = !busy && name.isNotBlank(),
        )
        // Aviso de términos con enlaces a las páginas web.
        TermsNotice()
        error?.let { Text(it, color = Truchi.colors.danger, fontSize = 14.sp) }
        // Aviso de que la cuenta queda ligada a este dispositivo.
        Row(verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Icon(TruchiIcons.smartphone, null,
                Modifier.padding(top = 1.dp).size(14.dp),
                tint = Truchi.colors.secondaryLabel)
            Text(L("onboarding.deviceBound"), color = Truchi.colors.secondaryLabel,
                fontSize = 12.sp, textAlign = TextAlign.Justify)
        }
    }
    InfoFooter(onInfoTab)
}

/** Pie con enlaces a Información · Privacidad · Términos · Soporte. */
@Composable
private fun InfoFooter(onTabClick: (AppInfoTab) -> Unit) {
    // Read during composition because LocalUriHandler is a composition local; the terms click
    // lambda captures this instance.
    val uriHandler = LocalUriHandler.current
    // This call runs its own load of the page links, separate from the one in TermsNotice, and
    // only the terms address (first) is used here.
    val webPages = webPages()
    Row(
        Modifier.padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FooterLink(L("onboarding.footerInfo")) { onTabClick(AppInfoTab.ABOUT) }
        FooterDot()
        FooterLink(L("onboarding.footerPrivacy")) { onTabClick(AppInfoTab.PRIVACY) }
        FooterDot()
        FooterLink(L("onboarding.footerTerms")) {
            // Terms opens as a web page instead of an in-app tab. Any exception from openUri, such
            // as no app able to handle the address, is dropped, so the tap simply does nothing.
            runCatching { uriHandler.openUri(webPages.first) }
        }
        FooterDot()
        FooterLink(L("onboarding.footerSupport")) { onTabClick(AppInfoTab.SUPPORT) }
    }
}

@Composable
private fun FooterLink(text: String, onClick: () -> Unit) {
    // clickable comes before padding, so the 6dp vertical padding is inside the tap area and makes
    // the small links easier to hit.
    Text(text, color = Truchi.colors.secondaryLabel, fontSize = 13.sp,
        modifier = Modifier.clickable(onClick = onClick).padding(vertical = 6.dp))
}

@Composable
private fun FooterDot() {
    Text("·", color = Truchi.colors.secondaryLabel.copy(alpha = 0.5f), fontSize = 13.sp)
}

/**
 * Construye el aviso legal con los enlaces ya separados:
 * el título del documento es enlace (ancla) y el resto del texto no.
 */
@Composable
private fun TermsNotice() {
    val linkStyle = TextLinkStyles(SpanStyle(color = Truchi.colors.accent))
    val webPages = webPages()
    val terms = webPages.first
    val privacy = webPages.second
    // The placeholders are filled with the marker characters, so each translation can place the
    // two links in whatever order its grammar needs.
    val text = L("onboarding.termsNotice", "terms" to TERMS_SLOT, "privacy" to PRIVACY_SLOT)
    val annotated = buildAnnotatedString {
        // Marcadores TERMS_SLOT (términos) y PRIVACY_SLOT (privacidad) según la frase del idioma.
        var rest = text
        while (rest.isNotEmpty()) {
            val ti = rest.indexOf(TERMS_SLOT)
            val pi = rest.indexOf(PRIVACY_SLOT)
            // Takes whichever marker comes first. A -1 from indexOf means the marker is absent and
            // is filtered out, and if neither marker remains, the rest is plain text. Example: for
            // "Read T or P" with T at 5 and P at 10, the loop appends "Read " and the terms link,
            // then continues on " or P", where P is now at 4.
            val next = listOf(ti, pi).filter { it >= 0 }.minOrNull() ?: -1
            if (next < 0) { append(rest); break }
            append(rest.substring(0, next))
            // next equals ti only when the terms marker is the nearer one, because the two markers
            // cannot share an index.
            if (next == ti) {
                pushLink(LinkAnnotation.Url(terms, linkStyle))
                append(L("onboarding.termsLink")); pop()
            } else {
                pushLink(LinkAnnotation.Url(privacy, linkStyle))
                append(L("settings.infoPrivacy")); pop()
            }
            // Skips just the one marker character. A marker missing from the translation yields no
            // link, and a repeated marker yields a link each time it appears.
            rest = rest.substring(next + 1)
        }
    }
    Text(
        annotated,
        Modifier.fillMaxWidth(),
        color = Truchi.colors.secondaryLabel,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
}

/** Enlaces de términos y privacidad, con valores por defecto si no cargaron. */
@Composable
private fun webPages(): Pair<String, String> {
    val context = LocalContext.current
    val lang = L10n.current
    // The state starts as null, so the first frames show the fallback addresses. lang is a key of
    // produceState, so the load runs again whenever the language changes.
    val links by produceState<PageLinks?>(null, lang) {
        value = withContext(Dispatchers.IO) { loadPageLinks(lang, context) }
    }
    val terms = links?.terms ?: TERMS_URL
    val privacy = links?.privacy ?: PRIVACY_URL
    return terms to privacy
}

/**
 * Both buttons are disabled while busy, so a check and a withdraw cannot run at the same time.
 */
@Composable
fun PendingApprovalScreen(
    displayName: String,
    onCheckNow: () -> Unit,
    onWithdraw: () -> Unit,
    busy: Boolean,
) = CenteredColumn {
    BrandHeader(L("onboarding.pendingSent", "name" to displayName))
    Spacer(Modifier.height(12.dp))
    CardSection {
        Text(L("onboarding.pendingTitle"), color = Truchi.colors.label,
            fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        Text(L("onboarding.pendingBody"), color = Truchi.colors.secondaryLabel, fontSize = 15.sp)
        PillButton(L("onboarding.checkNow"), onClick = onCheckNow, enabled = !busy,
            style = PillStyle.Neutral)
        PillButton(L("onboarding.withdraw"), onClick = onWithdraw, enabled = !busy,
            style = PillStyle.Danger)
    }
}

@Composable
fun DeniedScreen(onStartOver: () -> Unit) = CenteredColumn {
    BrandHeader(L("onboarding.denied"))
    Spacer(Modifier.height(12.dp))
    CardSection {
        PillButton(L("onboarding.startOver"), onClick = onStartOver)
    }
}

@Composable
fun AccountGoneScreen(onStartOver: () -> Unit, onCheckNow: () -> Unit, busy: Boolean) =
    CenteredColumn {
        BrandHeader(L("account.goneFromServer"))
        Spacer(Modifier.height(12.dp))
        CardSection {
            PillButton(L("onboarding.startOver"), onClick = onStartOver, enabled = !busy)
            PillButton(L("onboarding.checkNow"), onClick = onCheckNow, enabled = !busy,
                style = PillStyle.Neutral)
        }
    }

@Composable
private fun CenteredColumn(content: @Composable () -> Unit) {
    // spacedBy with CenterVertically centers the whole stack and puts 12dp between children. The
    // Image and Texts from BrandHeader are direct children too, so they get the same gaps, and the
    // 12dp Spacer after the header adds to them. imePadding shrinks the area when the keyboard
    // opens.
    Column(
        Modifier.fillMaxSize().background(Truchi.colors.groupedBackground)
            .safeDrawingPadding().imePadding().padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) { content() }
}

@Composable
private fun BrandHeader(subtitle: String) {
    // Logo de la marca (brand_logo) arriba + título.
    Image(
        painter = painterResource(R.drawable.brand_logo),
        contentDescription = null,
        modifier = Modifier.size(76.dp),
    )
    // The title is a fixed string and does not go through L.
    Text("Charla", color = Truchi.colors.label, fontSize = 34.sp, fontWeight = FontWeight.Bold)
    Text(subtitle, color = Truchi.colors.secondaryLabel, fontSize = 16.sp, textAlign = TextAlign.Center)
}
