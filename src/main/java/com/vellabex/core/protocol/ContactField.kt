/*
 * Holds one contact value with an optional kind and label, both null by default.
 */
package com.vellabex.core.protocol

data class ContactField(
    val value: String,
    val kind: String? = null,
    val label: String? = null,
)
