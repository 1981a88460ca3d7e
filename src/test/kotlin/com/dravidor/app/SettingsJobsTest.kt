/*
 * Covers the settings-side jobs: logout revoking sessions even across a restart, switching shop,
 * keeping the theme across launches, report period queries, notification retry and cancel, and
 * reloading shop settings. Selection is read from the Selected semantics property. Buttons with
 * repeated labels are tapped by their index in screen order, with the click action invoked
 * directly and the UI settled afterwards.
 */
package com.dravidor.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import java.time.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Logout, shop switch, appearance, reports, notifications, shop settings. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val app = AppDriver()

    @After
    fun tearDown() = app.close()

    /**
     * True only when the first node showing the text has Selected set to true; a missing property
     * counts as false.
     */
    private fun selected(text: String) = app.nodes().first { n -> n.texts().any { it == text } }.config.getOrNull(SemanticsProperties.Selected) == true

    /**
     * Returns the driver so tests can chain further steps after Home shows.
     */
    private fun signedIn(): AppDriver = app.launch().login().also { it.waitFor("Órdenes abiertas") }

    @Test
    fun logoutEndsTheSessionEvenAfterARestart() {
        signedIn().click("Configuración").click("Cerrar sesión").waitFor("Iniciar sesión")
        // Every backend session must be revoked, not just the current one hidden.
        assertTrue(synchronized(app.backend.state) { app.backend.state.sessions.all { it.revoked } })
        // After the restart no stored session brings the app back past login.
        app.restart().waitFor("Iniciar sesión")
        assertFalse(app.shows("Órdenes abiertas"))
    }

    @Test
    fun switchingShopShowsOnlyTheNewShopsData() {
        signedIn()
        assertTrue(app.shows("OT-0007"))
        app.click("Configuración").click("Taller Norte").waitFor("Sucursal activa: Taller Norte")
        // Waits for Taller Norte's own data before asserting OT-0007 is gone, so its absence is
        // not merely a screen still loading.
        app.waitFor("La pantalla parpadea")
        assertFalse(app.shows("OT-0007"))
        // The switch changes the shop of the one existing session instead of opening a second one.
        assertTrue(synchronized(app.backend.state) { app.backend.state.sessions.single().shopId == "shop-norte" })
    }

    @Test
    fun themeModeIsKeptAcrossLaunches() {
        signedIn().click("Configuración").click("Oscuro")
        assertTrue(selected("Oscuro"))
        app.restart().waitFor("Órdenes abiertas")
        app.click("Configuración").waitFor("Oscuro")
        assertTrue(selected("Oscuro") && !selected("Seguir sistema"))
    }

    @Test
    fun reportsAskForTheChosenPeriod() {
        signedIn().click("Reportes").waitFor("Ingresos · MXN")
        app.backend.clearLog()
        // Waits for a successful repair-times answer before reading the log, so the 7-day requests
        // have gone out.
        app.click("7 días").waitUntil("the 7-day reports") { app.backend.requests.any { it.path == "reports/repair-times" && it.status == 200 } }
        val revenue = app.backend.requests.last { it.path == "reports/revenue" }
        // from and to are parsed as ISO-8601 instants; their gap must be exactly seven days.
        val days = Duration.between(Instant.parse(revenue.query.getValue("from")), Instant.parse(revenue.query.getValue("to")))
        assertEquals(Duration.ofDays(7), days)
        assertTrue(app.backend.requests.any { it.path == "reports/quotes" } && app.backend.requests.any { it.path == "reports/repair-times" })
    }

    /** Taps the index-th button labelled text, in screen order. */
    private fun tap(text: String, index: Int) {
        // Matches nodes whose only text is the label and that carry a click action, then invokes
        // that action directly.
        app.nodes().filter { n -> n.texts() == listOf(text) && n.config.getOrNull(SemanticsActions.OnClick) != null }[index]
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Lets the UI process the click before the caller waits on the result.
        app.settle()
    }

    @Test
    fun notificationsAreRetriedAndCancelledAsTheServerAllows() {
        // The indices below depend on the order in which the seeded notifications are shown.
        signedIn().click("Notificaciones").waitFor("Failed · intentos 3")
        tap("Cancelar", 1) // the Pending one
        app.waitFor("Cancelled · intentos 0")
        tap("Reintentar", 0) // the Failed one
        app.waitFor("Pending · intentos 4")
        tap("Reintentar", 2) // a Sent one: the server refuses
        app.waitFor("Solo se reintenta una notificación fallida o cancelada")
        val statuses = synchronized(app.backend.state) { app.backend.state.notifications.associate { it.id to it.status } }
        // ntf-1 stays Sent after the refusal, the retried one becomes Pending and the cancelled
        // one Cancelled.
        assertEquals(mapOf("ntf-1" to "Sent", "ntf-2" to "Pending", "ntf-3" to "Cancelled"), statuses)
    }

    @Test
    fun shopSettingsReloadShowsTheServersCurrentValues() {
        signedIn().click("Configuración").waitFor("Teléfono: +52 55 5000 1000")
        // Lets the screen's first load finish before the backend value changes.
        app.idle()
        // Edits the backend directly under its lock, so only a reload can show the new phone.
        synchronized(app.backend.state) { app.backend.state.shops.first { it.id == "shop-centro" }.phone = "+52 55 9999 0000" }
        app.clickInside("settings_reload").waitFor("Teléfono: +52 55 9999 0000")
    }
}
