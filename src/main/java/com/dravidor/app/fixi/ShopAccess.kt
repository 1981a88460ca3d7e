/*
 * Serializable record that pairs a shop's id and name with a role and a home flag.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class ShopAccess(val shopId: String, val shopName: String, val role: String, val isHome: Boolean)
