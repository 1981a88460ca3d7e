/*
 * Click callback that passes its fixed status to model.changeStatus.
 */
package com.dravidor.app.fixi

internal class OrderDetailStatusAction(
    private val model: FixiViewModel,
    private val status: String,
) : () -> Unit {
    override fun invoke(): Unit = model.changeStatus(status = status)
}
