/*
 * Serializable order-note payload, which stays non-public unless isPublic is set true.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class AddOrderNoteRequest(
    val body: String,
    val isPublic: Boolean = false
)
