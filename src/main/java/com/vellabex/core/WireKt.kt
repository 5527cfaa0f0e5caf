@file:JvmName("WireKt")

package com.vellabex.core

import kotlinx.serialization.json.Json

/**
 * Instancia única de [Json] compartida.
 *
 * - `ignoreUnknownKeys` tolera campos desconocidos en el JSON recibido.
 * - `explicitNulls = false` no emite claves nulas.
 * - `encodeDefaults = true` emite también los valores por defecto de los campos.
 */
val truchiJson: Json = Json {
    ignoreUnknownKeys = true
    // When decoding, a missing key for a nullable property with no default is also read as null.
    explicitNulls = false
    encodeDefaults = true
}
