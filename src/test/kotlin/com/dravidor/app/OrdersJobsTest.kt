/*
 * Exercises the order screens from end to end: searching and paging the list, the status board,
 * the detail with status moves, notes, evidence and outgoing intents, the shared intake PDF, and
 * the editor. Each test drives the UI through AppDriver, then checks the screen together with
 * app.backend.state or the recorded requests. Intents the app starts are read with nextStarted,
 * which takes them off Robolectric's queue one at a time. openOrder waits for "Compartir
 * recepción", so the detail's actions are on screen before a test acts.
 */
package com.dravidor.app

import android.content.Intent
import android.net.Uri
import com.dravidor.app.OrdersTestSupport.nextStarted
import com.dravidor.app.stubs.OrderRecord
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.time.Instant

/** The orders list, the board, the order detail, its documents, the editor and the technician. */
@RunWith(RobolectricTestRunner::class)
class OrdersJobsTest {
    private val app = AppDriver()
    private val state get() = app.backend.state

    @After
    fun tearDown() = app.close()

    /**
     * Returns the record object itself, not a copy, so later reads see changes the backend makes
     * to it. The lock covers only the lookup.
     */
    private fun order(id: String) = synchronized(state) { state.orders.first { it.id == id } }

    private fun openOrder(code: String) {
        app.launch().login()
        app.waitFor("Órdenes abiertas")
        app.click(code).waitFor("Orden $code")
        app.waitFor("Compartir recepción")
    }

    @Test
    fun j7_searchesTheOrdersAndOpensOne() {
        app.launch().login()
        app.waitFor("Órdenes abiertas")
        app.click("Órdenes").waitFor("Buscar orden")
        app.type("Buscar orden", "moto g52")
        // The wait passes once OT-0005 shows and OT-0004 is gone; the search text travels to the
        // server as q.
        app.waitUntil("only the Motorola orders") { app.shows("OT-0005") && !app.shows("OT-0004") }
        assertTrue(app.shows("OT-0002"))
        assertTrue(app.backend.requests.any { it.path == "orders" && it.query["q"] == "moto g52" })
        app.click("OT-0005").waitFor("Orden OT-0005")
        app.waitFor("Bocina Moto G52")
        app.click("Volver").waitFor("Buscar orden")
    }

    @Test
    fun j7_nextPageIsAppendedToTheList() {
        synchronized(state) {
            repeat(85) { i ->
                val n = 200 + i
                // createdAt steps back one second for each i. OT-0200 is therefore the newest of
                // the 85 added orders and OT-0284 the oldest, and seeded orders such as OT-0001
                // are expected to fall past the first 80 rows.
                state.orders += OrderRecord("ord-$n", "shop-centro", n, "OT-%04d".format(n), "cus-2", "dev-3", "Revisión $n", createdAt = Instant.now().minusSeconds(i.toLong()))
            }
        }
        app.launch().login()
        app.waitFor("Órdenes abiertas")
        app.click("Órdenes").waitFor("OT-0200")
        assertFalse(app.shows("OT-0001"))
        // The page size is 80, so this tap should request skip=80 and take=80, as checked at the
        // end.
        app.click("Cargar siguientes 80 ordenes")
        app.scrollTo("OT-0001")
        assertFalse("a short page ends the paging", app.shows("Cargar siguientes 80 ordenes"))
        // OT-0200 is still reachable, so the new page was appended rather than replacing the
        // first.
        app.scrollTo("OT-0200")
        assertTrue(app.backend.requests.any { it.path == "orders" && it.query["skip"] == "80" && it.query["take"] == "80" })
    }

    @Test
    fun j8_boardFromTheHomeMetricShowsColumnsAndOpensAnOrder() {
        app.launch().login()
        app.waitFor("Listas")
        app.click("Listas").waitFor("Tablero de órdenes")
        // The expected count comes from the state rather than a fixed number, and only shop-centro
        // orders are counted.
        val received = synchronized(state) { state.orders.count { it.shopId == "shop-centro" && it.status == "Received" } }
        app.waitFor("Recibida · $received")
        app.waitFor("En diagnóstico · 1")
        app.click("OT-0007").waitFor("Orden OT-0007")
        app.click("Volver").waitFor("Recibida · $received")
    }

    @Test
    fun j9_detailMovesTheStatusAddsANoteAndShowsTheEvidence() {
        openOrder("OT-0004")
        app.click("Llamar")
        // nextStarted removes the dial intent from the queue, so later reads see only newer
        // starts.
        assertEquals(Intent.ACTION_DIAL, nextStarted()?.action)
        val historyBefore = synchronized(state) { state.history.count { it.orderId == "ord-4" } }
        // A successful move adds exactly one history entry for ord-4.
        app.click("InRepair").waitFor("OT-0004 · En reparación")
        assertEquals("InRepair", order("ord-4").status)
        assertEquals(historyBefore + 1, synchronized(state) { state.history.count { it.orderId == "ord-4" } })
        app.scrollTo("Diagnosing → InRepair").scrollTo("Nueva nota")
        app.type("Nueva nota", "Puerto limpio, carga bien").click("Agregar")
        app.waitFor("Puerto limpio, carga bien")
        // This second note, added by its own button, brings ord-4 to two notes. The count is
        // polled because the state changes after the tap, not during it.
        app.click("Equipo probado")
        app.waitUntil("both notes in the stand-in") { synchronized(state) { state.notes.count { it.orderId == "ord-4" } } == 2 }
        app.scrollTo("puerto-carga.png")
        app.waitUntil("the evidence image") { app.tagged("evidence_preview") != null }
        // The evidence preview was loaded from the file endpoint at least once.
        assertTrue(app.backend.hits("files/file-1") >= 1)
    }

    @Test
    fun j9_statusChangeRefusedByTheServerShowsItsMessage() {
        openOrder("OT-0004")
        // Moves the backend's copy to InRepair behind the app's back. The screen still offers
        // moves from Diagnosing, but the server judges from InRepair.
        synchronized(state) { order("ord-4").status = "InRepair" }
        app.click("WaitingApproval")
        // The refusal names the server's current status, not the one on screen, and the status
        // stays InRepair.
        app.waitFor("No se puede pasar la orden de «En reparación» a «Esperando aprobación»")
        assertEquals("InRepair", order("ord-4").status)
    }

    @Test
    fun j10_sharesTheIntakePdfAndOpensTheWhatsAppLink() {
        openOrder("OT-0007")
        app.click("Compartir recepción")
        var chooser: Intent? = null
        // Polls until an intent appears and keeps it, because each call removes the intent from
        // the queue.
        app.waitUntil("the share chooser") { nextStarted()?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The chooser wraps the intent that carries the file in EXTRA_INTENT. The one-argument
        // getParcelableExtra is deprecated, hence the suppression.
        @Suppress("DEPRECATION") val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION") val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.dravidor.app.files", uri.authority)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "documents/recepcion-ord-7.pdf")
        // Reading as ISO-8859-1 maps every byte to one character, so the binary PDF decodes
        // without errors; only its header is checked.
        assertTrue(file.readText(Charsets.ISO_8859_1).startsWith("%PDF"))
        // Moving the order to Diagnosing is what brings up the "Abrir enlace" action here.
        app.click("Diagnosing").waitFor("Abrir enlace")
        app.click("Abrir enlace")
        assertTrue(nextStarted()!!.data.toString().startsWith("https://wa.me/"))
    }

    @Test
    fun j11_editsTheIssueAndAssignsATechnician() {
        openOrder("OT-0007")
        app.click("Editar orden").waitFor("Editar datos de la orden")
        app.click("order_technician_picker")
        app.click("Tomás Técnico · Tech")
        // The technician is saved on its own, before the issue text.
        app.click("Asignar técnico").waitFor("Técnico asignado.")
        assertEquals("usr-tech", order("ord-7").assignedTechnicianId)
        app.type("Falla reportada", "Revisar cámara trasera y flash").click("Guardar")
        app.waitFor("Orden actualizada.")
        assertEquals("Revisar cámara trasera y flash", order("ord-7").issueDescription)
        // The detail shows the assigned technician by name after the save.
        assertTrue(app.shows("Técnico: Tomás Técnico"))
    }
}
