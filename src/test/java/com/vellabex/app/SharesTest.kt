/*
 * Robolectric tests send contact cards and location pins between the app's engine and a second
 * install through a stub relay started once per class. A fake contacts provider stands in for the
 * phone's contacts, and the shadow location service supplies the device fix. Each test runs inside
 * `meet`, drives the attach sheet or calls engine functions directly, waits for the peer to hold a
 * READY attachment, and then checks the parsed card or pin. Taps on received bubbles are checked
 * through the intents they start, a dial intent or a `geo` URI.
 */
package com.vellabex.app

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.SystemClock
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.contactCard
import com.vellabex.app.data.sendAttachment
import com.vellabex.app.data.sendContact
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.FileMeta
import com.vellabex.core.protocol.Locations
import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredMessage
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.keystore.FakeAndroidKeyStore
import stubs.relay.RelayStub

/** Contacts and locations travel between two installs (the app's engine, Ana, and a [SecondInstall], Bea). */
@RunWith(RobolectricTestRunner::class)
class SharesTest {
    /**
     * The empty rule only serves to find nodes and idle the Compose tree of activities launched by
     * `ActivityScenario`.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: TruchiApp get() = ApplicationProvider.getApplicationContext()
    private val engine: ChatEngine get() = app.engine
    private lateinit var bea: SecondInstall
    private lateinit var chat: String

    /** The phone's contacts: one person, Carla Ruiz, with a mobile number. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            MatrixCursor(arrayOf("mimetype", "display_name", "contact_id", "data1", "data2", "data3")).apply {
                addRow(arrayOf(StructuredName.CONTENT_ITEM_TYPE, "Carla Ruiz", "7", "Carla Ruiz", "Carla", "Ruiz"))
                // In this row, `data1` is the number and `data2` is the phone type as a string. In
                // the name row, `data2` and `data3` hold the given and family names.
                addRow(arrayOf(Phone.CONTENT_ITEM_TYPE, "Carla Ruiz", "7", "+34 600 111 222", Phone.TYPE_MOBILE.toString(), null))
            }
        /**
         * The remaining operations do nothing; the tests only query.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Before
    fun skipPermissionsIntro() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
        Robolectric.buildContentProvider(Contacts::class.java).create("com.android.contacts")
    }

    private fun wait(what: String, condition: () -> Boolean) = waitUntil(what, { compose.waitForIdle() }, condition)

    private fun meet(test: (ActivityScenario<MainActivity>) -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            bea = meetBea(engine) { compose.waitForIdle() }
            wait("Ana's thread with Bea") { engine.state.value.openConversationId != null }
            chat = engine.state.value.openConversationId!!
            try { test(scenario) } finally { bea.stop() }
        }
    }

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Returns the latest attachment received from the other side, or null until one arrives.
     */
    private fun anas(): StoredMessage? = engine.state.value.threads[chat]?.lastOrNull { it.attachment != null && !it.mine }
    private fun beas(): StoredMessage? = bea.state.threads[chat]?.lastOrNull { it.attachment != null && !it.mine }

    @Test
    fun aPickedContactArrivesAsAVCardAndItsSheetDials() = meet { scenario ->
        // Ana picks Carla in the attach sheet; the picker answers with her contact.
        compose.onNodeWithContentDescription(L("chat.attach")).performClick()
        compose.onNodeWithText(L("attach.contact")).performClick()
        compose.waitForIdle()
        // The picker started for a result is answered by hand with the fake contact's data URI.
        scenario.onActivity {
            val shadow = shadowOf(it)
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.android.contacts/data/7")))
        }
        wait("the contact at Bea") { beas()?.attachment?.state == StoredAttachment.READY }
        // `contactCard` parses the received vCard; the `!!` asserts that parsing produced a card.
        val card = runBlocking { bea.engine.contactCard(chat, beas()!!.id) }!!
        assertEquals("Carla Ruiz", card.name)
        assertEquals("+34 600 111 222", card.phones.single().value)
        // Bea sends her back; Ana opens the sheet and dials the number (taps through the click actions).
        bea.engine.sendContact(chat, Uri.parse("content://com.android.contacts/data/7"))
        wait("Carla's bubble at Ana") { anas() != null && shows("Carla Ruiz") }
        // `onLast` selects the received bubble when the name appears more than once. The click
        // action is invoked through semantics rather than a touch.
        compose.onAllNodesWithText("Carla Ruiz").onLast().performSemanticsAction(SemanticsActions.OnClick)
        wait("the contact sheet") { shows(L("attach.createContact")) }
        compose.onAllNodesWithText("+34 600 111 222").onLast().performSemanticsAction(SemanticsActions.OnClick)
        wait("the dialer") { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_DIAL }
        // The number's spaces and `+` are encoded in the data string, so it is decoded before
        // comparing.
        assertEquals("tel:+34 600 111 222", Uri.decode(shadowOf(app).nextStartedActivity.dataString))
    }

    @Test
    fun aVCard21NameInQuotedPrintableReadsDecoded() = meet {
        // vCard 2.1 as other apps write it: quoted-printable marked by a bare parameter.
        val card = "BEGIN:VCARD\r\nVERSION:2.1\r\nFN;CHARSET=UTF-8;QUOTED-PRINTABLE:Jos=C3=A9 Ruiz\r\nEND:VCARD\r\n".toByteArray()
        // The raw vCard bytes are sent as a contact attachment; the lambda builds the stored
        // record around the key the engine supplies.
        runBlocking { engine.sendAttachment(chat, card, null, null) { StoredAttachment(kind = FileMeta.CONTACT, name = "José Ruiz", key = it, size = card.size.toLong()) } }
        wait("the contact at Bea") { beas()?.attachment?.state == StoredAttachment.READY }
        assertEquals("José Ruiz", runBlocking { bea.engine.contactCard(chat, beas()!!.id) }!!.name)
    }

    @Test
    fun aPinAtMyLocationArrivesWithItsCoordinates() = meet {
        // Location permissions are granted only in this test, on top of those granted in
        // `@Before`.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val device = shadowOf(app.getSystemService(LocationManager::class.java))
        device.setLocationEnabled(true)
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        device.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 41.38879; longitude = 2.15899; accuracy = 8f
            // Stamping the fix with the current wall-clock time and elapsed time keeps it recent.
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        compose.onNodeWithContentDescription(L("chat.attach")).performClick()
        compose.onNodeWithText(L("attach.location")).performClick()
        // The check waits until the map shows the device location and has stopped looking for a
        // more accurate fix.
        wait("the map at my location") { shows(L("location.myLocation")) && !shows(L("location.searchingBetter")) }
        compose.onNodeWithText(L("chat.send")).performSemanticsAction(SemanticsActions.OnClick)
        wait("the pin at Bea") { beas()?.attachment?.kind == "location" }
        val pin = beas()!!.attachment!!
        // Whole in its announce, the pin is ready at Bea without a download.
        assertEquals(StoredAttachment.READY, pin.state)
        // A tolerance of 1e-6 degrees allows for rounding of the coordinates in transit.
        assertEquals(41.38879, pin.lat!!, 1e-6)
        assertEquals(2.15899, pin.lng!!, 1e-6)
        // Ana's own pin opens in a maps app.
        compose.onNodeWithText(Locations.copyLine(41.38879, 2.15899)).performSemanticsAction(SemanticsActions.OnClick)
        wait("the maps app") { shadowOf(app).peekNextStartedActivity()?.data?.scheme == "geo" }
    }

    companion object {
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
