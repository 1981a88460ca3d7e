/*
 * Drives the app through AppDriver to check stock adjustments and purchase-order receiving, then
 * reads app.backend.state to confirm what the backend recorded. JUnit builds a new instance, and
 * so a new AppDriver, for each test method, so every test launches and logs in on its own;
 * tearDown closes it. Stock assertions use exact numbers, so they rest on the seeded quantities:
 * inv-2 at 1, inv-3 at 25 and inv-1 at 4. Lost-answer cases turn dropAnswersTo on for one path,
 * retry, turn it off, and count the distinct idempotency keys among the recorded posts.
 */
package com.dravidor.app

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Inventory and purchasing, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class InventoryPurchasingTest {
    private val app = AppDriver()
    /**
     * A getter, not a stored value, so each use reads app.backend.state afresh.
     */
    private val st get() = app.backend.state

    @After
    fun tearDown() = app.close()

    /**
     * Searches while holding the state's monitor, so the read does not interleave with other code
     * that locks the same object. single throws if the id is missing or appears twice.
     */
    private fun onHand(id: String) = synchronized(st) { st.items.single { it.id == id }.onHand }

    /**
     * Matches by suffix, so a short tail such as "inv-3/adjustments" picks out one item's posts
     * whatever prefix the path has.
     */
    private fun posts(suffix: String) = app.backend.requests.filter { it.method == "POST" && it.path.endsWith(suffix) }

    private fun openPurchasing() {
        app.launch().login().waitFor("Órdenes abiertas")
        app.click("Más").click("Compras").waitFor("OC-0002 · Ordered")
    }

    @Test
    fun lowStockItemIsAdjustedFromHomesMetric() {
        app.launch().login().waitFor("Stock bajo")
        app.click("Stock bajo").waitFor("Cable USB-C 1 m")
        app.click("Solo stock bajo")
        // Both sides of the filter are checked: a well-stocked item disappears while a low-stock
        // one stays.
        app.waitUntil("only low-stock items") { !app.shows("Cable USB-C 1 m") && app.shows("Adhesivo B7000") }
        // The dialog title carries the current stock, 1 here, so a Count of +5 should end at 6.
        app.click("Batería Redmi Note 11 · BAT-RN11").waitFor("Ajustar Batería Redmi Note 11 (existencia 1)")
        app.click("Conteo").type("Cantidad (+/-)", "5").type("Motivo", "Conteo físico").click("Ajustar stock")
        app.waitFor("Existencia: 6")
        app.waitFor("Count · +5 · Conteo físico")
        assertEquals(6, onHand("inv-2"))
        synchronized(st) { assertEquals("Count", st.adjustments.last().type) }
    }

    @Test
    fun adjustmentBelowZeroIsRefusedAndALostAnswerChangesStockOnce() {
        app.launch().login().waitFor("Órdenes abiertas")
        app.click("Inventario").click("Cable USB-C 1 m · CAB-USBC").waitFor("Ajustar Cable USB-C 1 m")
        // Taking 30 from 25 would leave -5, so the adjustment is refused and the stock stays at
        // 25.
        app.type("Cantidad (+/-)", "-30").click("Ajustar stock").waitFor("El ajuste dejaría el stock en negativo.")
        assertEquals(25, onHand("inv-3"))

        app.type("Cantidad (+/-)", "-5")
        // From here the answer to this path never reaches the app, so the app cannot tell whether
        // the adjustment was applied.
        app.backend.dropAnswersTo("inventory/inv-3/adjustments")
        app.click("Ajustar stock").waitFor("Hay un ajuste sin confirmar")
        app.backend.dropAnswersTo(null)
        // The second tap resends the pending adjustment. The result is 25 - 5 = 20, not 15, which
        // shows the stock changed only once.
        app.click("Ajustar stock").waitFor("Existencia: 20")
        assertEquals(20, onHand("inv-3"))
        // Posts answered 409 are left out, so the refused -30 attempt does not count. The dropped
        // try and its retry must share a single key.
        assertEquals(1, posts("inv-3/adjustments").filter { it.status != 409 }.map { it.idempotencyKey }.distinct().size)
        assertFalse(app.shows("Hay un ajuste sin confirmar"))
    }

    @Test
    fun draftOrderIsSentThenReceivedInTwoPartsAndStockRises() {
        openPurchasing()
        // The supplier contact line of the draft order po-1 is shown before it is sent.
        app.waitFor("Luis Ortega · +52 55 7000 1200")
        app.click("Enviar al proveedor").waitFor("OC-0001 · Ordered")
        synchronized(st) { assertEquals("Ordered", st.purchaseOrders.single { it.id == "po-1" }.status) }

        // Receiving 2 of pol-1's 5 units moves inv-2 from 1 to 3 and the order to
        // PartiallyReceived.
        app.type("receive_pol-1", "2").click("receive_po-1").waitFor("OC-0001 · PartiallyReceived")
        app.waitFor("Batería Redmi Note 11 · 2/5 recibidas")
        assertEquals(3, onHand("inv-2"))
        // The remaining 3 units complete the line: 3 + 3 = 6, and the order becomes Received.
        app.type("receive_pol-1", "3").click("receive_po-1").waitFor("OC-0001 · Received")
        synchronized(st) { assertEquals("Received", st.purchaseOrders.single { it.id == "po-1" }.status) }
        assertEquals(6, onHand("inv-2"))

        app.click("Volver").click("Inventario")
        app.waitFor("Disponible: 6 · Existencia: 6")
    }

    @Test
    fun receivingMoreThanOrderedIsRefusedAndALostAnswerAddsStockOnce() {
        openPurchasing()
        app.type("receive_pol-2", "4")
        // pol-2 has only 3 units pending, so a receipt of 4 is refused and inv-1 stays at 4.
        app.click("Registrar recepción").waitFor("supera lo pendiente (pendiente: 3)")
        assertEquals(4, onHand("inv-1"))

        app.type("receive_pol-2", "3")
        app.backend.dropAnswersTo("po-2/receive")
        app.click("Registrar recepción").waitFor("Hay una recepción sin confirmar")
        app.backend.dropAnswersTo(null)
        // The retry lands once: 4 + 3 = 7. The order stays PartiallyReceived even after all of
        // pol-2 arrives, so po-2 still has another open line.
        app.click("Registrar recepción").waitFor("OC-0002 · PartiallyReceived")
        assertEquals(7, onHand("inv-1"))
        assertEquals(1, posts("po-2/receive").filter { it.status != 409 }.map { it.idempotencyKey }.distinct().size)
    }
}
