/*
 * Covers an order's quotes and payments: drafting, sending and approving a quote, partial payments
 * with receipts, and how a pending payment and its key survive an unknown outcome or are cleared
 * by a refusal. Tests act through AppDriver, wait for the order detail's "Pagos y saldo" section,
 * and compare the screen's Saldo with balance, which asks the backend state what is still owed.
 * confirmPayment types an amount, taps "Confirmar pago" and accepts the dialog that follows. The
 * figures rest on ord-1 owing 1450 and ord-4 owing nothing until a quote is approved.
 */
package com.dravidor.app

import android.content.Intent
import com.dravidor.app.OrdersTestSupport.nextStarted
import com.dravidor.app.stubs.PaymentRecord
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant

/** Quotes and payments of an order, with the confirmation dialog and the idempotency rules. */
@RunWith(RobolectricTestRunner::class)
class QuotesPaymentsTest {
    private val app = AppDriver()
    private val state get() = app.backend.state
    private val amountField = "Monto a pagar (MXN)"

    @After
    fun tearDown() = app.close()

    /**
     * Does not launch or log in, so callers do that first; after a restart it reopens the order in
     * the fresh app.
     */
    private fun openOrder(code: String) {
        app.waitFor("Órdenes abiertas")
        app.click(code).waitFor("Orden $code")
        app.waitFor("Pagos y saldo")
    }

    /**
     * Locks the state and lets balanceDue compute what the order still owes.
     */
    private fun balance(orderId: String) = synchronized(state) { state.balanceDue(state.orders.first { it.id == orderId }) }
    private fun paymentPosts() = app.backend.requests.filter { it.method == "POST" && it.path == "orders/ord-1/payments" }

    private fun confirmPayment(amount: String) {
        app.type(amountField, amount).click("Confirmar pago")
        app.click("Confirmar")
    }

    @Test
    fun j12_createsSendsAndApprovesAQuoteAfterTheDialog() {
        app.launch().login()
        openOrder("OT-0004")
        app.click("Nueva cotización")
        app.type("Descripción", "Cambio de puerto de carga").type("Precio (MXN)", "750")
        // The saved draft is version 1, with one Labor item at 750.
        app.click("Guardar cotización").waitFor("Versión 1 · Borrador · MXN 750.0")
        val quote = synchronized(state) { state.quotes.single { it.orderId == "ord-4" } }
        assertEquals("Labor" to 750.0, quote.items.single().kind to quote.items.single().unitPrice)
        app.click("Enviar").waitFor("Versión 1 · Enviada")
        assertEquals("Sent", quote.status)
        app.click("Rechazar")
        app.waitUntil("the reject prompt") { app.screenText().contains("¿Rechazar esta cotización?") }
        // Cancelling the reject prompt leaves the quote Sent, and the zero /reject hits below
        // confirm nothing was sent.
        app.click("Cancelar")
        app.click("Aprobar")
        app.click("Confirmar")
        app.waitFor("Versión 1 · Aprobada")
        assertEquals("Approved", quote.status)
        assertEquals(0, app.backend.hits("/reject"))
        // Approval makes the quote count toward the balance: 0 + 750.
        assertEquals(750.0, balance("ord-4"), 0.001)
        app.waitFor("Saldo: MXN 750.0")
        app.click("Compartir")
        app.waitUntil("the quote PDF chooser") { nextStarted()?.action == Intent.ACTION_CHOOSER }
        // The PDF is fetched with the approved quote's id as quoteId.
        assertEquals(quote.id, app.backend.requests.last { it.path == "orders/ord-4/documents/quote" }.query["quoteId"])
    }

    @Test
    fun j13_registersAPartialPaymentAfterTheDialog() {
        app.launch().login()
        openOrder("OT-0001")
        app.click("Registrar pago")
        app.type(amountField, "1500")
        // 1500 exceeds the 1450 owed, so the button stays disabled and no request is made.
        assertFalse("above the balance of 1450", app.isEnabled("Confirmar pago"))
        app.click("Transfer")
        confirmPayment("450")
        // The balance falls from 1450 to 1000 after the 450 payment.
        app.waitFor("Saldo: MXN 1000.0")
        assertEquals(1000.0, balance("ord-1"), 0.001)
        val paid = synchronized(state) { state.payments.last { it.orderId == "ord-1" } }
        assertEquals(450.0 to "Transfer", paid.amount to paid.method)
        assertTrue(paymentPosts().single().idempotencyKey!!.isNotBlank())
        app.click("Recibo")
        app.waitUntil("the receipt chooser") { nextStarted()?.action == Intent.ACTION_CHOOSER }
        // The receipt is fetched from the payment's own documents path.
        assertTrue(app.backend.requests.any { it.path.startsWith("orders/ord-1/documents/payments/pay-") && it.status == 200 })
    }

    @Test
    fun unknownOutcomeKeepsThePendingPaymentAndItsKeySoTheRetryIsNotCountedTwice() {
        app.launch().login()
        openOrder("OT-0001")
        app.click("Registrar pago")
        // The rule includes the method, so only POSTs to this path lose their answers.
        app.backend.dropAnswersTo("POST orders/ord-1/payments")
        confirmPayment("300")
        app.waitFor("Hay un pago sin confirmar")
        assertEquals("the server did carry it out", 1150.0, balance("ord-1"), 0.001)
        app.backend.dropAnswersTo(null)
        // The pending payment and its key must survive the restart for the retry to reuse them.
        app.restart()
        openOrder("OT-0001")
        app.scrollTo("Hay un pago sin confirmar")
        app.click("Confirmar pago")
        app.click("Confirmar")
        // Still 1150: the replay under the same key is answered 200 without a second deduction,
        // and ord-1 has two payments in all.
        app.waitFor("Saldo: MXN 1150.0")
        assertFalse(app.shows("Hay un pago sin confirmar"))
        assertEquals(1150.0, balance("ord-1"), 0.001)
        assertEquals(2, synchronized(state) { state.payments.count { it.orderId == "ord-1" } })
        assertEquals(1, paymentPosts().map { it.idempotencyKey }.distinct().size)
        assertEquals(200, paymentPosts().last().status)
    }

    @Test
    fun refusedPaymentClearsThePendingOneAndTheNextGetsANewKey() {
        app.launch().login()
        openOrder("OT-0001")
        app.waitFor("Saldo: MXN 1450.0")
        // Adds a 1000 payment on the backend only, so the server's balance is 450 while the screen
        // still shows 1450.
        synchronized(state) { state.payments += PaymentRecord("pay-90", "ord-1", 1000.0, "MXN", "Card", null, "usr-caja", Instant.now()) }
        app.click("Registrar pago")
        // Paying 1450 is refused with 409, a known outcome, so the pending payment is cleared.
        confirmPayment("1450")
        app.scrollTo("El pago supera el saldo pendiente.")
        assertFalse(app.shows("Hay un pago sin confirmar"))
        app.scrollTo("Confirmar pago")
        confirmPayment("400")
        // 400 of the real 450 is accepted, leaving 50, under a new key.
        app.waitFor("Saldo: MXN 50.0")
        assertEquals(50.0, balance("ord-1"), 0.001)
        assertEquals(listOf(409, 200), paymentPosts().map { it.status })
        assertNotEquals(paymentPosts()[0].idempotencyKey, paymentPosts()[1].idempotencyKey)
    }
}
