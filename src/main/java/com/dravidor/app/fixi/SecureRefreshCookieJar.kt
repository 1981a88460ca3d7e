/*
 * Keeps one refresh cookie for HTTP calls in a volatile field and persists its string form through
 * the session store. Responses replace or clear it, and requests read memory first, then fall back
 * to the stored copy.
 */
package com.dravidor.app.fixi

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

internal class SecureRefreshCookieJar(
    private val store: FixiSessionStore,
    private val apiBase: HttpUrl,
) : CookieJar {
    @Volatile
    private var cookie: Cookie? = null

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val scoped = cookies.map { scopedRefreshCookie(it, url, apiBase) }
        // If a response carries several refresh cookies, only the last one matching the URL is
        // kept.
        scoped.lastOrNull { it.name == "rs_refresh" && it.matches(url) }?.let {
            cookie = it
            store.saveRefreshCookie(it.toString())
        }
        // An empty refresh cookie clears the stored one.
        if (cookies.any { it.name == "rs_refresh" && it.value.isEmpty() }) {
            cookie = null
            store.saveRefreshCookie(null)
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val memory = cookie?.takeIf { it.matches(url) && it.expiresAt > System.currentTimeMillis() }
        // Reparses the stored string against the request URL and caches it in memory.
        val current = memory ?: store.refreshCookie()?.let { Cookie.parse(url, it) }?.also { cookie = it }
        // Expired or non-matching cookies send nothing.
        return if (current != null && current.matches(url) && current.expiresAt > System.currentTimeMillis()) {
            listOf(current)
        } else {
            emptyList()
        }
    }
}
