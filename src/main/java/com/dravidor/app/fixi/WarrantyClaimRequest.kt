/*
 * Serializable payload holding a warranty claim's issue description and optional notes.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class WarrantyClaimRequest(
    val issueDescription: String,
    val notes: String? = null
)
