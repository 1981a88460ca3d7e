/*
 * Serializable wrapper whose data field is null when absent from the input.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class ApiEnvelope<T>(
    val data: T? = null,
)
