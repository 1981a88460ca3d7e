/*
 * Turns request failures into Spanish user messages. apiExceptionMessage reads an error body as a
 * problem object, prefers a non-blank detail over the title, and otherwise falls back to fixed
 * text for each status. fixiErrorMessage maps any thrown error to text and passes an API error's
 * own message through. API_JSON is the shared lenient parser configuration, which the session
 * store also uses.
 */
package com.dravidor.app.fixi

import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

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
