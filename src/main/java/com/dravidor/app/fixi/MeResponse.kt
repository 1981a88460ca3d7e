/*
 * Serializable user payload; shop and permission lists decode as empty when absent.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class MeResponse(
    val user: ApiUser,
    val shops: List<ShopAccess> = emptyList(),
    val permissions: List<String> = emptyList(),
)
