/*
 * Drives the app through AppDriver against the in-process backend to check the reception flow end
 * to end. The first test covers a new customer whose device and order are created together with
 * the checklist. The second covers a lost order answer that is resumed after a restart with the
 * same idempotency key, and the third a lost device answer that blocks submit until the device is
 * picked. Each test asserts on the backend state while holding its lock. ReceptionRetryRulesTest
 * checks the two pure retry rules at their boundaries.
 */
package com.dravidor.app

import com.dravidor.app.fixi.DeviceRetryDecision
import com.dravidor.app.fixi.ORDER_IDEMPOTENCY_WINDOW_MILLIS
import com.dravidor.app.fixi.canRetryOrderWithStoredKey
import com.dravidor.app.fixi.deviceRetryDecision
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The new reception, from the orders list to the new order, and its retry rules. */
@RunWith(RobolectricTestRunner::class)
class ReceptionTest {
    private val app = AppDriver()
    /**
     * A getter rather than a stored value, so each use reads whatever state object the backend
     * holds at that moment.
     */
    private val st get() = app.backend.state

    /**
     * Closes the driver after every test so that no activity or backend outlives its test.
     */
    @After
    fun tearDown() = app.close()

    /**
     * Every reception test starts here: it waits for the Home metric to prove the login finished,
     * then waits for the customer search field before typing into it.
     */
    private fun openReception() {
        app.launch().login().waitFor("Órdenes abiertas")
        app.click("Órdenes").click("Recibir equipo").waitFor("Buscar cliente")
    }

    private fun issueAndSubmit(issue: String) {
        // The tag reception_Enciende_no answers the power check with "no", which the first test
        // later reads back as checks["powersOn"] == false.
        app.type("Falla reportada", issue).click("reception_Enciende_no")
        // Submit only after the summary shows the issue, so the typed text has reached the screen
        // state before it is sent.
        app.waitFor("Falla: $issue")
        app.click("receive_order_submit")
    }

    @Test
    fun newCustomerPhoneBecomesAnOrderWithItsChecklist() {
        openReception()
        app.click("Registrar nuevo cliente").type("Nombre del cliente", "Pedro Ruiz").type("Teléfono del cliente", "5551234567")
        app.click("Registrar y continuar").waitFor("Equipo nuevo")
        app.type("Marca", "Apple").type("Modelo", "iPhone 13").click("Continuar")
        app.waitFor("Cliente: Pedro Ruiz · 5551234567")
        issueAndSubmit("No enciende")
        // OT-0008 is the code this test expects the backend to give the next order.
        app.waitFor("Orden OT-0008")
        // Each single call also asserts that exactly one record matches, so a duplicate customer,
        // device or order fails the test.
        synchronized(st) {
            val customer = st.customers.single { it.fullName == "Pedro Ruiz" }
            val device = st.devices.single { it.customerId == customer.id }
            assertEquals("iPhone 13", device.model)
            val order = st.orders.single { it.code == "OT-0008" }
            assertEquals(device.id, order.deviceId)
            assertEquals("No enciende", order.issueDescription)
            assertEquals(false, st.receptionChecklists.getValue(order.id).checks["powersOn"])
        }
    }

    /**
     * The device is picked by tapping its card. The order's answer is lost; after a restart the
     * pending reception is offered and resent with its key.
     */
    @Test
    fun lostOrderAnswerIsResumedAfterRestartWithoutASecondOrder() {
        openReception()
        app.type("Buscar cliente", "Ana").click("Ana López · +52 55 1234 5678").waitFor("Equipos del cliente")
        app.click("reception_device_dev-1").waitFor("Equipo: Apple iPhone 12 (registrado)")
        // Device count taken before submitting, so the test can later prove the resumed reception
        // reused dev-1 and created no device.
        val devices = synchronized(st) { st.devices.size }
        // From here on the backend records POST orders but its answer never reaches the app, which
        // therefore shows a connection error.
        app.backend.dropAnswersTo("POST orders")
        issueAndSubmit("Se moja")
        app.waitFor("No se pudo conectar")
        // Answers are delivered again before the restart, so the resent order gets its reply.
        app.backend.dropAnswersTo(null)
        app.restart().waitFor("Órdenes abiertas")
        app.click("Órdenes").click("Recibir equipo").click("Retomar recepción pendiente").waitFor("Falla: Se moja")
        app.click("receive_order_submit").waitFor("Orden OT-0008")
        val posts = app.backend.requests.filter { it.method == "POST" && it.path == "orders" }
        // At least the unanswered POST and the resend; the app may send more than one.
        assertTrue(posts.size >= 2)
        // All the order POSTs carry one key, so whether or not the first was applied, the backend
        // keeps a single "Se moja" order.
        assertEquals(1, posts.map { it.idempotencyKey }.distinct().size)
        synchronized(st) {
            assertEquals(1, st.orders.count { it.issueDescription == "Se moja" })
            assertEquals("dev-1", st.orders.single { it.code == "OT-0008" }.deviceId)
            assertEquals(devices, st.devices.size)
        }
    }

    /** The device's answer is lost: submit stays blocked until the device is picked from the list read again. */
    @Test
    fun uncertainDeviceOutcomeBlocksSubmitUntilTheDeviceIsPicked() {
        openReception()
        app.type("Buscar cliente", "Carlos").click("Carlos Pérez · +52 55 8765 4321").waitFor("Equipos del cliente")
        // The new device is typed rather than picked, so the submit must first create it with POST
        // devices.
        app.type("Marca", "Nokia").type("Modelo", "3310").click("Continuar")
        app.backend.dropAnswersTo("POST devices")
        issueAndSubmit("Tecla rota")
        app.waitFor("No se pudo conectar")
        app.backend.dropAnswersTo(null)
        // The device's outcome is unknown, since the request started but no id came back, so
        // submit stays disabled and no order is posted.
        assertFalse(app.isEnabled("receive_order_submit"))
        assertEquals(0, app.backend.requests.count { it.method == "POST" && it.path == "orders" })
        // Picking the device from the list read again gives a confirmed id, which enables submit
        // again.
        app.click("Atrás").click("Usar Nokia 3310").waitFor("Equipo: Nokia 3310 (registrado)")
        assertTrue(app.isEnabled("receive_order_submit"))
        app.click("receive_order_submit").waitFor("Orden OT-0008")
        synchronized(st) {
            val order = st.orders.single { it.code == "OT-0008" }
            assertEquals("3310", st.devices.single { it.id == order.deviceId }.model)
        }
    }

}

/** The rules that decide whether a pending reception's device and order key may be reused. */
class ReceptionRetryRulesTest {
    @Test
    fun retryRulesAtTheirEdges() {
        // Decision table: a stored device id is reused whether or not a request started; without
        // an id, a started request blocks and an unstarted one creates.
        assertEquals(DeviceRetryDecision.REUSE_CONFIRMED, deviceRetryDecision("dev-9", requestStarted = true))
        assertEquals(DeviceRetryDecision.REUSE_CONFIRMED, deviceRetryDecision("dev-9", requestStarted = false))
        assertEquals(DeviceRetryDecision.BLOCK_AMBIGUOUS, deviceRetryDecision(null, requestStarted = true))
        assertEquals(DeviceRetryDecision.CREATE, deviceRetryDecision(null, requestStarted = false))
        val start = 1_000L
        // When the first flag is false the retry is allowed even with no start time.
        assertTrue(canRetryOrderWithStoredKey(false, null, 0))
        // A flagged key with no start time cannot be retried.
        assertFalse(canRetryOrderWithStoredKey(true, null, start))
        assertTrue(canRetryOrderWithStoredKey(true, start, start))
        // The window is half-open: from start up to start + window − 1 the retry is allowed, at
        // start + window it is refused, and a clock before start is refused too.
        assertTrue(canRetryOrderWithStoredKey(true, start, start + ORDER_IDEMPOTENCY_WINDOW_MILLIS - 1))
        assertFalse(canRetryOrderWithStoredKey(true, start, start + ORDER_IDEMPOTENCY_WINDOW_MILLIS))
        assertFalse(canRetryOrderWithStoredKey(true, start, start - 1))
    }
}
