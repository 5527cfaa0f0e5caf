package com.vellabex.core.protocol

/**
 * A structured postal address for a contact.
 */
data class ContactAddress(
    val street: String = "",
    val city: String = "",
    val region: String = "",
    val postcode: String = "",
    val country: String = "",
    /** The kind-of-address label; not part of [formatted]. */
    val kind: String? = null,
) {
    /** The joined, human-readable form (street / "postcode city" / region / country). */
    val formatted: String
        get() {
            // Blank parts are dropped, so there are no empty lines or stray spaces. Postcode
            // "10115" with an empty city gives "10115".
            val cityLine = listOf(postcode, city).filter { it.isNotBlank() }.joinToString(" ")
            return listOf(street, cityLine, region, country)
                .filter { it.isNotBlank() }
                .joinToString("\n")
        }
}
