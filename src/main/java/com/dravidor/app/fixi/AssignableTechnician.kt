/*
 * Serializable technician entry; a missing email decodes as empty, and a missing isActive decodes
 * as true.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class AssignableTechnician(
    val id: String,
    val email: String = "",
    val displayName: String,
    val role: String,
    val isActive: Boolean = true
)
