/*
 * The operations hub's actions as plain functions over the view model, as the hub screen calls
 * them, the step that keeps a downloaded file where other apps can be handed it, and the pieces
 * the view model's execute step is made of: the request an operation's form gives, the picked
 * file, the answer read into ParityResponse and into the hub's state.
 */
package com.dravidor.app.fixi

import android.app.Application
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Base64
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response

internal fun setParityFile(model: FixiViewModel, key: String, uri: Uri) = model.setParityFile(key, uri)

internal fun parityBack(model: FixiViewModel) = model.parityBack()

internal fun executeParityOperation(model: FixiViewModel) = model.executeParityOperation()

/**
 * Writes a download's bytes to the app's shared documents folder under the operation's file name
 * and returns the content URI, that name and the media type (the response's, else the
 * operation's).
 */
internal fun saveParityDownload(
    model: FixiViewModel,
    operation: ParityOperation,
    response: Response<ResponseBody>,
): Triple<Uri?, String, String> {
    val body = response.body() ?: throw ApiException(response.code(), response.errorBody()?.string())
    val context = model.getApplication<Application>()
    val name = operation.fileName ?: "${operation.id}.bin"
    val type = body.contentType()?.let { "${it.type}/${it.subtype}" } ?: operation.mimeType ?: "application/octet-stream"
    val file = File(context.cacheDir, "documents").apply { mkdirs() }.resolve(name)
    body.use { source -> file.outputStream().use { source.byteStream().copyTo(it) } }
    return Triple(FileProvider.getUriForFile(context, FixiViewModel.FILES_AUTHORITY, file), name, type)
}

/** What an operation's form asks for: the URL relative to the API base, and the JSON body. */
internal class ParityRequest(val url: String, val body: JsonObject) {
    fun jsonBody(): RequestBody = body.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
}

/** The multipart part of a picked file, under the FILE field's key. */
internal fun parityFilePart(key: String, name: String?, type: String?, bytes: ByteArray): MultipartBody.Part =
    MultipartBody.Part.createFormData(key, name ?: "archivo", bytes.toRequestBody(type?.toMediaTypeOrNull()))

/**
 * PATH fields fill their {placeholders} (a placeholder left unfilled refuses the request), QUERY
 * fields make the query, BODY fields (and a picked image kept as a data URL) the JSON body: NUMBER
 * and BOOLEAN as JSON values, JSON parsed, the rest as text. Blank values are left out.
 */
internal fun buildParityRequest(operation: ParityOperation, form: Map<String, String>): ParityRequest {
    fun value(field: ParityFieldSpec) = form[field.key]?.takeIf { it.isNotBlank() }
    var path = operation.path
    operation.fields.filter { it.target == ParityFieldTarget.PATH }.forEach { field ->
        value(field)?.let { path = path.replace("{${field.key}}", Uri.encode(it.trim())) }
    }
    findUnresolvedParityPathParameter(path)?.let { placeholder ->
        val label = operation.fields.firstOrNull { "{${it.key}}" == placeholder }?.label ?: placeholder
        throw IllegalArgumentException("Falta el valor de \"$label\" para la ruta $placeholder.")
    }
    val query = operation.fields.filter { it.target == ParityFieldTarget.QUERY }.mapNotNull { field ->
        value(field)?.let { "${Uri.encode(field.key)}=${Uri.encode(it.trim())}" }
    }
    val body = operation.fields
        .filter { it.target == ParityFieldTarget.BODY || (it.target == ParityFieldTarget.FILE && it.kind == ParityFieldKind.IMAGE_DATA_URL) }
        .mapNotNull { field -> value(field)?.let { field.key to parityJsonValue(field, it) } }
        .toMap()
    return ParityRequest(if (query.isEmpty()) path else "$path?${query.joinToString("&")}", JsonObject(body))
}

private fun parityJsonValue(field: ParityFieldSpec, value: String): JsonElement = when (field.kind) {
    ParityFieldKind.NUMBER -> value.trim().replace(',', '.').let { number ->
        number.toLongOrNull()?.let(::JsonPrimitive) ?: number.toDoubleOrNull()?.takeIf { it.isFinite() }?.let(::JsonPrimitive)
            ?: throw IllegalArgumentException("\"${field.label}\" debe ser un número.")
    }
    ParityFieldKind.BOOLEAN -> JsonPrimitive(value.trim().equals("true", ignoreCase = true))
    ParityFieldKind.JSON -> runCatching { API_JSON.parseToJsonElement(value) }
        .getOrElse { throw IllegalArgumentException("\"${field.label}\" no es JSON válido.") }
    else -> JsonPrimitive(value)
}

/** A record's value as a form field's text: a primitive's content, other JSON as written. */
internal fun parityFieldText(value: JsonElement): String? = when (value) {
    is JsonNull -> null
    is JsonPrimitive -> value.content
    else -> value.toString()
}

/** The same user, shop, operation, URL and body give the same fingerprint. */
internal fun parityFingerprint(userId: String, shopId: String, operation: ParityOperation, request: ParityRequest): String =
    MessageDigest.getInstance("SHA-256")
        .digest("$userId|$shopId|${operation.id}|${operation.method}|${request.url}|${request.body}".toByteArray())
        .joinToString("") { "%02x".format(it) }

/** A file picked for an operation: its display name, media type and bytes. */
internal class ParityPickedFile(val name: String, val type: String, val bytes: ByteArray) {
    fun dataUrl() = "data:$type;base64,${Base64.encodeToString(bytes, Base64.NO_WRAP)}"
}

/** Reads a picked content (or file) URI through the ContentResolver. */
internal fun readParityFile(context: Context, uri: Uri): ParityPickedFile {
    val resolver = context.contentResolver
    val name = runCatching {
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }
    }.getOrNull()?.takeIf { it.isNotBlank() } ?: uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotBlank() } ?: "archivo"
    val type = resolver.getType(uri)
        ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
        ?: "application/octet-stream"
    val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: throw IOException("No se pudo abrir el archivo.")
    return ParityPickedFile(name, type, bytes)
}

/** Parses an answer's text; the data is the envelope's "data", or the whole JSON without one. */
internal fun parityResponse(statusCode: Int, text: String?): ParityResponse {
    val root = text?.takeIf { it.isNotBlank() }?.let { runCatching { API_JSON.parseToJsonElement(it) }.getOrNull() }
    val data = (root as? JsonObject)?.takeIf { "data" in it }?.get("data") ?: root
    return ParityResponse(statusCode, root, data)
}

/**
 * Puts an answer into the hub: an array of objects (or an object's "items") becomes the records,
 * another object one record; an http(s) link in a url/link field becomes the external URL.
 */
internal fun ParityUiState.withResponse(response: ParityResponse): ParityUiState {
    val data = response.data
    val items = (data as? JsonObject)?.get("items") as? JsonArray
    val records = when {
        data is JsonArray -> data.filterIsInstance<JsonObject>()
        items != null -> items.filterIsInstance<JsonObject>()
        data is JsonObject -> listOf(data)
        else -> emptyList()
    }
    val message = when {
        data is JsonArray || items != null -> if (records.isEmpty()) "Sin resultados." else "${records.size} registro(s)."
        data is JsonPrimitive && data !is JsonNull -> data.content
        else -> "Operación completada (HTTP ${response.statusCode})."
    }
    val url = (data as? JsonObject)?.entries?.firstNotNullOfOrNull { (key, value) ->
        (value as? JsonPrimitive)?.contentOrNull
            ?.takeIf { (key.equals("url", ignoreCase = true) || key.endsWith("Url") || key == "link") && (it.startsWith("https://") || it.startsWith("http://")) }
    }
    return copy(records = records, resultText = data?.toString(), message = message, error = null, externalUrl = url)
}
