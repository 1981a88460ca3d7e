package com.dravidor.app

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Customers section, a customer's detail and the edit of one of their devices. */
@RunWith(RobolectricTestRunner::class)
class CustomersTest {
    private val app = AppDriver()
    private val st get() = app.backend.state

    @After
    fun tearDown() = app.close()

    /**
     * Waits for the orders screen first, so the tap on "Clientes" only happens after login has
     * finished.
     */
    private fun openCustomers() {
        app.launch().login().waitFor("Órdenes abiertas")
        app.click("Clientes").waitFor("Registrar cliente")
    }

    @Test
    fun searchCreateOpenAndEditACustomer() {
        openCustomers()
        // Waits rather than asserting at once, because the list narrows only after the search
        // runs. "Fern" must keep one customer and drop the other.
        app.type("Buscar cliente", "Fern").waitUntil("only María") { app.shows("María Fernández") && !app.shows("Ana López") }
        app.type("Nombre", "Lucía Ramos").type("Teléfono", "5559876543").click("Guardar cliente")
        app.waitFor("Cliente Lucía Ramos registrado.")
        // A customer created a moment ago has no orders, devices or purchases, so all three counts
        // read 0.
        app.click("Lucía Ramos").waitFor("Órdenes abiertas: 0 · Equipos: 0 · Compras: 0")
        app.click("Editar cliente").type("Email", "lucia@example.com").click("Actualizar")
        // The editor has to close before the detail is checked for the new email.
        app.waitUntil("the editor to close") { !app.shows("Editar datos del cliente") }
        assertTrue(app.shows("lucia@example.com"))
        synchronized(st) {
            val lucia = st.customers.single { it.fullName == "Lucía Ramos" }
            assertEquals("5559876543", lucia.phone)
            assertEquals("lucia@example.com", lucia.email)
        }
    }

    @Test
    fun summaryMatchesTheStandInAndADeviceSerialIsEdited() {
        openCustomers()
        app.click("Ana López").waitFor("Órdenes abiertas:")
        val open = synchronized(st) { st.orders.count { it.customerId == "cus-1" && st.isOpen(it) } }
        val sales = synchronized(st) { st.sales.count { it.customerId == "cus-1" } }
        app.waitFor("Órdenes abiertas: $open · Equipos: 2 · Compras: $sales")
        // The device lies further down the detail's lazy list, and only what is visible is
        // composed.
        app.scrollTo("Galaxy Tab A7").click("Samsung Galaxy Tab A7").type("Número de serie", "R58N12")
        app.click("Guardar").waitUntil("the device form to close") { !app.shows("Número de serie") }
        assertTrue(app.shows("R58N12"))
        assertEquals("R58N12", synchronized(st) { st.devices.single { it.id == "dev-2" }.serialNumber })
    }

    /** The form's minimum lengths, a field error from the server, and the contact intents. */
    @Test
    fun formRulesServerFieldErrorsAndContactIntents() {
        openCustomers()
        // A two-letter name keeps the button disabled even with a six-digit phone.
        app.type("Nombre", "Lu").type("Teléfono", "123456")
        assertFalse(app.isEnabled("Guardar cliente"))
        // A three-letter name with a five-digit phone is still disabled. Together with the click
        // below, this puts the limits at 3 characters for the name and 6 digits for the phone.
        app.type("Nombre", "Luz").type("Teléfono", "12345")
        assertFalse(app.isEnabled("Guardar cliente"))
        // The form passes the local rules; only the server rejects the email, and the click waits
        // for the button to become enabled.
        app.type("Teléfono", "123456").type("Email", "luz-sin-arroba").click("Guardar cliente")
        app.waitFor("Revisa los datos: email: El correo no es válido.")
        // The refused request stored nothing, so no customer named "Luz" exists.
        assertEquals(0, synchronized(st) { st.customers.count { it.fullName == "Luz" } })

        app.click("Carlos Pérez").waitFor("Órdenes abiertas:")
        app.click("WhatsApp")
        // Robolectric's shadow hands back the intent the activity started, and each call consumes
        // one.
        val whatsApp = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, whatsApp.action)
        // The WhatsApp link keeps only the digits of the phone.
        assertEquals("https://wa.me/525587654321", whatsApp.dataString)
        app.click("Llamar")
        // The dial URI percent-encodes the stored phone, so "+" becomes %2B and spaces become %20.
        assertEquals("tel:%2B52%2055%208765%204321", shadowOf(app.activity).nextStartedActivity.dataString)
    }
}
