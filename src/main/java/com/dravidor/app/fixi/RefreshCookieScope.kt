/*
 * Rebuilds a matching refresh cookie at a prefixed auth path and leaves every other cookie
 * untouched.
 */
package com.dravidor.app.fixi

import okhttp3.Cookie
import okhttp3.HttpUrl

// Rewrites the path of the refresh cookie to the auth path under the base URL's prefix,
// but only when the response came from that same origin and auth path.
internal fun scopedRefreshCookie(
    cookie: Cookie,
    response: HttpUrl,
    base: HttpUrl,
): Cookie {
    if (cookie.name != "rs_refresh") return cookie
    // For example, a base path of "/app/api/v1/" gives the prefix "/app" and the trusted path
    // "/app/api/v1/auth", while a base of "/api/v1/" leaves an empty prefix, which the check below
    // rejects.
    val basePrefix = base.encodedPath.removeSuffix("/api/v1/")
    val trustedRefreshPath = basePrefix + "/api/v1/auth"
    // The response path must equal the trusted path or lie beneath it, so "/app/api/v1/authx"
    // fails and the cookie is returned as is.
    if (
        basePrefix.length == 0 ||
        !base.encodedPath.endsWith("/api/v1/") ||
        cookie.path != "/api/v1/auth" ||
        response.host != base.host ||
        response.port != base.port ||
        response.scheme != base.scheme ||
        (
            response.encodedPath != trustedRefreshPath &&
                !response.encodedPath.startsWith("$trustedRefreshPath/")
        )
    ) {
        return cookie
    }
    return Cookie.Builder()
        .name(cookie.name)
        .value(cookie.value)
        .path(trustedRefreshPath)
        .apply {
            if (cookie.hostOnly) hostOnlyDomain(cookie.domain) else domain(cookie.domain)
            if (cookie.secure) secure()
            if (cookie.httpOnly) httpOnly()
            // Expiry is copied only for persistent cookies, so a session cookie stays one.
            if (cookie.persistent) expiresAt(cookie.expiresAt)
        }
        .build()
}
