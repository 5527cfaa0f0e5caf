/*
 * Tests the in-app update path from MainActivity against a RelayStub that serves a release
 * description and the APK bytes. startWith puts a release at the relay, creates Ana's account and
 * waits for an active engine with a relay connection. reconnect stops and resumes the activity so
 * a new connection carries the current release. The ArchiveInfo shadow answers package-archive
 * lookups from a map keyed by path, so each test registers the downloaded file's path with the
 * package name, version and signer it should report. The installed app and the archives are given
 * the same signer.
 */
package com.vellabex.app

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.provider.Settings
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vellabex.app.data.AccountPhase
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.update.UpdateChannel
import com.vellabex.app.update.UpdateInstallReceiver
import com.vellabex.app.update.UpdateStep
import com.vellabex.core.api.GosRelease
import com.vellabex.core.api.GosUpdate
import com.vellabex.core.i18n.L
import com.vellabex.core.truchiJson
import java.io.File
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPackageManager
import stubs.keystore.FakeAndroidKeyStore
import stubs.relay.RelayStub

/** The update notice, banner, download, verification and install, from MainActivity against the stub. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InAppUpdateTest.ArchiveInfo::class])
class InAppUpdateTest {
    /**
     * What the phone reads from a downloaded APK (package, version, signers), by file. Robolectric
     * can't read APK signatures on the JVM, so the PackageInfoFlags form of getPackageArchiveInfo
     * (API 33, the one GosUpdater calls) answers from here.
     */
    @Implements(PackageManager::class)
    class ArchiveInfo : ShadowPackageManager() {
        /**
         * archives is static, so a path registered in one test stays for the tests after it.
         */
        companion object {
            val archives = HashMap<String, PackageInfo>()

            /**
             * Any path not put in archives gives null.
             */
            @JvmStatic
            @Implementation
            fun getPackageArchiveInfo(path: String, flags: PackageManager.PackageInfoFlags): PackageInfo? = archives[path]
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: TruchiApp get() = ApplicationProvider.getApplicationContext()
    private val engine: ChatEngine get() = app.engine
    /**
     * 300,000 bytes, each byte i being (i*7) truncated to a byte. release hashes these same bytes.
     */
    private val apk = ByteArray(300_000) { (it * 7).toByte() }

    /** Signed like the installed app: the phone reports this signer for both. */
    private fun signed() = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(CERT))) }

    @Before
    fun installedApp() {
        // Grants these two permissions before each test, so the app already holds them when it
        // launches.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
        // The installed package reports the same signer as the archives, so a downloaded APK's
        // signer matches the app's.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo = signed()
        // Served under the file name that release(70) points at.
        relay.downloads["VellaBex-70.apk"] = apk
    }

    /**
     * release(70) gives version "1.6.70", a URL ending /descargas/VellaBex-70.apk, the hash and
     * size of apk, and the hash of CERT. Passing sha256 changes only the expected file hash.
     */
    private fun release(code: Int, sha256: String = GosUpdate.sha256Hex(apk)): JsonObject = truchiJson.encodeToJsonElement(
        GosRelease.serializer(),
        GosRelease(code, "1.6.$code", "${relay.baseUrl}/descargas/VellaBex-$code.apk", sha256 = sha256, size = apk.size.toLong(), certSha256 = GosUpdate.sha256Hex(CERT)),
    ).jsonObject

    private fun waitFor(what: String, condition: () -> Boolean) = waitUntil(what, { compose.waitForIdle() }, condition)

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Starts the app with [release] at the relay, signs up and waits for the relay's hello. */
    private fun startWith(release: JsonObject): ActivityScenario<MainActivity> {
        // The release is set before launch, so the first connection already reports it.
        relay.gosRelease = release
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor("the create-account screen") { shows(L("onboarding.create")) }
        compose.onNode(hasSetTextAction()).performTextInput("Ana")
        compose.onNodeWithText(L("onboarding.create")).performClick()
        waitFor("the home and the hello") { engine.state.value.phase == AccountPhase.ACTIVE && engine.state.value.relayConnected }
        // The first home asks once for calls on a locked phone (Robolectric grants no full-screen intents).
        compose.onNodeWithText(app.getString(R.string.not_now)).performClick()
        return scenario
    }

    /** Leaves the app and comes back: a new relay link, a new hello. */
    private fun reconnect(scenario: ActivityScenario<MainActivity>) {
        // CREATED stops the activity and the relay link drops. RESUMED reconnects and brings the
        // current gosRelease.
        scenario.moveToState(Lifecycle.State.CREATED)
        waitFor("the relay to drop") { !engine.state.value.relayConnected }
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitFor("the hello again") { engine.state.value.relayConnected }
    }

    @Test
    fun newerReleaseShowsTheBannerOlderDoesNotAndDismissHidesIt() {
        startWith(release(40)).use { scenario ->
            waitFor("the chats") { engine.state.value.chatsSynced }
            assertNull(engine.updateNotice.available.value)
            assertEquals(false, shows(L("notice.updateTitle")))

            relay.gosRelease = release(70)
            reconnect(scenario)
            // The expected body text is built from the same release the relay serves.
            val body = UpdateChannel.INSTANCE.body(truchiJson.decodeFromJsonElement(GosRelease.serializer(), release(70)))
            waitFor("the banner") { shows(L("notice.updateTitle")) && shows(body) }

            compose.onNodeWithContentDescription("Close").performClick()
            waitFor("the banner to go") { !shows(L("notice.updateTitle")) }
            reconnect(scenario)
            assertEquals(false, shows(L("notice.updateTitle")))
        }
    }

    @Test
    fun aReleaseNewerThanTheInstalledVersionIsOfferedAndAdmittedAnOlderOneIsNot() {
        // One above the installed version. Its download and its archive info are registered before
        // the app starts.
        val newer = BuildConfig.VERSION_CODE + 1
        relay.downloads["VellaBex-$newer.apk"] = apk
        // The updater's download path for this version, where ArchiveInfo must find it.
        val archive = File(app.noBackupFilesDir, "update/VellaBex-$newer.apk").path
        ArchiveInfo.archives[archive] = PackageInfo().apply { packageName = app.packageName; longVersionCode = newer.toLong(); signingInfo = signed() }
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        startWith(release(newer)).use {
            // The banner names the installed version as the package gives it.
            val installed = "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
            waitFor("the banner") { compose.onAllNodesWithText(installed, substring = true).fetchSemanticsNodes().isNotEmpty() }
            // The updater is started directly with a version one below the installed one, which
            // has to be refused as not newer.
            engine.updater!!.start(truchiJson.decodeFromJsonElement(GosRelease.serializer(), release(BuildConfig.VERSION_CODE - 1)))
            waitFor("the older one refused") { shows(L("update.fail.notNewer")) }
            compose.onNodeWithText(L("common.close")).performClick()
            compose.onNodeWithText(L("notice.update")).performClick()
            // Install permission was granted above, so the newer release goes straight to
            // Installing.
            waitFor("the newer one admitted") { engine.updater!!.step.value is UpdateStep.Installing }
        }
    }

    @Test
    fun downloadWithAnotherHashFailsWithItsText() {
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // The expected hash differs from the apk's, so the check after download fails.
        startWith(release(70, sha256 = "0".repeat(64))).use {
            waitFor("the banner") { shows(L("notice.update")) }
            compose.onNodeWithText(L("notice.update")).performClick()
            waitFor("the failure") { shows(L("update.failTitle")) && shows(L("update.fail.sha256")) }
            // The step's class is compared, since a Failed value carries more than its type.
            assertEquals(UpdateStep.Failed::class, engine.updater!!.step.value::class)
            compose.onNodeWithText(L("common.close")).performClick()
            waitFor("the dialog to close") { engine.updater!!.step.value == UpdateStep.Idle && !shows(L("update.failTitle")) }
        }
    }

    @Test
    fun permissionThenDownloadVerifyInstallAndTheInstallersSuccessEndsIdle() {
        // The path the updater downloads release 70 to, registered so ArchiveInfo can report
        // version 70 for it.
        val archive = File(app.noBackupFilesDir, "update/VellaBex-70.apk").path
        ArchiveInfo.archives[archive] = PackageInfo().apply { packageName = app.packageName; longVersionCode = 70; signingInfo = signed() }
        // Taken before the install starts: the package manager makes its installer on first use without a lock, and
        // under Robolectric a second one made meanwhile from this thread would see none of the updater's sessions.
        val installer = app.packageManager.packageInstaller
        startWith(release(70)).use { scenario ->
            waitFor("the banner") { shows(L("notice.update")) }
            compose.onNodeWithText(L("notice.update")).performClick()
            // No install permission yet: Settings opens for it, and the update goes on on return.
            waitFor("the permission dialog") { shows(L("update.permissionTitle")) }
            compose.onNodeWithText(L("common.openSettings")).performClick()
            // The settings screen for allowing installs from this app.
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).nextStartedActivity.action)
            shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
            // STARTED then RESUMED imitates returning from Settings, which is when the update
            // continues.
            scenario.moveToState(Lifecycle.State.STARTED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            // The system installer reports on the committed session through its PendingIntent.
            fun status(session: Int): PendingIntent? = PendingIntent.getBroadcast(
                app, session, Intent(app, UpdateInstallReceiver::class.java).setPackage(app.packageName),
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_NO_CREATE,
            )
            waitFor("the install step") {
                shows(L("update.installingTitle")) && installer.mySessions.any { status(it.sessionId) != null }
            }
            val session = installer.mySessions.single().sessionId
            val status = status(session)!!
            // Sends the status PendingIntent an intent with the session id, the status code and
            // any extras, filled in the way the system installer would report.
            fun report(code: Int, extra: Intent.() -> Unit = {}) = status.send(
                app, 0, Intent().putExtra(PackageInstaller.EXTRA_SESSION_ID, session).putExtra(PackageInstaller.EXTRA_STATUS, code).apply(extra),
            )
            // Pending user action carries the installer's confirmation intent. The app starts it
            // and the step returns to Installing.
            report(PackageInstaller.STATUS_PENDING_USER_ACTION) { putExtra(Intent.EXTRA_INTENT, Intent(CONFIRM_INSTALL)) }
            waitFor("the installer's confirmation") { shadowOf(app).peekNextStartedActivity()?.action == CONFIRM_INSTALL }
            waitFor("installing again") { engine.updater!!.step.value is UpdateStep.Installing }
            // A success report brings the updater back to Idle and closes the installing dialog.
            report(PackageInstaller.STATUS_SUCCESS)
            waitFor("idle") { engine.updater!!.step.value == UpdateStep.Idle && !shows(L("update.installingTitle")) }
        }
    }

    companion object {
        /**
         * These bytes are the signer certificate for both the installed app and the archives, and
         * release sends their sha256 as certSha256.
         */
        private val CERT = "the release signer's certificate".toByteArray()
        private const val CONFIRM_INSTALL = "android.content.pm.action.CONFIRM_INSTALL"
        /**
         * One stub for the whole class. Release descriptions and downloads set on it stay from one
         * test to the next.
         */
        private val relay = RelayStub()

        @BeforeClass
        @JvmStatic
        fun startRelay() {
            FakeAndroidKeyStore.install()
            relay.start()
            System.setProperty(ChatEngine.SERVER_PROPERTY, relay.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopRelay() {
            System.clearProperty(ChatEngine.SERVER_PROPERTY)
            relay.stop()
        }
    }
}
