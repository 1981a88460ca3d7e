/*
 * Two checks: epochs match only on equal values, and only HTTP 401 clears the refresh session.
 */
package com.dravidor.app.fixi

internal fun ShopRequestEpoch.isCurrent(current: ShopRequestEpoch): Boolean = value == current.value
internal fun shouldClearRefreshSession(httpStatus: Int): Boolean = httpStatus == 401
