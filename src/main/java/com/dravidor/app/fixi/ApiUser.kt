/*
 * Serializable user record; when decoded data omits them, shopName and organizationId become null
 * and emailVerified becomes true.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class ApiUser(
    val id: String,
    val shopId: String,
    val email: String,
    val displayName: String,
    val role: String,
    val shopName: String? = null,
    val organizationId: String? = null,
    val emailVerified: Boolean = true
)
