/*
 * Holds an HTTP status code together with the parsed JSON root and its data element.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.json.JsonElement

internal data class ParityResponse(
    val statusCode: Int,
    val root: JsonElement?,
    val data: JsonElement?,
)
