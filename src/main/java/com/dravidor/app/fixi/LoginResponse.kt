/*
 * Models a login result carrying an access token, its expiry as a string, the user, shop access
 * entries and permission names.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * When decoding, shops and permissions may be absent and then become empty lists, while every
 * other field must be present.
 */
@Serializable
data class LoginResponse(
    val accessToken: String,
    val user: ApiUser,
    val accessTokenExpiresAtUtc: String,
    val shops: List<ShopAccess> = emptyList(),
    val permissions: List<String> = emptyList()
)
