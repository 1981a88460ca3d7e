/*
 * Part of the backend stand-in that tests and the start example run in-process on 127.0.0.1; it is
 * not the real shop backend. This file holds the HTTP server (JDK HttpServer), routing, the
 * {"data": ...} envelope, problem+json errors, the request log, JSON helpers and the auth endpoints.
 */
package com.dravidor.app.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BackendStandIn private constructor(private val server: HttpServer, private val pool: ExecutorService) {
    /** The live state; lock on it (synchronized(state)) when reading while requests may run. */
    val state = StandInState().apply { seed() }
    val baseUrl: String = "http://127.0.0.1:${server.address.port}$BASE_PATH"
    private val log = CopyOnWriteArrayList<RequestRecord>()
    private val router = ApiRouter().apply { authRoutes(); orderRoutes(); shopRoutes(); adminRoutes() }

    /** Every request seen, oldest first. */
    val requests: List<RequestRecord> get() = log.toList()
    /** Headers of the last request, keys in lower case. */
    val lastHeaders: Map<String, String> get() = log.lastOrNull()?.headers.orEmpty()
    /** How many requests had a path (relative to baseUrl, no query) ending with [pathSuffix]. */
    fun hits(pathSuffix: String): Int = log.count { it.path.endsWith(pathSuffix.trim('/')) }
    fun clearLog() = log.clear()

    /** Makes every issued access token invalid: the next call gets 401 and the app's refresh runs. */
    fun expireAccessTokens() = synchronized(state) { state.tokens.values.forEach { it.expiresAt = Instant.EPOCH } }

    fun stop() { server.stop(0); pool.shutdownNow() }

    @Volatile private var dropSuffix: String? = null
    /**
     * Test hook: requests whose path ends with [pathSuffix] are carried out, but the connection is
     * closed without an answer, so the app cannot know their outcome; null answers normally again.
     */
    fun dropReplies(pathSuffix: String?) { dropSuffix = pathSuffix?.trim('/') }

    private fun handle(ex: HttpExchange) {
        val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString("; ") }
        val rawPath = ex.requestURI.rawPath
        val query = ex.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            decode(it.substringBefore("=")) to decode(it.substringAfter("=", ""))
        }
        val path = rawPath.removePrefix(BASE_PATH).split("/").filter { it.isNotEmpty() }.joinToString("/") { decode(it) }
        val record = RequestRecord(ex.requestMethod, path, query, headers["idempotency-key"], headers)
        log += record
        val raw = ex.requestBody.readBytes()
        val reply = try {
            if (!rawPath.startsWith(BASE_PATH)) throw Problem(404, "El servidor de pruebas no atiende ${ex.requestMethod} $rawPath.")
            val call = ApiCall(state, ex.requestMethod, path, query, headers, raw, baseUrl)
            synchronized(state) { router.dispatch(call) }
        } catch (p: Problem) {
            p.reply()
        } catch (e: Exception) {
            Problem(500, "Error interno del servidor de pruebas: $e").reply()
        }
        if (dropSuffix?.let { path.endsWith(it) } == true) { ex.close(); return }
        record.status = reply.status
        reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        reply.contentType?.let { ex.responseHeaders.set("Content-Type", it) }
        if (reply.status == 204) ex.sendResponseHeaders(204, -1)
        else ex.sendResponseHeaders(reply.status, reply.bytes.size.toLong())
        ex.responseBody.use { if (reply.status != 204) it.write(reply.bytes) }
    }

    companion object {
        const val BASE_PATH = "/fixi4/api/v1/"

        fun start(port: Int = 0): BackendStandIn {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
            val standIn = BackendStandIn(server, pool)
            server.createContext("/") { standIn.handle(it) }
            server.executor = pool
            server.start()
            return standIn
        }

        private fun decode(s: String) = URLDecoder.decode(s.replace("+", "%2B"), Charsets.UTF_8)
    }
}

// ---------------------------------------------------------------------------------------------
// Replies, problems, JSON helpers

internal class Reply(val status: Int, val bytes: ByteArray, val contentType: String?, val headers: Map<String, String> = emptyMap())

internal class Problem(val status: Int, val detail: String, val errors: Map<String, List<String>>? = null) : RuntimeException(detail) {
    fun reply(): Reply {
        val title = when (status) {
            400 -> "Datos no válidos"; 401 -> "No autorizado"; 403 -> "Sin permiso"; 404 -> "No encontrado"
            409 -> "Conflicto"; else -> "Error del servidor"
        }
        val body = obj("type" to "about:blank", "title" to title, "status" to status, "detail" to detail)
            .let { if (errors == null) it else JsonObject(it + ("errors" to j(errors))) }
        val extra = if (status == 401) mapOf("WWW-Authenticate" to "Bearer") else emptyMap()
        return Reply(status, body.toString().toByteArray(), "application/problem+json; charset=utf-8", extra)
    }
}

internal fun bad(field: String, message: String): Nothing = throw Problem(400, message, mapOf(field to listOf(message)))
internal fun conflict(message: String): Nothing = throw Problem(409, message)
internal fun notFound(message: String): Nothing = throw Problem(404, message)

internal fun jsonReply(value: Any?, headers: Map<String, String> = emptyMap()) =
    Reply(200, obj("data" to value).toString().toByteArray(), "application/json; charset=utf-8", headers)
internal fun fileReply(bytes: ByteArray, contentType: String, fileName: String, inline: Boolean = true) =
    Reply(200, bytes, contentType, mapOf("Content-Disposition" to "${if (inline) "inline" else "attachment"}; filename=\"$fileName\""))
internal val NO_CONTENT = Reply(204, ByteArray(0), null)

internal fun iso(i: Instant?): String? = i?.truncatedTo(ChronoUnit.SECONDS)?.toString()

/** Any plain value (String, Number, Boolean, Instant, Map, Iterable, JsonElement, null) as JSON. */
internal fun j(v: Any?): JsonElement = when (v) {
    null, Unit -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Instant -> JsonPrimitive(iso(v))
    is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to j(it.value) })
    is Iterable<*> -> JsonArray(v.map(::j))
    else -> JsonPrimitive(v.toString())
}

internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(linkedMapOf(*pairs).mapValues { j(it.value) })

/** Read access to a JSON request body; blank strings count as missing. */
internal class JsonBody(val o: JsonObject) {
    private fun prim(k: String) = (o[k] as? JsonPrimitive)?.takeIf { it !is JsonNull }
    fun has(k: String) = prim(k) != null || o[k] is JsonArray || o[k] is JsonObject
    fun str(k: String): String? = prim(k)?.content?.trim()?.takeIf { it.isNotEmpty() }
    fun dbl(k: String): Double? = prim(k)?.content?.trim()?.toDoubleOrNull()
    fun int(k: String): Int? = dbl(k)?.takeIf { it % 1.0 == 0.0 }?.toInt()
    fun bool(k: String): Boolean? = prim(k)?.content?.trim()?.lowercase()?.toBooleanStrictOrNull()
    /** An array of objects; a string holding a JSON array (as the operations hub may send) is read too. */
    fun list(k: String): List<JsonBody> {
        val v = o[k]
        val arr = v as? JsonArray ?: (v as? JsonPrimitive)?.takeIf { it.isString }
            ?.let { runCatching { Json.parseToJsonElement(it.content) }.getOrNull() as? JsonArray } ?: return emptyList()
        return arr.map { JsonBody(it as? JsonObject ?: JsonObject(emptyMap())) }
    }
}

/** Collects per-field validation errors and throws one 400 problem at the end. */
internal class Check {
    val errors = linkedMapOf<String, MutableList<String>>()
    fun add(field: String, message: String) { errors.getOrPut(field) { mutableListOf() } += message }
    fun text(b: JsonBody, field: String): String = b.str(field) ?: "".also { add(field, "Es obligatorio.") }
    fun number(b: JsonBody, field: String): Double = b.dbl(field) ?: 0.0.also { add(field, if (b.has(field)) "Debe ser un número." else "Es obligatorio.") }
    fun rule(ok: Boolean, field: String, message: String) { if (!ok) add(field, message) }
}

internal fun <T> validate(block: Check.() -> T): T {
    val check = Check()
    val result = check.block()
    if (check.errors.isNotEmpty()) throw Problem(400, "Revisa los campos marcados.", check.errors)
    return result
}

// ---------------------------------------------------------------------------------------------
// Routing and the per-request context

internal class ApiCall(val st: StandInState, val method: String, val path: String, val query: Map<String, String>,
           val headers: Map<String, String>, val raw: ByteArray, val baseUrl: String) {
    var params: Map<String, String> = emptyMap()
    var session: SessionRecord? = null
    val user: UserRecord get() = st.user(session!!.userId)!!
    val shop: ShopRecord get() = st.shop(session!!.shopId)
    val body: JsonBody by lazy {
        val text = raw.toString(Charsets.UTF_8).ifBlank { "{}" }
        val parsed = runCatching { Json.parseToJsonElement(text) }.getOrElse { throw Problem(400, "El cuerpo no es JSON válido.") }
        JsonBody(parsed as? JsonObject ?: throw Problem(400, "Se esperaba un objeto JSON."))
    }
    val parts: List<FormPart> by lazy { multipart(headers["content-type"], raw) }

    fun p(name: String) = params.getValue(name)
    fun q(name: String): String? = query[name]?.trim()?.takeIf { it.isNotEmpty() }
    fun qBool(name: String): Boolean? = q(name)?.let { it.lowercase().toBooleanStrictOrNull() ?: bad(name, "Debe ser true o false.") }
    fun qInt(name: String, default: Int): Int = q(name)?.let { it.toIntOrNull()?.takeIf { n -> n >= 0 } ?: bad(name, "Debe ser un entero no negativo.") } ?: default
    fun <T> page(list: List<T>, defaultTake: Int = 50): List<T> = list.drop(qInt("skip", 0)).take(qInt("take", defaultTake).coerceIn(1, 500))
    fun cookie(name: String): String? = headers["cookie"]?.split(";")?.map { it.trim() }
        ?.firstOrNull { it.startsWith("$name=") }?.substringAfter("=")?.takeIf { it.isNotEmpty() }

    fun need(vararg permissions: String) {
        if (permissions.none { it in user.permissions }) throw Problem(403, "Tu usuario no tiene permiso para esta operación (${permissions.joinToString(" o ")}).")
    }

    /** Runs [block] once per Idempotency-Key (per shop, method and path); a replay gets the first answer. */
    fun idempotent(block: () -> Any?): JsonElement {
        val key = headers["idempotency-key"]?.trim()?.takeIf { it.isNotEmpty() }
            ?: bad("Idempotency-Key", "Falta el encabezado Idempotency-Key.")
        val slot = "${shop.id}|$method $path|$key"
        st.idempotency[slot]?.let { return it }
        return j(block()).also { st.idempotency[slot] = it }
    }
}

internal class ApiRoute(val method: String, val parts: List<String>, val auth: Boolean, val handler: ApiCall.() -> Any?)

internal class ApiRouter {
    private val routes = mutableListOf<ApiRoute>()
    private fun add(method: String, path: String, auth: Boolean, h: ApiCall.() -> Any?) { routes += ApiRoute(method, path.split("/"), auth, h) }
    fun get(path: String, auth: Boolean = true, h: ApiCall.() -> Any?) = add("GET", path, auth, h)
    fun post(path: String, auth: Boolean = true, h: ApiCall.() -> Any?) = add("POST", path, auth, h)
    fun put(path: String, auth: Boolean = true, h: ApiCall.() -> Any?) = add("PUT", path, auth, h)
    fun delete(path: String, auth: Boolean = true, h: ApiCall.() -> Any?) = add("DELETE", path, auth, h)

    private fun match(route: ApiRoute, segments: List<String>): Map<String, String>? {
        if (route.parts.size != segments.size) return null
        val params = mutableMapOf<String, String>()
        route.parts.zip(segments).forEach { (t, s) ->
            if (t.startsWith("{")) params[t.trim('{', '}')] = s else if (t != s) return null
        }
        return params
    }

    fun dispatch(call: ApiCall): Reply {
        val segments = call.path.split("/").filter { it.isNotEmpty() }
        val (route, params) = routes.firstNotNullOfOrNull { r -> if (r.method == call.method) match(r, segments)?.let { r to it } else null }
            ?: throw Problem(404, "El servidor de pruebas no atiende ${call.method} ${call.path}.")
        call.params = params
        if (route.auth) call.authenticate()
        val result = route.handler(call)
        return result as? Reply ?: jsonReply(result)
    }
}

private fun ApiCall.authenticate() {
    val token = headers["authorization"]?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
        ?: throw Problem(401, "Falta el token de acceso.")
    val record = st.tokens[token] ?: throw Problem(401, "El token de acceso no es válido.")
    if (!record.expiresAt.isAfter(st.now())) throw Problem(401, "El token de acceso venció.")
    val s = st.sessions.firstOrNull { it.id == record.sessionId && !it.revoked } ?: throw Problem(401, "La sesión fue cerrada.")
    if (st.user(s.userId)?.isActive != true) throw Problem(401, "El usuario está desactivado.")
    session = s
}

// ---------------------------------------------------------------------------------------------
// Auth: login, refresh (rs_refresh cookie), logout, me, switch-shop

private const val ACCESS_MINUTES = 15L
private const val REFRESH_SECONDS = 30L * 24 * 3600
private val random = SecureRandom()
private fun randomToken() = ByteArray(24).also(random::nextBytes).let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }
private fun refreshCookie(value: String, maxAge: Long) = mapOf("Set-Cookie" to "rs_refresh=$value; Path=/api/v1/auth; HttpOnly; Max-Age=$maxAge")

private fun StandInState.accessibleShops(u: UserRecord) = shops.filter { it.id in u.shopIds && it.isActive }

private fun StandInState.apiUser(u: UserRecord, shopId: String) = obj(
    "id" to u.id, "shopId" to shopId, "email" to u.email, "displayName" to u.displayName, "role" to u.role,
    "shopName" to shop(shopId).name, "organizationId" to organizationId, "emailVerified" to (u.password != null),
)

private fun StandInState.shopAccess(u: UserRecord) =
    accessibleShops(u).map { obj("shopId" to it.id, "shopName" to it.name, "role" to u.role, "isHome" to (it.id == u.homeShopId)) }

private fun StandInState.loginResponse(s: SessionRecord): JsonObject {
    val u = user(s.userId)!!
    val token = TokenRecord("at-" + randomToken(), s.id, now().plus(ACCESS_MINUTES, ChronoUnit.MINUTES)).also { tokens[it.token] = it }
    return obj("accessToken" to token.token, "user" to apiUser(u, s.shopId), "accessTokenExpiresAtUtc" to iso(token.expiresAt),
        "shops" to shopAccess(u), "permissions" to u.permissions)
}

private fun ApiCall.refreshSession(): SessionRecord {
    val value = cookie("rs_refresh") ?: throw Problem(401, "Falta la cookie de sesión.")
    return st.sessions.firstOrNull { it.refreshToken == value && !it.revoked && st.user(it.userId)?.isActive == true }
        ?: throw Problem(401, "La sesión venció o fue cerrada. Inicia sesión de nuevo.")
}

private fun ApiRouter.authRoutes() {
    post("auth/login", auth = false) {
        val (email, password) = validate { text(body, "email") to text(body, "password") }
        val u = st.users.firstOrNull { it.email.equals(email, ignoreCase = true) && it.isActive && it.password != null && it.password == password }
            ?: throw Problem(401, "Correo o contraseña incorrectos.")
        val home = st.accessibleShops(u).let { list -> list.firstOrNull { it.id == u.homeShopId } ?: list.firstOrNull() }
            ?: throw Problem(403, "Tu usuario no tiene sucursales activas.")
        val s = SessionRecord(st.newId("ses"), u.id, home.id, randomToken()).also { st.sessions += it }
        jsonReply(st.loginResponse(s), refreshCookie(s.refreshToken, REFRESH_SECONDS))
    }
    post("auth/refresh", auth = false) {
        if (headers["x-rs-refresh"] != "1") throw Problem(401, "Falta el encabezado X-RS-Refresh.")
        val s = refreshSession()
        jsonReply(st.loginResponse(s), refreshCookie(s.refreshToken, REFRESH_SECONDS))
    }
    post("auth/logout", auth = false) {
        cookie("rs_refresh")?.let { v -> st.sessions.filter { it.refreshToken == v }.forEach { it.revoked = true } }
        Reply(204, ByteArray(0), null, refreshCookie("", 0))
    }
    get("auth/me") { obj("user" to st.apiUser(user, shop.id), "shops" to st.shopAccess(user), "permissions" to user.permissions) }
    post("auth/switch-shop") {
        val s = refreshSession()
        if (s.id != session!!.id) throw Problem(401, "La cookie de sesión no corresponde al token.")
        val shopId = validate { text(body, "shopId") }
        if (st.accessibleShops(user).none { it.id == shopId }) throw Problem(403, "No tienes acceso a esa sucursal.")
        s.shopId = shopId
        jsonReply(st.loginResponse(s), refreshCookie(s.refreshToken, REFRESH_SECONDS))
    }
}
