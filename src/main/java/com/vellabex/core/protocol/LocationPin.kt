package com.vellabex.core.protocol

import kotlinx.serialization.Serializable

/**
 * Serialized by Locations.json; a missing v decodes as 1.
 */
@Serializable
data class LocationPin(
    val v: Int = 1,   // versión del formato
    val lat: Double,  // latitud en grados
    val lng: Double,  // longitud en grados
    val name: String, // referencia que ve el receptor ("Calle X", "Mirador")
)
