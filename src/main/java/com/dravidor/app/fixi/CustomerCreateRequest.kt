/*
 * Serializable bodies for creating and updating a customer: name and phone are required, the
 * other form fields may be null.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class CustomerCreateRequest(
    val fullName: String,
    val phone: String,
    val email: String? = null,
    val address: String? = null,
    val notes: String? = null,
)

@Serializable
data class CustomerUpdateRequest(
    val fullName: String,
    val phone: String,
    val email: String? = null,
    val address: String? = null,
    val notes: String? = null,
)
