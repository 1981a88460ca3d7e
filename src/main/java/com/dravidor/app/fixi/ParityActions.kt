/*
 * The operations hub's actions as plain functions over the view model, as the hub screen calls
 * them, and the step that keeps a downloaded file where other apps can be handed it.
 */
package com.dravidor.app.fixi

import android.app.Application
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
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
    body.use { b -> file.outputStream().use { b.byteStream().copyTo(it) } }
    return Triple(FileProvider.getUriForFile(context, FixiViewModel.FILES_AUTHORITY, file), name, type)
}
