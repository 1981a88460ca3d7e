/*
 * Serializable supplier record of the purchasing screens; contact fields may be absent.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class Supplier(
    val id: String,
    val name: String,
    val contactName: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val notes: String? = null,
    val isActive: Boolean = true,
)
