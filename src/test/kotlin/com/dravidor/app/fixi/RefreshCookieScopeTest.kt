/*
 * Checks scopedRefreshCookie. When the server behind a base URL with a prefix such as /fixi4 sets
 * rs_refresh with Path /api/v1/auth, the cookie is rewritten to live under the prefix, keeping its
 * value, HttpOnly and persistence. Any other cookie name, another port, a path beside auth, or a
 * base without a prefix returns the cookie unchanged.
 */
package com.dravidor.app.fixi

import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class RefreshCookieScopeTest {
    private val base = "http://127.0.0.1:8080/fixi4/api/v1/".toHttpUrl()
    /**
     * Cookie.parse returns null for a header it rejects, and the !! makes the test fail there.
     */
    private fun cookie(url: String, header: String) = Cookie.parse(url.toHttpUrl(), header)!!

    @Test
    fun refreshCookieFromTheAuthPathMovesUnderThePrefix() {
        val login = "http://127.0.0.1:8080/fixi4/api/v1/auth/login"
        val scoped = scopedRefreshCookie(cookie(login, "rs_refresh=abc; Path=/api/v1/auth; HttpOnly; Max-Age=600"), login.toHttpUrl(), base)
        assertEquals("/fixi4/api/v1/auth", scoped.path)
        assertEquals("abc", scoped.value)
        assertEquals(true, scoped.httpOnly && scoped.persistent)
    }

    @Test
    fun otherCookiesOriginsAndBasesStayAsTheyAre() {
        val login = "http://127.0.0.1:8080/fixi4/api/v1/auth/login"
        val other = cookie(login, "theme=dark; Path=/api/v1/auth")
        // assertSame requires the very same instance back, not an equal copy.
        assertSame(other, scopedRefreshCookie(other, login.toHttpUrl(), base))
        val refresh = cookie(login, "rs_refresh=abc; Path=/api/v1/auth")
        // Another port, a path beside the auth path, or a base without a prefix.
        assertSame(refresh, scopedRefreshCookie(refresh, "http://127.0.0.1:9090/fixi4/api/v1/auth/login".toHttpUrl(), base))
        // authx starts with the same letters but is not under auth/, so no rewrite happens.
        assertSame(refresh, scopedRefreshCookie(refresh, "http://127.0.0.1:8080/fixi4/api/v1/authx".toHttpUrl(), base))
        // With no prefix the cookie's path already fits the base, so it stays as it is.
        assertSame(refresh, scopedRefreshCookie(refresh, "http://127.0.0.1:8080/api/v1/auth/login".toHttpUrl(), "http://127.0.0.1:8080/api/v1/".toHttpUrl()))
    }
}
