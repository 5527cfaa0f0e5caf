/*
 * Builds intents for choosing, picking and inserting contacts, and turns a picked contact's data
 * rows into a ContactCard. read walks a provider cursor row by row, dispatching on each row's MIME
 * type and reading the generic data1..data10 columns through the DATA index list. The kind helpers
 * turn provider TYPE codes into strings on the way in, and phoneType and the inline mappings in
 * insertIntent turn them back on the way out. pickers resolves the legacy and whole-contact
 * ACTION_PICK intents into one list with one explicit intent per component.
 */
package com.vellabex.app.data

import android.content.ComponentName
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import com.vellabex.core.protocol.ContactAddress
import com.vellabex.core.protocol.ContactCard
import com.vellabex.core.protocol.ContactField
import java.io.IOException

/** Intents for picking and inserting contacts, and reading what a picker hands back. */
internal object PickedContacts {

  /** Column names data1..data10 of a data row. */
  private val DATA = (1..10).map { "data$it" }

  /**
   * getColumnIndex returns -1 for an absent column, so every caller checks for a non-negative
   * index before reading.
   */
  private fun columnIndex(cursor: Cursor, column: String): Int = cursor.getColumnIndex(column)

  /** Maps a phone TYPE to a kind, or null for custom and unknown types. */
  private fun phoneKind(type: Int?): String? = when (type) {
    // Several provider types collapse into one kind, so a round trip through insertIntent is
    // lossy: TYPE_WORK_MOBILE reads as cell and is written back as TYPE_MOBILE.
    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
    ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE -> "cell"
    ContactsContract.CommonDataKinds.Phone.TYPE_HOME -> "home"
    ContactsContract.CommonDataKinds.Phone.TYPE_WORK -> "work"
    ContactsContract.CommonDataKinds.Phone.TYPE_MAIN,
    ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN -> "main"
    ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK -> "work_fax"
    ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME -> "home_fax"
    ContactsContract.CommonDataKinds.Phone.TYPE_PAGER,
    ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER -> "pager"
    ContactsContract.CommonDataKinds.Phone.TYPE_OTHER -> "other"
    else -> null
  }

  /**
   * Only home, work and other have kinds; any other email TYPE, including custom, yields null.
   */
  private fun emailKind(type: Int?): String? = when (type) {
    ContactsContract.CommonDataKinds.Email.TYPE_HOME -> "home"
    ContactsContract.CommonDataKinds.Email.TYPE_WORK -> "work"
    ContactsContract.CommonDataKinds.Email.TYPE_OTHER -> "other"
    else -> null
  }

  /** Phone TYPE for inserting: custom when labelled, otherwise by kind, with other as the fallback. */
  private fun phoneType(field: ContactField): Int = if (field.label != null) ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM
  else when (field.kind) {
    "cell" -> ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
    "home" -> ContactsContract.CommonDataKinds.Phone.TYPE_HOME
    "work" -> ContactsContract.CommonDataKinds.Phone.TYPE_WORK
    "main" -> ContactsContract.CommonDataKinds.Phone.TYPE_MAIN
    "work_fax" -> ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK
    "home_fax" -> ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME
    "pager" -> ContactsContract.CommonDataKinds.Phone.TYPE_PAGER
    else -> ContactsContract.CommonDataKinds.Phone.TYPE_OTHER
  }

  /**
   * The TYPE column is compared as its raw string, and 0 is TYPE_CUSTOM in the provider's base
   * types, so the label survives only on custom rows with a non-empty label; a "work" row's
   * leftover label is dropped.
   */
  private fun customLabel(type: String, label: String): String? = if (type == "0" && label.isNotEmpty()) label else null

  /**
   * Reads the data rows of the first contact at [uri] into a card, or null when it has no name, phone or email.
   */
  @Throws(IOException::class)
  fun read(resolver: ContentResolver, uri: Uri): ContactCard? {
    // Each scalar stays empty unless a matching row sets it; when several rows of one kind appear,
    // the last one wins.
    var name = ""
    var given = ""
    var family = ""
    var middle = ""
    var prefix = ""
    var suffix = ""
    var org = ""
    var title = ""
    var dept = ""
    var nick = ""
    val phones = mutableListOf<ContactField>()
    val emails = mutableListOf<ContactField>()
    val addresses = mutableListOf<ContactAddress>()
    val urls = mutableListOf<String>()
    // A null cursor leaves every value empty, so read then returns null.
    resolver.query(uri, null, null, null, null)?.use { cursor ->
      val mimeIdx = columnIndex(cursor, ContactsContract.Data.MIMETYPE)
      val displayIdx = columnIndex(cursor, ContactsContract.Contacts.DISPLAY_NAME)
      val contactIdIdx = columnIndex(cursor, ContactsContract.Data.CONTACT_ID)
      // idx[n - 1] holds the cursor position of column data<n>, or -1 when the cursor lacks it.
      val idx = DATA.map { columnIndex(cursor, it) }
      // Reads data<n> by its 1-based number, trimmed, with absent columns and null values both
      // giving "".
      fun cell(n: Int): String {
        val i = idx[n - 1]
        return if (i >= 0) cursor.getString(i)?.trim().orEmpty() else ""
      }
      var forContact: String? = null
      while (cursor.moveToNext()) {
        val rowForContact = if (contactIdIdx >= 0) cursor.getString(contactIdIdx) else null
        // The first row fixes the contact id, and later rows with a different non-null id are
        // skipped, so a multi-contact result yields only the first contact. Rows without an id are
        // always kept, and while the id is still null the next row's id takes its place.
        if (forContact == null) forContact = rowForContact else if (rowForContact != null && rowForContact != forContact) continue
        // DISPLAY_NAME is taken from the first row that carries a non-empty one.
        if (name.isEmpty() && displayIdx >= 0) name = cursor.getString(displayIdx)?.trim().orEmpty()
        val mime = if (mimeIdx >= 0) cursor.getString(mimeIdx) else null ?: continue
        when (mime) {
          ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
            // StructuredName stores given in data2, family in data3, prefix in data4, middle in
            // data5 and suffix in data6.
            given = cell(2)
            family = cell(3)
            middle = cell(5)
            prefix = cell(4)
            suffix = cell(6)
            // data1 holds the display name, used only when no row supplied DISPLAY_NAME.
            if (name.isEmpty()) name = cell(1)
          }
          ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> {
            // Organization keeps company in data1, title in data4 and department in data5.
            org = cell(1)
            title = cell(4)
            dept = cell(5)
          }
          ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE -> {
            // StructuredPostal keeps formatted in data1, type in data2, street in data4, city in
            // data7, region in data8, postcode in data9 and country in data10.
            val address = ContactAddress(
              street = cell(4),
              city = cell(7),
              region = cell(8),
              postcode = cell(9),
              country = cell(10),
              kind = when (cell(2).toIntOrNull()) {
                // Only home and work keep a kind; other and custom types become null.
                ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME -> "home"
                ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK -> "work"
                else -> null
              },
            )
            // A provider that only filled FORMATTED_ADDRESS saves it as the street — lossy, but better than saying the contact had no address.
            val kept = if (address.formatted.isEmpty()) address.copy(street = cell(1)) else address
            // An address with an empty formatted value, even after the fallback to data1, is not
            // kept.
            if (kept.formatted.isNotEmpty()) addresses.add(kept)
          }
          // Rows whose number (data1) is empty are dropped; data2 is the type and data3 the label.
          ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> cell(1).takeIf { it.isNotEmpty() }
            ?.let { phones.add(ContactField(it, phoneKind(cell(2).toIntOrNull()), customLabel(cell(2), cell(3)))) }
          // Emails follow the same data1/data2/data3 layout and the same empty-value rule as
          // phones.
          ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> cell(1).takeIf { it.isNotEmpty() }
            ?.let { emails.add(ContactField(it, emailKind(cell(2).toIntOrNull()), customLabel(cell(2), cell(3)))) }
          ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE -> cell(1).takeIf { it.isNotEmpty() }?.let { urls.add(it) }
          ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE -> nick = cell(1)
        }
      }
    }
    // Builds a name from its parts when no display name was found, skipping blanks: prefix "Dr",
    // given "Ana", family "Ruiz" give "Dr Ana Ruiz".
    if (name.isEmpty()) name = listOf(prefix, given, middle, family, suffix).filter { it.isNotBlank() }.joinToString(" ")
    // A contact with only addresses, URLs or organization data and no name, phone or email is
    // treated as nothing picked.
    if (name.isEmpty() && phones.isEmpty() && emails.isEmpty()) return null
    return ContactCard(
      name = name.ifEmpty { "Contacto" },
      given = given,
      family = family,
      middle = middle,
      prefix = prefix,
      suffix = suffix,
      organization = org,
      department = dept,
      title = title,
      nickname = nick,
      phones = phones,
      emails = emails,
      addresses = addresses,
      urls = urls,
    )
  }

  /** Package of the stub picker, which is sorted behind every other picker. */
  private const val STUB_PICKER = "com.android.contactspicker"

  /** Data kinds requested from the system contact picker. */
  private val REQUESTED = arrayListOf(
    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
    ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE,
    ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE,
  )

  /**
   * The classic picker over phone numbers.
   */
  fun legacyIntent(): Intent = Intent(Intent.ACTION_PICK).setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE)

  /**
   * The system contact picker for a single contact, on SDK 37 and later; null before.
   */
  fun modernIntent(): Intent? {
    // Callers get null below SDK 37 and must pick another intent.
    if (Build.VERSION.SDK_INT < 37) return null
    return Intent("android.provider.action.PICK_CONTACTS")
      .putStringArrayListExtra("android.provider.extra.PICK_CONTACTS_REQUESTED_DATA_FIELDS", REQUESTED)
      .putExtra("android.provider.extra.PICK_CONTACTS_SELECTION_LIMIT", 1)
      // Match any of the requested fields, not all of them.
      .putExtra("android.provider.extra.PICK_CONTACTS_MATCH_ALL_DATA_FIELDS", false)
  }

  /**
   * The exported pickers worth launching, one per component, with the stub after the others.
   */
  fun pickers(manager: PackageManager): List<Intent> {
    // Set.add returns false for a component already seen, so the first intent that resolves to a
    // component is kept and later ones are dropped.
    val seen = mutableSetOf<ComponentName?>()
    // sortedBy is stable and false sorts first, so the stub goes last among all pickers
    // and the rest keep resolver order.
    return listOf(legacyIntent(), contactsIntent()).flatMap { intent ->
      manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        .filter { it.activityInfo?.exported == true }
        .sortedBy { it.activityInfo.packageName == STUB_PICKER }
        .map { Intent(intent).setClassName(it.activityInfo.packageName, it.activityInfo.name) }
    }.filter { seen.add(it.component) }.sortedBy { it.component?.packageName == STUB_PICKER }
  }

  /**
   * Opens the contacts editor prefilled with the card; with [editExisting] the user may add it to an existing contact instead.
   */
  fun insertIntent(card: ContactCard, editExisting: Boolean): Intent {
    // INSERT_OR_EDIT lets the user choose an existing contact to merge into; INSERT always starts
    // a new contact.
    val intent = if (editExisting) {
      Intent(Intent.ACTION_INSERT_OR_EDIT).setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE)
    } else {
      Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
    }
    intent.putExtra(ContactsContract.Intents.Insert.NAME, card.name)
    // Each ContentValues in this list becomes one data row in the editor, and its MIMETYPE tells
    // the editor which kind of row it is.
    val data = arrayListOf<ContentValues>()
    card.phones.forEach {
      data.add(
        ContentValues().apply {
          put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
          put(ContactsContract.CommonDataKinds.Phone.NUMBER, it.value)
          // A label forces TYPE_CUSTOM regardless of kind, and LABEL then carries the text shown
          // for that custom type.
          put(ContactsContract.CommonDataKinds.Phone.TYPE, phoneType(it))
          it.label?.let { label -> put(ContactsContract.CommonDataKinds.Phone.LABEL, label) }
        },
      )
    }
    card.emails.forEach {
      data.add(
        ContentValues().apply {
          put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
          put(ContactsContract.CommonDataKinds.Email.ADDRESS, it.value)
          put(
            ContactsContract.CommonDataKinds.Email.TYPE,
            if (it.label != null) {
              // Same precedence as phones: a label wins over the kind, and an unknown kind falls
              // back to TYPE_OTHER.
              ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM
            } else {
              when (it.kind) {
                "home" -> ContactsContract.CommonDataKinds.Email.TYPE_HOME
                "work" -> ContactsContract.CommonDataKinds.Email.TYPE_WORK
                else -> ContactsContract.CommonDataKinds.Email.TYPE_OTHER
              }
            },
          )
          it.label?.let { label -> put(ContactsContract.CommonDataKinds.Email.LABEL, label) }
        },
      )
    }
    // The organization row is written only when company or title is non-blank, so a department on
    // its own is not written.
    if (card.organization.isNotBlank() || card.title.isNotBlank()) {
      data.add(
        ContentValues().apply {
          put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
          put(ContactsContract.CommonDataKinds.Organization.COMPANY, card.organization)
          put(ContactsContract.CommonDataKinds.Organization.TITLE, card.title)
          put(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, card.department)
        },
      )
    }
    card.addresses.forEach {
      data.add(
        ContentValues().apply {
          put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
          put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, it.street)
          put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, it.city)
          put(ContactsContract.CommonDataKinds.StructuredPostal.REGION, it.region)
          put(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, it.postcode)
          put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, it.country)
          // Address kinds other than home and work are written as TYPE_OTHER.
          put(
            ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
            when (it.kind) {
              "home" -> ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME
              "work" -> ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK
              else -> ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER
            },
          )
        },
      )
    }
    card.urls.forEach {
      data.add(
        ContentValues().apply {
          put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
          put(ContactsContract.CommonDataKinds.Website.URL, it)
          // Every URL is written as a homepage, because read keeps no website type.
          put(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE)
        },
      )
    }
    if (card.nickname.isNotBlank()) {
      data.add(
        ContentValues().apply {
          put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
          put(ContactsContract.CommonDataKinds.Nickname.NAME, card.nickname)
        },
      )
    }
    // A note row is added only when the card carries non-blank note text.
    if (card.note.isNotBlank()) {
      data.add(
        ContentValues().apply {
          put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
          put(ContactsContract.CommonDataKinds.Note.NOTE, card.note)
        },
      )
    }
    // Data rows are attached only here, after every list has been filled; the editor prefills from
    // this list.
    intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data)
    return intent
  }

  /** Picks a whole contact rather than a phone number. */
  private fun contactsIntent(): Intent = Intent(Intent.ACTION_PICK).setType(ContactsContract.Contacts.CONTENT_TYPE)
}
