/*
 * Builds the app's HTTP stack around one session store: a bare client used only for token refresh,
 * and an authenticated client whose Retrofit APIs the app calls. Both clients share one cookie
 * jar, so the refresh cookie travels with refresh and logout calls. The authenticated client adds
 * a correlation id and bearer token to each request. On a 401 it refreshes the access token under
 * a shared mutex and retries once. restoreSession, login and logout update the same stored token
 * and refresh-availability flag that the authenticator reads. apiExceptionMessage and
 * fixiErrorMessage turn request failures into Spanish user messages, and API_JSON is the shared
 * lenient parser configuration, which the session store also uses.
 */
package com.dravidor.app.fixi

import android.content.Context
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Authenticator
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.net.SocketTimeoutException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class FixiClient(context: Context, baseUrl: String) {
    val session = FixiSessionStore(context.applicationContext)
    private val cookieJar = SecureRefreshCookieJar(session, baseUrl.toHttpUrl())
    private val mediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * bare has no authenticator, so a 401 from a refresh call made through refreshApi never
     * re-enters the authenticator.
     */
    private val bare: OkHttpClient = bareClient()
    private val refreshApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(bare)
        .addConverterFactory(API_JSON.asConverterFactory(mediaType))
        .build()
        .create(FixiApi::class.java)

    // On 401, retries once with a token refreshed by another request if there is one, otherwise refreshes it.
    private val authenticator = Authenticator { _, response ->
        val path = response.request.url.encodedPath
        // Returning null gives up with the 401. Login and refresh failures are final, and a count
        // above 1 means this request was already retried once.
        if (path.endsWith("/auth/login") || path.endsWith("/auth/refresh") || responseCount(response) > 1) return@Authenticator null

        // OkHttp calls the authenticator synchronously on its own thread, so this blocks that
        // thread while the mutex makes concurrent 401s refresh one at a time.
        runBlocking {
            refreshMutex.withLock {
                val current = session.accessToken
                // If another request refreshed while this one waited, the stored token differs
                // from the one sent. For example, it sent Bearer A and the store now holds B, so
                // it retries with B without a second refresh.
                if (current != null && response.request.header("Authorization") != "Bearer $current") {
                    return@withLock response.request.newBuilder()
                        .header("Authorization", "Bearer $current")
                        .build()
                }
                val refreshed = try {
                    refreshApi.refresh()
                } catch (e: IOException) {
                    // A network failure keeps the session and sends no retry.
                    session.refreshTemporarilyUnavailable = true
                    return@withLock null
                }
                val body = if (refreshed.isSuccessful) refreshed.body()?.data else null
                if (body == null) {
                    // Codes for which shouldClearRefreshSession is true clear the session. Any
                    // other failure, or a success with no data, keeps it and marks refresh as
                    // temporarily unavailable.
                    session.refreshTemporarilyUnavailable = !shouldClearRefreshSession(refreshed.code())
                    if (shouldClearRefreshSession(refreshed.code())) session.clear()
                    null
                } else {
                    session.refreshTemporarilyUnavailable = false
                    session.accessToken = body.accessToken
                    response.request.newBuilder()
                        .header("Authorization", "Bearer ${body.accessToken}")
                        .build()
                }
            }
        }
    }

    /**
     * This is a fresh bare client, so it shares the cookie jar and timeouts but adds its own
     * interceptor and authenticator.
     */
    private val authenticated = bareClient().newBuilder()
        .addInterceptor { chain ->
            val request = chain.request().newBuilder()
                .header("X-Correlation-Id", UUID.randomUUID().toString())
            // The token is read for every request, so a token stored by the authenticator applies
            // to all later calls.
            session.accessToken?.let { request.header("Authorization", "Bearer $it") }
            // Refresh and logout calls are marked so the server reads the refresh cookie.
            if (chain.request().url.encodedPath.endsWith("/auth/refresh") || chain.request().url.encodedPath.endsWith("/auth/logout")) {
                request.header("X-RS-Refresh", "1")
            }
            chain.proceed(request.build())
        }
        .authenticator(authenticator)
        .build()

    val api: FixiApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(authenticated)
        .addConverterFactory(API_JSON.asConverterFactory(mediaType))
        .build()
        .create(FixiApi::class.java)

    /**
     * rawApi has no converter factory.
     */
    internal val rawApi: FixiRawApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(authenticated)
        .build()
        .create(FixiRawApi::class.java)

    private fun bareClient(): OkHttpClient = OkHttpClient.Builder()
        .cookieJar(cookieJar)
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    suspend fun restoreSession(): LoginResponse? {
        // Without a refresh cookie there is nothing to restore, so it returns null before any
        // network call.
        session.refreshCookie() ?: return null
        val refreshed = refreshApi.refresh()
        // Codes that clear the session are checked before isSuccessful, so they return null
        // instead of throwing.
        if (shouldClearRefreshSession(refreshed.code())) {
            session.refreshTemporarilyUnavailable = false
            session.clear()
            return null
        }
        if (!refreshed.isSuccessful) {
            session.refreshTemporarilyUnavailable = true
            // Other failures keep the cookie so the caller can try again later.
            throw ApiException(refreshed.code(), refreshed.errorBody()?.string())
        }
        return refreshed.body()?.data?.also {
            session.refreshTemporarilyUnavailable = false
            session.accessToken = it.accessToken
        } ?: run {
            session.refreshTemporarilyUnavailable = true
            throw ApiException(refreshed.code(), null)
        }
    }

    suspend fun login(email: String, password: String): LoginResponse {
        val response = api.login(LoginRequest(email.trim(), password))
        // On failure it throws with the status code and error body and leaves the session
        // unchanged.
        return response.body()?.data?.also {
            session.accessToken = it.accessToken
            session.refreshTemporarilyUnavailable = false
        } ?: throw ApiException(response.code(), response.errorBody()?.string())
    }

    suspend fun logout() {
        // A failed server logout is ignored, and the local session is always cleared.
        runCatching { api.logout() }
        session.clear()
    }

    companion object {
        /**
         * The mutex sits in the companion object, so refreshes are serialized across all
         * FixiClient instances.
         */
        private val refreshMutex = Mutex()
        private fun responseCount(response: Response): Int {
            // It counts this response plus its priors. A first 401 gives 1, and a 401 after one
            // retry gives 2.
            var result = 1
            var prior = response.priorResponse
            while (prior != null) {
                result += 1
                prior = prior.priorResponse
            }
            return result
        }
    }
}

@OptIn(ExperimentalSerializationApi::class)
internal val API_JSON = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
}

fun apiExceptionMessage(statusCode: Int, payload: String?): String {
    // A null, empty or non-JSON payload, or one that is not an object, yields null here, so every
    // status falls back to its fixed text.
    val problem = runCatching { API_JSON.parseToJsonElement(payload.orEmpty()) as? JsonObject }.getOrNull()
    val rawDetail = problem?.get("detail") as? JsonPrimitive
    val detail = rawDetail?.contentOrNull?.takeIf { it.isNotBlank() }
    val title = (problem?.get("title") as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }
    // Each errors entry becomes "field: message" per string, so
    // {"name":["required"],"email":"bad"} gives "name: required · email: bad". Only the 400 branch
    // uses this, and it takes precedence over detail and title.
    val validationDetail = (problem?.get("errors") as? JsonObject)
        ?.flatMap { (field, value) ->
            val messages = when (value) {
                is JsonArray -> value.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
                is JsonPrimitive -> listOfNotNull(value.contentOrNull)
                else -> emptyList()
            }
            messages.map { message -> "$field: $message" }
        }
        ?.distinct()
        ?.joinToString(" · ")
        ?.takeIf { it.isNotBlank() }
    val message = detail ?: title

    return when (statusCode) {
        400 -> (validationDetail ?: message)?.let { "Revisa los datos: $it" }
            ?: "Los datos enviados no son válidos. Revisa los campos e inténtalo de nuevo."
        401 -> message ?: "La sesión venció o las credenciales no son válidas."
        402 -> message ?: "Esta operación requiere un plan o módulo activo del taller."
        403 -> message ?: "Tu usuario no tiene permiso para esta operación."
        404 -> message ?: "No se encontró el registro solicitado."
        409 -> message
            ?: "La operación entra en conflicto con el estado actual. Actualiza la información e inténtalo de nuevo."
        429 -> message ?: "Demasiados intentos. Espera un momento y vuelve a intentar."
        in 500..599 -> message ?: "RepairShop no está disponible temporalmente. Inténtalo más tarde."
        else -> message ?: "No se pudo completar la solicitud (HTTP $statusCode)."
    }
}

/**
 * SocketTimeoutException is itself an IOException, so its branch must come before the IOException
 * one or timeouts would get the connection message.
 */
fun fixiErrorMessage(error: Throwable): String = when (error) {
    is ApiException -> error.message ?: "RepairShop rechazó la solicitud."
    is SocketTimeoutException -> "RepairShop tardó demasiado en responder. Comprueba tu conexión e inténtalo de nuevo."
    is IOException -> "No se pudo conectar con RepairShop. Comprueba tu conexión e inténtalo de nuevo."
    else -> error.message?.takeIf { it.isNotBlank() } ?: "No se pudo completar la solicitud."
}
