/*
 * Wraps one Long, and isCurrent compares two epochs by that value alone.
 */
package com.dravidor.app.fixi

internal data class ShopRequestEpoch(val value: Long)
