/*
 * Serializable body naming the shop to switch the session to.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class SwitchShopRequest(val shopId: String)
