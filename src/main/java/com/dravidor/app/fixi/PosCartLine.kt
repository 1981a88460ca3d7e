/*
 * Serializable cart line that pairs one catalog item with its integer quantity.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class PosCartLine(
    val item: PosCatalogItem,
    val quantity: Int,
)
