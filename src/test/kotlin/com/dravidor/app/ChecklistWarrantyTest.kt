package com.dravidor.app

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The order detail: both checklists, QA approval after the dialog, the warranty claim. */
@RunWith(RobolectricTestRunner::class)
class ChecklistWarrantyTest {
    private val app = AppDriver()
    /**
     * A getter rather than a stored value, so every read goes through the driver's current
     * backend.
     */
    private val st get() = app.backend.state

    @After
    fun tearDown() = app.close()

    private fun login() = app.launch().login().waitFor("Órdenes abiertas")

    @Test
    fun checklistsAreSavedAndQaIsApprovedOnlyAfterTheDialog() {
        login()
        app.click("Órdenes").click("OT-0006 ·").waitFor("Orden OT-0006")
        // The paid line appears only once the detail has loaded, so the checklist taps below land
        // on loaded controls rather than placeholders.
        app.waitFor("Pagado: MXN") // the detail has loaded, checklists included
        // 150 is typed on purpose: the assertion below expects the battery to be stored as 100,
        // and tapping "Activo" is expected to store the cloud lock as "On".
        app.click("reception_Pantalla_yes").click("reception_Huella_no").click("Activo").type("% batería", "150")
        app.click("Guardar recepción").waitFor("Recepción guardada.")
        synchronized(st) {
            val saved = st.receptionChecklists.getValue("ord-6")
            assertEquals(true, saved.checks["screenOk"])
            assertEquals(false, saved.checks["fingerprintOk"])
            assertEquals("On", saved.cloudLock)
            assertEquals(100, saved.batteryPercent)
        }
        app.click("qa_Táctil_yes").click("qa_Audio_yes").click("Aprobar y lista")
        // Read right after tapping and before the dialog is answered: the order must still be in
        // QualityCheck, so approval waits for confirmation.
        assertEquals("QualityCheck", synchronized(st) { st.orders.single { it.id == "ord-6" }.status })
        app.waitFor("¿Aprobar el control de calidad de esta orden?")
        app.click("confirm_accept")
        app.waitFor("Control de calidad aprobado.")
        synchronized(st) {
            // After confirm_accept the same order has moved to Ready and the QA checklist is
            // stored as passed.
            assertEquals("Ready", st.orders.single { it.id == "ord-6" }.status)
            val qa = st.qaChecklists.getValue("ord-6")
            assertTrue(qa.passed)
            assertEquals(true, qa.checks["audioOk"])
        }
        // Scrolls because the order row may lie outside the part of the lazy list that is
        // composed.
        app.scrollTo("OT-0006 · Lista para entregar")
    }

    /** Outside its warranty days the server refuses the claim and its message shows; within them the new order opens. */
    @Test
    fun warrantyClaimIsRefusedOutsideWarrantyAndOpensTheNewOrderWithin() {
        login()
        app.click("Clientes").click("María Fernández").click("OT-0003 ·").waitFor("Orden OT-0003")
        app.click("Registrar reingreso por garantía").type("Falla reportada en garantía", "La batería se descarga rápido")
        // Only 5 warranty days makes the server refuse the claim, and its message has to show on
        // screen.
        synchronized(st) { st.orders.single { it.id == "ord-3" }.warrantyDays = 5 }
        app.click("Crear orden de garantía").scrollTo("La orden está fuera del periodo de garantía.")
        // Raised to 30 on the same order, so the second submit of the unchanged form is accepted.
        synchronized(st) { st.orders.single { it.id == "ord-3" }.warrantyDays = 30 }
        app.click("Crear orden de garantía").waitFor("Orden OT-0008")
        synchronized(st) {
            // The accepted claim is a new order, OT-0008, on the original order's device dev-4,
            // with the Warranty category and the typed description.
            val claim = st.orders.single { it.code == "OT-0008" }
            assertEquals("Warranty", claim.issueCategory)
            assertEquals("La batería se descarga rápido", claim.issueDescription)
            assertEquals("dev-4", claim.deviceId)
        }
    }
}
