/*
 * Shows one piece of order evidence as a card. For image attachments, it loads a bitmap through
 * the view model's evidencePreview and shows a progress bar while loading. If loading fails it
 * offers a retry button; once loaded, it shows a thumbnail that opens a larger dialog. All state
 * is remembered per evidence item, and bumping retry both restarts the load effect and recreates
 * the failed and bitmap state.
 */
package com.dravidor.app.fixi

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException

@Composable
internal fun EvidenceCard(evidence: OrderAttachment, model: FixiViewModel) {
    // The retry count is a key for failed, bitmap and the load effect, so each bump, such as from
    // 0 to 1, throws away the old state and starts a new load.
    var retry by remember(evidence.id) { mutableIntStateOf(0) }
    var expanded by remember(evidence.id) { mutableStateOf(false) }
    // Keying on retry resets failed to false after a retry click, which lets the progress bar show
    // again while reloading.
    var failed by remember(evidence.id, retry) { mutableStateOf(false) }
    var bitmap by remember(evidence.fileId, retry) { mutableStateOf<Bitmap?>(null) }

    // Only image attachments get a preview; a retry bump reloads it.
    LaunchedEffect(evidence.fileId, evidence.contentType, retry) {
        // The bitmap is cleared first so an earlier image is not shown while a different file
        // loads.
        bitmap = null
        val fileId = evidence.fileId ?: return@LaunchedEffect
        val contentType = evidence.contentType ?: return@LaunchedEffect
        if (!contentType.startsWith("image/")) return@LaunchedEffect
        try {
            bitmap = model.evidencePreview(fileId)
        } catch (error: CancellationException) {
            // Cancellation is rethrown so that a key change or leaving composition ends the
            // coroutine without marking the preview as failed.
            throw error
        } catch (_: Exception) {
            // Any other error leaves bitmap null and switches the card from the progress bar to
            // the retry button.
            failed = true
        }
    }

    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            bitmap?.let { loaded ->
                Image(
                    bitmap = loaded.asImageBitmap(),
                    contentDescription = evidence.label ?: evidence.fileName ?: "Evidencia de la reparación",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(190.dp)
                        .testTag("evidence_preview")
                        .clickable { expanded = true },
                    contentScale = ContentScale.Crop,
                )
                TextButton(onClick = { expanded = true }) { Text("Ver foto") }
            }
            // This condition repeats the effect's guards, so an item with contentType
            // "application/pdf" or no fileId shows no spinner, only its name.
            if (bitmap == null && !failed && evidence.fileId != null && evidence.contentType?.startsWith("image/") == true) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
            if (failed) TextButton(onClick = { retry++ }) { Text("Reintentar vista previa") }
            // The title prefers fileName over label, while the image description prefers label.
            Text(evidence.fileName ?: evidence.label ?: "Archivo adjunto", style = MaterialTheme.typography.titleSmall)
            evidence.createdAtUtc.takeIf { it.isNotBlank() }?.let {
                Text(it, style = MaterialTheme.typography.labelSmall)
            }
        }
    }

    // requireNotNull is needed below because bitmap is a delegated property, which Kotlin cannot
    // smart-cast after this null check.
    if (expanded && bitmap != null) {
        AlertDialog(
            onDismissRequest = { expanded = false },
            confirmButton = { TextButton(onClick = { expanded = false }) { Text("Cerrar") } },
            text = {
                Image(
                    bitmap = requireNotNull(bitmap).asImageBitmap(),
                    contentDescription = evidence.label ?: "Foto de la reparación",
                    modifier = Modifier.fillMaxWidth().heightIn(max = 460.dp),
                    contentScale = ContentScale.Fit,
                )
            },
        )
    }
}
