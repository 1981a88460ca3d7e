/*
 * Exercises login and the Home metrics against the in-process backend. It also covers restoring
 * the session at start from the stored refresh cookie, and the 401, refresh and retry sequence
 * after the access token expires. The last test calls FixiSessionStore and SecureRefreshCookieJar
 * directly to check which paths get the refresh cookie, how it survives a new jar, and how an
 * empty cookie clears it.
 */
package com.dravidor.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.dravidor.app.fixi.FixiSessionStore
import com.dravidor.app.fixi.SecureRefreshCookieJar
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Start and restore, login, Home, and the session rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {
    private val app = AppDriver()

    @After
    fun tearDown() = app.close()

    /** The value shown under a metric's title. */
    private fun metric(title: String): String = app.nodes()
        .first { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text }.firstOrNull() == title }
        .config[SemanticsProperties.Text][1].text

    @Test
    fun homeShowsTheShopsNumbersAndActiveOrders() {
        app.launch().login()
        app.waitFor("Órdenes abiertas")
        // Expected values are computed from the backend's shop-centro orders, the shop the default
        // login opens; "open" means any status except Delivered or Cancelled.
        val orders = synchronized(app.backend.state) { app.backend.state.orders.filter { it.shopId == "shop-centro" } }
        val open = orders.filter { it.status !in setOf("Delivered", "Cancelled") }
        assertEquals("${open.size}", metric("Órdenes abiertas"))
        assertEquals("${orders.count { it.status == "Ready" }}", metric("Listas"))
        // Requires the seed to hold a Delivered order; its code must not appear among the active
        // orders shown.
        assertTrue(app.shows(open.first().code) && !app.shows(orders.first { it.status == "Delivered" }.code))
        app.click("Atrasadas").waitFor("Tablero de órdenes")
    }

    @Test
    fun refusedLoginShowsTheServersMessageAndStaysOnLogin() {
        app.launch().login(password = "equivocada")
        app.waitFor("Correo o contraseña incorrectos.")
        assertFalse(app.shows("Órdenes abiertas"))
    }

    @Test
    fun aStoredRefreshCookieRestoresTheSessionAtStart() {
        app.launch().login().waitFor("Órdenes abiertas")
        // Clears the log so that only requests made by the restart are checked.
        app.backend.clearLog()
        app.restart().waitFor("Órdenes abiertas")
        assertFalse(app.shows("Iniciar sesión"))
        // The session came back through a successful refresh call, not a new login.
        assertTrue(app.backend.requests.any { it.path == "auth/refresh" && it.status == 200 })
    }

    @Test
    fun anExpiredTokenIsRefreshedOnceAndTheCallRetried() {
        app.launch().login().waitFor("Órdenes abiertas")
        // Expires the tokens, so the next customers call answers 401.
        app.backend.expireAccessTokens()
        app.backend.clearLog()
        app.click("Clientes").waitFor("Ana López")
        val calls = app.backend.requests.map { "${it.path} ${it.status}" }
        // containsAll checks that the three calls happened, not their order; the list doubles as
        // the failure message.
        assertTrue(calls.toString(), calls.containsAll(listOf("customers 401", "auth/refresh 200", "customers 200")))
    }

    @Test
    fun refreshCookieIsKeptForTheAuthPathOnlyAndClearedByAnEmptyOne() {
        val store = FixiSessionStore(RuntimeEnvironment.getApplication())
        val base = app.backend.baseUrl.toHttpUrl()
        val login = base.resolve("auth/login")!!
        // Max-Age makes the cookie persistent, and Path limits it to the auth endpoints.
        SecureRefreshCookieJar(store, base).saveFromResponse(login, listOf(Cookie.parse(login, "rs_refresh=abc; Path=/api/v1/auth; Max-Age=600")!!))
        // A new jar, as after a restart, reads the stored cookie back.
        val jar = SecureRefreshCookieJar(store, base)
        // The cookie is sent to auth/refresh, which lies under its path, but not to orders.
        assertEquals(listOf("abc"), jar.loadForRequest(base.resolve("auth/refresh")!!).map { it.value })
        assertTrue(jar.loadForRequest(base.resolve("orders")!!).isEmpty())
        assertNotNull(store.refreshCookie())
        // A cookie with an empty value removes the stored one.
        jar.saveFromResponse(login, listOf(Cookie.parse(login, "rs_refresh=; Path=/api/v1/auth")!!))
        assertNull(store.refreshCookie())
    }
}
