package com.vellabex.core.protocol

/** Contact with names, organization, phones, emails, addresses, URLs and a note. */
data class ContactCard(
    val name: String,
    val given: String = "",
    val family: String = "",
    val middle: String = "",
    val prefix: String = "",
    val suffix: String = "",
    val nickname: String = "",
    val organization: String = "",
    val department: String = "",
    val title: String = "",
    val phones: List<ContactField> = emptyList(),
    val emails: List<ContactField> = emptyList(),
    val addresses: List<ContactAddress> = emptyList(),
    val urls: List<String> = emptyList(),
    val note: String = "",
) {
    /** Phone and email joined for a compact contact preview. */
    val detail: String
        get() = listOf(phones.firstOrNull()?.value, emails.firstOrNull()?.value)
            .filterNotNull()
            .filter { it.isNotEmpty() }
            .joinToString(" · ")

    companion object {
        /** Build a contact from a shared name and its one-line detail (phone · email). */
        fun fromDetail(name: String, detail: String): ContactCard {
            // Splits on the same " · " separator that detail joins with, so a detail produced by
            // detail round-trips into phones and emails.
            val parts = detail.split(" · ").map(String::trim).filter(String::isNotEmpty)
            // Only phones and emails are restored. A part containing '@' becomes an email, and a
            // part matching neither filter is dropped.
            return ContactCard(
                name = name,
                phones = parts.filter(::looksLikePhone).map { ContactField(it) },
                emails = parts.filter { it.contains('@') }.map { ContactField(it) },
            )
        }
    }
}
