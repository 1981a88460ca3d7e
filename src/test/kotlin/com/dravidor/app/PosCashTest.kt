/*
 * Checks the cash register and point-of-sale screens reached from Más, against app.backend.state
 * and its request log. The register test opens a session, records an expense whose answer is lost
 * and retried, then closes with a counted amount and checks the difference the server computes.
 * The sale tests cover a cash sale to a customer with a shared ticket, a refusal when the server's
 * price no longer matches the cart, and a sale whose answer is lost, kept across a restart and
 * resent under the same key. Counts and stock are asserted exactly, so they rest on the seeded
 * data, such as three prior sales.
 */
package com.dravidor.app

import android.content.Intent
import android.net.Uri
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Point of sale and cash register, from the More section, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PosCashTest {
    private val app = AppDriver()
    private val st get() = app.backend.state

    @After
    fun tearDown() = app.close()

    private fun openPos() {
        app.launch().login().waitFor("Órdenes abiertas")
        app.click("Más").click("Punto de venta").waitFor("Cable USB-C 1 m")
    }

    /**
     * Matches the whole path exactly, unlike the suffix match used for inventory posts.
     */
    private fun posts(path: String) = app.backend.requests.filter { it.method == "POST" && it.path == path }

    @Test
    fun cashRegisterOpensTakesAnExpenseAndClosesWithTheServersDifference() {
        app.launch().login().waitFor("Órdenes abiertas")
        app.click("Más").click("Caja chica").waitFor("La caja está cerrada.")
        app.type("Monto inicial", "500").type("Notas de apertura", "Turno mañana").click("Abrir caja")
        app.waitFor("abierta · inicial 500.00 MXN")
        // single fails unless exactly one session is open.
        val session = synchronized(st) { st.cashSessions.single { it.status == "Open" } }
        assertEquals(500.0, session.openingCash, 0.0)

        // The answer to the expense is lost: it stays pending and the next tap resends the same key.
        app.click("Gasto").type("Monto", "50").type("Concepto", "Papelería")
        app.backend.dropAnswersTo("cash/movements")
        app.click("Registrar movimiento").waitFor("Hay una operación de caja sin confirmar")
        app.backend.dropAnswersTo(null)
        app.click("Registrar movimiento").waitFor("Registrado: Papelería")
        // The expense shows as -50.0; the sign comes from the movement type.
        app.waitFor("Papelería · MXN -50.0")
        assertEquals(1, synchronized(st) { st.cashMovements.count { it.sessionId == session.id && it.description == "Papelería" && it.type == "Expense" } })
        // No status filter is needed: every expense post, the dropped one and its retry, shares
        // one key.
        assertEquals(1, posts("cash/movements").map { it.idempotencyKey }.distinct().size)

        // Negative and non-numeric counts both keep the close button disabled.
        for (bad in listOf("-5", "abc")) {
            app.type("Efectivo contado (MXN)", bad)
            assertFalse(bad, app.isEnabled("Cerrar caja"))
        }
        app.type("Efectivo contado (MXN)", "430").click("Cerrar caja")
        // Expected cash is 500 opening minus 50 expense = 450, and counting 430 gives the -20.0
        // difference.
        app.waitFor("cerrada · Diferencia MXN -20.0")
        app.waitFor("La caja está cerrada.")
        synchronized(st) {
            // The session object read earlier now shows the server's closing figures.
            assertEquals("Closed", session.status)
            assertEquals(450.0, session.expectedCash!!, 0.0)
            assertEquals(430.0, session.countedCash!!, 0.0)
        }
    }

    @Test
    fun posSellsTwoItemsForCashToACustomerAndSharesTheTicket() {
        app.launch().login().waitFor("Órdenes abiertas")
        app.click("Más").click("Caja chica").type("Monto inicial", "500").click("Abrir caja").waitFor("abierta")
        app.click("Punto de venta").waitFor("Cable USB-C 1 m")
        // Two taps on the same item add two units. With the cable at 120 the total is 120 + 2 × 90
        // = 300.
        app.click("Cable USB-C 1 m").click("Mica de vidrio templado").click("Mica de vidrio templado")
        app.waitFor("Total: 300.00 MXN")
        app.click("Cliente: Público en general").click("Ana López").waitFor("Cliente: Ana López")
        // V-0004 follows the three seeded sales.
        app.click("Efectivo").click("Cobrar").waitFor("Última venta V-0004 · 300.00 MXN")
        app.waitFor("Total: 0.00 MXN")
        synchronized(st) {
            val sale = st.sales.single { it.code == "V-0004" }
            assertEquals("cus-1", sale.customerId)
            assertEquals(300.0, sale.total, 0.0)
            // Each item drops by the units sold: inv-3 from 25 to 24, and inv-4 by the two screen
            // protectors to 38.
            assertEquals(24, st.items.single { it.id == "inv-3" }.onHand)
            assertEquals(38, st.items.single { it.id == "inv-4" }.onHand)
            // The cash payment is recorded as a +300 movement linked to the sale.
            assertEquals(300.0, st.cashMovements.single { it.relatedId == sale.id }.signedAmount, 0.0)
        }

        app.click("Compartir ticket")
        var chooser: Intent? = null
        app.waitUntil("the share chooser") {
            // Keeps the first intent found; each nextStartedActivity call removes it, so a later
            // poll would return null.
            chooser = chooser ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            chooser != null
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val share = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The PDF is found in the cache's documents folder under the URI's last path segment.
        val pdf = File(RuntimeEnvironment.getApplication().cacheDir, "documents/${uri.lastPathSegment}").readBytes()
        assertEquals("%PDF", String(pdf, 0, 4))
        assertEquals(1, app.backend.hits("ticket"))
    }

    @Test
    fun aPaymentThatDoesNotCoverTheTotalShowsTheServersMessage() {
        openPos()
        app.click("Cable USB-C 1 m").waitFor("Total: 120.00 MXN")
        // Raises the price on the backend after the cart showed 120, so a payment of 120 no longer
        // covers the server's total.
        synchronized(st) { st.items.single { it.id == "inv-3" }.salePrice = 150.0 }
        app.click("Cobrar").waitFor("Los pagos no cubren el total de la venta.")
        // A refusal is a definite answer: no sale is added and nothing is left pending.
        assertEquals(3, synchronized(st) { st.sales.size })
        assertFalse(app.shows("Hay una venta sin confirmar"))
    }

    @Test
    fun aSaleWhoseAnswerIsLostIsResentWithTheSameKeyAndSoldOnce() {
        openPos()
        app.click("Pantalla iPhone 12").waitFor("Total: 1,950.00 MXN")
        app.backend.dropAnswersTo("sales")
        app.click("Cobrar").waitFor("Hay una venta sin confirmar")
        app.backend.dropAnswersTo(null)
        // The pending sale is kept across a restart and resent with its key.
        app.restart().waitFor("Órdenes abiertas")
        app.click("Más").click("Punto de venta").waitFor("Hay una venta sin confirmar")
        app.click("Reintentar venta pendiente").waitFor("Última venta V-0004")
        assertTrue(posts("sales").size >= 2)
        // The sale is posted at least twice under one key, yet only four sales exist and inv-1
        // falls by one, to 3.
        assertEquals(1, posts("sales").map { it.idempotencyKey }.distinct().size)
        synchronized(st) {
            assertEquals(4, st.sales.size)
            assertEquals(3, st.items.single { it.id == "inv-1" }.onHand)
        }
        assertFalse(app.shows("Hay una venta sin confirmar"))
    }
}
