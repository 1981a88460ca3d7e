/*
 * Holds the email and password for a login request, serializable with kotlinx.serialization.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val email: String,
    val password: String
)
