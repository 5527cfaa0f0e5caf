package com.vellabex.app.ui

import android.app.Activity
import android.app.Application
import android.app.LocaleManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.compose.runtime.mutableStateOf
import com.vellabex.app.link.LinkChannel
import com.vellabex.app.push.Notifier
import com.vellabex.core.i18n.AppLanguage
import com.vellabex.core.i18n.L10n
import java.io.File
import java.util.Locale

/**
 * App language selection: persisted in preferences, mirrored to the shared
 * L10n reader and, on Android 13+, to the system's per-app locale.
 */
internal object AppLocale {
    /**
     * The preference file and key are shared with set() and followSystem(), so renaming either
     * loses the saved choice.
     */
    private const val PREFS = "language"
    private const val KEY = "code"
    private val state = mutableStateOf(L10n.code)

    val code: String get() = state.value

    fun start(application: Application) {
        val prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A stored code no longer in AppLanguage.all counts as absent and falls through to the
        // first-run choice.
        val stored = prefs.getString(KEY, null)?.takeIf(::supported)
        // Only a missing stored value reaches this branch, and the result is written back, so the
        // account-file check and phone languages decide only the first launch.
        val chosen = stored ?: (if (hasAccountFromBefore(application)) {
            "es"       // existing user keeps Spanish
        } else {
            AppLanguage.initial(phoneLanguages())
        }).also { prefs.edit().putString(KEY, it).apply() }
        // A per-app choice made in the system settings outranks the persisted value.
        val systemChosen = systemChoice(application)?.takeIf { it != chosen }
        // Persisting the system choice makes later starts read it as the stored value.
        if (systemChosen != null) prefs.edit().putString(KEY, systemChosen).apply()
        val effective = systemChosen ?: chosen
        // Region comes from the device locale, not the app language; an empty country becomes
        // null.
        L10n.region = Resources.getSystem().configuration.locales[0]?.country
            ?.takeIf { it.isNotEmpty() }
        // L10n reads through the Compose state, so composables that read text recompose when use()
        // changes it.
        L10n.reader = { state.value }
        use(effective)
        pushToSystem(application, effective)
    }

    /** Switch live: recompose with the new language, hand it to the system and
        rewrite the notification channel labels built against the old one. */
    fun set(context: Context, code: String) {
        // Unsupported or unchanged codes return early, with no write, system push or channel
        // relabel.
        if (!supported(code) || code == state.value) return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString(KEY, code).apply()
        use(code)
        pushToSystem(context, code)
        relabelNotifications(context)
    }

    /** Adopts a per-app language that was changed in the system settings. */
    fun followSystem(context: Context) {
        val system = systemChoice(context) ?: return
        if (system == state.value) return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString(KEY, system).apply()
        // No pushToSystem here, since the system already holds this language.
        use(system)
        relabelNotifications(context)
    }

    /** Apply the process default to an Activity; below Android 13 the locale
        is also set through an override configuration. */
    fun apply(activity: Activity) {
        Locale.setDefault(L10n.locale())
        // On Android 13+ the per-app locale pushed to LocaleManager does this job instead of an
        // override configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return
        val configuration = Configuration().apply { setLocale(L10n.locale()) }
        // Android rejects this call once the activity's resources have been used, so it must run
        // early in the activity's setup.
        activity.applyOverrideConfiguration(configuration)
    }

    private fun use(code: String) {
        L10n.code = code
        state.value = code
        Locale.setDefault(L10n.locale(code))
    }

    /**
     * Only the first per-app locale counts, reduced by AppLanguage.base; an unsupported result is
     * treated as no choice.
     */
    private fun systemChoice(context: Context): String? = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> null
        else -> context.getSystemService(LocaleManager::class.java)
            ?.applicationLocales
            ?.takeUnless { it.isEmpty }
            ?.get(0)
            ?.toLanguageTag()
            ?.let { AppLanguage.base(it) }
            ?.takeIf(::supported)
    }

    private fun relabelNotifications(context: Context) {
        Notifier.createChannels(context.applicationContext)
        LinkChannel.relabel(context.applicationContext)
    }

    private fun pushToSystem(context: Context, code: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val manager = context.getSystemService(LocaleManager::class.java) ?: return
        // A single-tag list, compared by tag string so an unchanged choice isn't written again.
        val requested = LocaleList.forLanguageTags(code)
        // Only push when the system's list differs from the requested one.
        if (manager.applicationLocales.toLanguageTags() != requested.toLanguageTags()) {
            manager.applicationLocales = requested
        }
    }

    /** A stored account file means the app was used before. */
    private fun hasAccountFromBefore(context: Context): Boolean =
        File(context.filesDir, "secure/state.bin").isFile

    /** The phone's language tags, in preference order. */
    private fun phoneLanguages(): List<String> =
        Resources.getSystem().configuration.locales.let { locales ->
            List(locales.size()) { index -> locales[index].toLanguageTag() }
        }

    private fun supported(code: String): Boolean = AppLanguage.all.any { it.code == code }
}
