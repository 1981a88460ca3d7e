/*
 * Asks the view model to retry the held notification, identified by its id.
 */
package com.dravidor.app.fixi

internal class NotificationRetryAction(
    val model: FixiViewModel,
    val notification: ShopNotification,
) : () -> Unit {
    override fun invoke() {
        model.retryNotification(notification.id)
    }
}
