/*
 * Asks the view model to cancel the held notification, identified by its id.
 */
package com.dravidor.app.fixi

internal class NotificationCancelAction(
    val model: FixiViewModel,
    val notification: ShopNotification,
) : () -> Unit {
    override fun invoke() {
        model.cancelNotification(notification.id)
    }
}
