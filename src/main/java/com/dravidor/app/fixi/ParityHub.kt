/*
 * Renders the shop's control hub as three nested views: a module list, the operations in one
 * module, and a form for a single operation. `FixiUiState.parity` picks the view: `operationId` is
 * checked first, then `module`, and the module list is the fallback. The screen reads the state
 * and sends user actions to `FixiViewModel`, either directly or through helpers such as
 * `parityBack`, `setParityFile` and `executeParityOperation`. Two pieces of local Compose state
 * join parts of the screen: a confirmation flag shared by the form and the dialog, and the key of
 * the field waiting for a picked file. That key must be set before the picker is launched.
 */
package com.dravidor.app.fixi

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.*
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.util.Locale
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Top-level hub composable. Both the system back gesture and the top-bar arrow go through
 * `parityBack`, so the view model alone decides which level comes next. Whatever branch is shown
 * below, the confirmation dialog is composed after the `Scaffold` and so appears on top of it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ParityHubScreen(
    state: FixiUiState,
    model: FixiViewModel,
) {
    val parity = state.parity
    val context = LocalContext.current
    // With no signed-in account the permission collection is empty, and that empty collection is
    // what the catalog filters receive.
    val permissions = state.account?.permissions.orEmpty()
    // Keyed on `operationId`, so opening a different operation creates a fresh `false` flag. An
    // open dialog cannot carry over from one operation to the next.
    val confirmExecution = remember(parity.operationId) { mutableStateOf(false) }
    // The `GetContent` result only delivers a `Uri`, so the key of the field that asked for the
    // file is kept here between launch and result.
    val pendingFileFieldKey = remember { mutableStateOf<String?>(null) }
    // When the user cancels, `uri` is null and nothing is stored. The key is cleared in every
    // case, so a later pick cannot be credited to a field from an earlier launch.
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val key = pendingFileFieldKey.value
        if (key != null && uri != null) {
            setParityFile(model, key, uri)
        }
        pendingFileFieldKey.value = null
    }

    // Always enabled, so the system back action never leaves the screen directly; `parityBack`
    // decides what happens.
    BackHandler(enabled = true) {
        parityBack(model)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        when {
                            // If the stored id no longer resolves in `ParityCatalog`, the title
                            // falls back to the generic heading instead of staying empty.
                            parity.operationId != null -> ParityCatalog.byId(parity.operationId)?.title ?: "Control de caja"
                            parity.module != null -> parity.module.label
                            else -> "Control de caja"
                        },
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { parityBack(model) }) {
                        Icon(Icons.AutoMirrored.Rounded.ArrowBack, "Volver")
                    }
                },
            )
        },
    ) { padding ->
        when {
            // The operation branch wins even when `module` is also set, so an open form always
            // hides the list behind it.
            parity.operationId != null -> {
                val operation = ParityCatalog.byId(parity.operationId)
                // A stale or unknown id shows a short notice in place of the form and does not
                // crash.
                if (operation == null) {
                    Column(Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.Top) {
                        Text("La función ya no existe en el catálogo.")
                    }
                } else {
                    ParityOperationScreen(
                        state = state,
                        operation = operation,
                        model = model,
                        modifier = Modifier.padding(padding),
                        onField = { field ->
                            pendingFileFieldKey.value = field.key
                            filePicker.launch(if (field.kind == ParityFieldKind.IMAGE_DATA_URL) "image/*" else "*/*")
                        },
                        onUrl = { url ->
                            runCatching {
                                // `runCatching` absorbs failures such as no activity able to view
                                // the URI, so tapping Abrir then does nothing visible.
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            }
                        },
                        onShare = { fileUri, mediaType ->
                            val share = Intent(Intent.ACTION_SEND)
                                .setType(mediaType.ifBlank { "*/*" })
                                .putExtra(Intent.EXTRA_STREAM, Uri.parse(fileUri))
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            context.startActivity(Intent.createChooser(share, "Compartir archivo Fixi"))
                        },
                        onConfirm = { confirmExecution.value = true },
                    )
                }
            }
            parity.module != null -> {
                // The `when` condition already checked `module`, so `requireNotNull` only yields a
                // non-null local here and does not throw.
                val module = requireNotNull(parity.module)
                ParityOperationList(
                    module = module,
                    state = state,
                    permissions = permissions,
                    country = state.shopSettings?.country,
                    model = model,
                    modifier = Modifier.padding(padding),
                )
            }
            else -> {
                ParityModuleList(
                    permissions = permissions,
                    country = state.shopSettings?.country,
                    model = model,
                    modifier = Modifier.padding(padding),
                )
            }
        }
    }

    // The operation is looked up again from the catalog. If the id is null or unknown, the dialog
    // text simply leaves the title blank.
    if (confirmExecution.value) {
        val operation = ParityCatalog.byId(parity.operationId)
        // While `busy` is true, outside taps, Cancelar and Ejecutar are all blocked. Confirming
        // clears the flag before `executeParityOperation` runs, so the dialog closes at once.
        AlertDialog(
            onDismissRequest = { if (!parity.busy) confirmExecution.value = false },
            title = { Text("Confirmar acción") },
            text = { Text("Esta acción puede modificar o eliminar información. ${operation?.title.orEmpty()} se ejecutará contra la API real del taller.") },
            confirmButton = {
                Button(
                    enabled = !parity.busy,
                    onClick = {
                        confirmExecution.value = false
                        executeParityOperation(model)
                    },
                ) { Text("Ejecutar") }
            },
            dismissButton = {
                TextButton(onClick = { confirmExecution.value = false }, enabled = !parity.busy) {
                    Text("Cancelar")
                }
            },
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ParityModuleList(
    permissions: Collection<String>,
    country: String?,
    model: FixiViewModel,
    modifier: Modifier = Modifier,
) {
    // The `Fiscal` module appears only when the shop country passes `parityIsArgentina`. Every
    // other module depends only on what `ParityCatalog.modules` returns for the permissions.
    val modules = ParityCatalog.modules(permissions).filter { module ->
        module != ParityModule.Fiscal || parityIsArgentina(country)
    }
    LazyColumn(
        modifier = modifier.fillMaxSize().padding(16.dp).testTag("parity_modules"),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item {
            Text(
                "Todo lo operativo del taller, agrupado por áreas: clientes, órdenes, ventas, caja, inventario, compras, reportes y configuración.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // Items are keyed by the enum name. A module with no permitted operations still appears,
        // but its card is disabled and its subtitle says no permissions are assigned.
        items(modules, key = { it.name }) { module ->
            val enabled = ParityCatalog.operations(module, permissions).isNotEmpty()
            Card(
                modifier = Modifier.fillMaxWidth().testTag("parity_module_${module.name}"),
                onClick = { model.openParityModule(module) },
                enabled = enabled,
            ) {
                ListItem(
                    leadingContent = { Icon(parityModuleIcon(module), contentDescription = null) },
                    headlineContent = { Text(module.label) },
                    supportingContent = {
                        Text(if (enabled) module.description else "Sin permisos asignados")
                    },
                    trailingContent = { Icon(Icons.Rounded.ChevronRight, contentDescription = "Abrir") },
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ParityOperationList(
    module: ParityModule,
    state: FixiUiState,
    permissions: Collection<String>,
    country: String?,
    model: FixiViewModel,
    modifier: Modifier = Modifier,
) {
    // Applies the same country rule as the module list, here to the single operation with id
    // `settings_fiscal`.
    val operations = ParityCatalog.operations(module, permissions).filter { operation ->
        operation.id != "settings_fiscal" || parityIsArgentina(country)
    }
    LazyColumn(
        modifier = modifier.fillMaxSize().padding(16.dp).testTag("parity_operations"),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // When a record was picked from earlier results, its summary is shown as the first list
        // item, above the operations.
        state.parity.selectedRecord?.let { selected ->
            item {
                Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)) {
                    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text("Registro seleccionado: ${parityRecordTitle(selected)}", style = MaterialTheme.typography.titleSmall)
                        parityRecordDetails(selected).forEach { (label, value) ->
                            Text("$label: $value", style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
        // Operations are keyed by `id`, so ids must be unique within a module. The leading icon
        // follows the HTTP method, and the `when` must list every `ParityHttpMethod` value.
        items(operations, key = { it.id }) { operation ->
            Card(
                modifier = Modifier.fillMaxWidth().testTag("parity_operation_${operation.id}"),
                onClick = { model.openParityOperation(operation.id) },
            ) {
                ListItem(
                    leadingContent = {
                        Icon(
                            when (operation.method) {
                                ParityHttpMethod.GET -> Icons.Rounded.Description
                                ParityHttpMethod.POST -> Icons.Rounded.Add
                                ParityHttpMethod.PUT -> Icons.Rounded.Edit
                                ParityHttpMethod.DELETE -> Icons.Rounded.Delete
                                ParityHttpMethod.DOWNLOAD -> Icons.Rounded.Download
                                ParityHttpMethod.UPLOAD -> Icons.Rounded.Upload
                            },
                            contentDescription = null,
                        )
                    },
                    headlineContent = { Text(operation.title) },
                    supportingContent = {
                        Column {
                            Text(operation.description)
                            // The enum name is upper-cased for display, so `ParityHttpMethod.PUT`
                            // shows as "PUT" beside the required permission.
                            Text("${operation.method.name.uppercase()} · permiso ${operation.permission}", style = MaterialTheme.typography.bodySmall)
                        }
                    },
                    trailingContent = { Icon(Icons.Rounded.ChevronRight, contentDescription = "Abrir") },
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ParityOperationScreen(
    state: FixiUiState,
    operation: ParityOperation,
    model: FixiViewModel,
    modifier: Modifier = Modifier,
    onField: (ParityFieldSpec) -> Unit,
    onUrl: (String) -> Unit,
    onShare: (String, String) -> Unit,
    onConfirm: () -> Unit,
) {
    // Builds the operation form as one lazy list. In order it shows a header card, the fields, the
    // error and message cards, the action row, the external-URL card, the received-file card and
    // the result records.
    val parity = state.parity
    LazyColumn(
        modifier = modifier.fillMaxSize().padding(16.dp).testTag("parity_form"),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Card {
                ListItem(
                    leadingContent = { Icon(if (operation.requiresHeadOffice) Icons.Rounded.Business else Icons.Rounded.Settings, null) },
                    headlineContent = { Text(operation.title) },
                    supportingContent = {
                        Text("${operation.description}\nRuta API: ${operation.method.name.uppercase()} ${operation.path}")
                    },
                )
            }
        }
        // Each field becomes its own item keyed `field-<key>`. `LazyColumn` rejects duplicate
        // keys, so field keys must be unique within an operation.
        for (field in operation.fields) {
            item(key = "field-${field.key}") {
                ParityField(
                    field = field,
                    value = parity.form[field.key].orEmpty(),
                    selectedFileName = parity.fileName?.takeIf { parity.fileFieldKey == field.key },
                    enabled = !parity.busy,
                    onValueChange = { model.updateParityField(field.key, it) },
                    onFileClick = { onField(field) },
                )
            }
        }
        // The error card also sets an explicit content description, prefixed so it can be told
        // apart from the normal message card.
        parity.error?.let { message ->
            item {
                Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)) {
                    Text(message, modifier = Modifier.padding(14.dp).semantics { contentDescription = "Error parity: $message" })
                }
            }
        }
        parity.message?.let { message ->
            item {
                Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)) {
                    Text(message, modifier = Modifier.padding(14.dp))
                }
            }
        }
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Operations with an external kind show only the "Solicitar código" button, which
                // calls `executeParityOperation` directly without confirmation. Its spacer is
                // always present, even when no spinner is drawn.
                if (operation.externalKind != ParityExternalKind.NONE) {
                    OutlinedButton(
                        enabled = !parity.busy,
                        onClick = { executeParityOperation(model) },
                    ) {
                        if (parity.busy) CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
                        Spacer(Modifier.width(6.dp))
                        Text("Solicitar código")
                    }
                } else {
                    // Confirmation is asked for when any of the three conditions holds. A
                    // non-destructive GET runs at once. Any other method (a POST, a DELETE, a
                    // DOWNLOAD) first opens the dialog through `onConfirm`.
                    Button(
                        modifier = Modifier.fillMaxWidth().testTag("parity_execute"),
                        enabled = !parity.busy,
                        onClick = {
                            // Operations that change data or download files ask for confirmation first.
                            if (operation.destructive || operation.method != ParityHttpMethod.GET || operation.method == ParityHttpMethod.DOWNLOAD) {
                                onConfirm()
                            } else {
                                executeParityOperation(model)
                            }
                        },
                    ) {
                        if (parity.busy) {
                            CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                            Spacer(Modifier.width(8.dp))
                        }
                        Text(if (operation.method == ParityHttpMethod.DOWNLOAD) "Descargar" else "Ejecutar")
                    }
                }
            }
        }
        // Appears when the response carried an external URL. The URL is opened only when the user
        // taps Abrir, through `onUrl`.
        parity.externalUrl?.let { rawUrl ->
            item {
                Card {
                    ListItem(
                        leadingContent = { Icon(Icons.Rounded.Link, contentDescription = null) },
                        headlineContent = { Text("Acción finalizada") },
                        supportingContent = { Text("La respuesta de Fixi incluyó una URL operativa que requiere autenticación/acción en el navegador.") },
                        trailingContent = {
                            TextButton(onClick = { onUrl(rawUrl) }) { Text("Abrir") }
                        },
                    )
                }
            }
        }
        parity.fileUri?.let { fileUri ->
            if (parity.fileFieldKey == null) {
                item {
                    Card {
                        ListItem(
                            leadingContent = { Icon(Icons.Rounded.Description, contentDescription = null) },
                            headlineContent = { Text(parity.fileName ?: "Archivo recibido") },
                            supportingContent = { Text(fileUri) },
                            trailingContent = {
                                IconButton(onClick = { onShare(fileUri, parity.fileMime ?: "*/*") }) {
                                    Icon(Icons.Rounded.Share, "Compartir archivo")
                                }
                            },
                        )
                    }
                }
            }
        }
        if (parity.records.isNotEmpty()) {
            item {
                Text("Resultados", style = MaterialTheme.typography.titleMedium)
            }
            // Each record is keyed by the content of its primitive `id`. For example, `{"id": 42}`
            // gives "42". A missing, non-primitive or JSON null `id` makes `contentOrNull` or the
            // cast yield null, and then the record's hash code is used as the key.
            items(parity.records, key = { (it["id"] as? JsonPrimitive)?.contentOrNull ?: it.hashCode().toString() }) { record ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { model.selectParityRecord(record) },
                ) {
                    ListItem(
                        headlineContent = { Text(parityRecordTitle(record)) },
                        supportingContent = { Text(parityRecordSubtitle(record)) },
                    )
                }
            }
        }
    }
}

@Composable
private fun ParityField(
    field: ParityFieldSpec,
    value: String,
    selectedFileName: String?,
    enabled: Boolean,
    onValueChange: (String) -> Unit,
    onFileClick: () -> Unit,
) {
    // Chooses the input widget by field kind. The `else` branch covers every kind not listed,
    // including `NUMBER`, `PASSWORD` and `JSON`.
    when (field.kind) {
        // Boolean values are kept as strings. The switch is on only when the value equals "true"
        // ignoring case, so an empty value shows as off, and toggling writes "true" or "false".
        ParityFieldKind.BOOLEAN -> {
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Column(Modifier.weight(1f)) {
                    Text(field.label, style = MaterialTheme.typography.bodyMedium)
                    field.hint?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }
                }
                Switch(
                    checked = value.equals("true", ignoreCase = true),
                    enabled = enabled,
                    onCheckedChange = { onValueChange(it.toString()) },
                    modifier = Modifier.testTag("field_${field.key}"),
                )
            }
        }
        // A choice is shown as one chip per option, and the chip whose option equals the stored
        // value is selected. A blank option is labelled "Sin especificar", and each chip's test
        // tag includes its option text.
        ParityFieldKind.CHOICE -> {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(field.label, style = MaterialTheme.typography.bodyMedium)
                field.options.forEach { option ->
                    FilterChip(
                        selected = value == option,
                        onClick = { onValueChange(option) },
                        label = { Text(option.ifBlank { "Sin especificar" }) },
                        enabled = enabled,
                        modifier = Modifier.testTag("field_${field.key}_$option"),
                    )
                }
                field.hint?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }
            }
        }
        // File fields ignore `value`. They show only the picked file's name, and the button text
        // changes once a file is chosen. The tap goes to `onFileClick`, which launches the picker
        // above.
        ParityFieldKind.FILE, ParityFieldKind.IMAGE_DATA_URL -> {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(field.label, style = MaterialTheme.typography.bodyMedium)
                if (selectedFileName != null) {
                    Text(selectedFileName, style = MaterialTheme.typography.bodySmall)
                }
                OutlinedButton(onClick = onFileClick, enabled = enabled) {
                    Text(if (selectedFileName == null) "Seleccionar archivo" else "Cambiar archivo")
                }
                field.hint?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            }
        }
        else -> {
            // Plain text entry. `JSON` fields span several lines with at least 4, `PASSWORD`
            // fields are masked, and `NUMBER` fields open the decimal keyboard. Required fields
            // get " *" after the label.
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth().testTag("field_${field.key}"),
                enabled = enabled,
                label = { Text("${field.label}${if (field.required) " *" else ""}") },
                supportingText = { field.hint?.let { hint -> Text(hint) } },
                singleLine = field.kind != ParityFieldKind.JSON,
                minLines = if (field.kind == ParityFieldKind.JSON) 4 else 1,
                visualTransformation = if (field.kind == ParityFieldKind.PASSWORD) PasswordVisualTransformation() else VisualTransformation.None,
                keyboardOptions = when (field.kind) {
                    ParityFieldKind.NUMBER -> KeyboardOptions(keyboardType = KeyboardType.Decimal)
                    else -> KeyboardOptions.Default
                },
            )
        }
    }
}

/**
 * Returns the first non-blank primitive among the listed keys, in that order. For example,
 * `{"code":"","sku":"A-1"}` skips the blank code and returns "A-1". Nested objects fail the cast
 * and are skipped, and if no key matches the result is "Registro".
 */
private fun parityRecordTitle(record: JsonObject): String =
    listOf("code", "name", "displayName", "fullName", "title", "email", "sku", "id")
        .firstNotNullOfOrNull { key -> (record[key] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() } }
        ?: "Registro"

/**
 * Every listed key that holds a non-blank primitive becomes "key: value", and only the first three
 * are joined. For example, status, total and id all present give "status: open · total: 10 · id:
 * 7". If email were also present, email would take third place and id would be dropped.
 */
private fun parityRecordSubtitle(record: JsonObject): String =
    listOf("status", "role", "email", "phone", "currency", "total", "createdAtUtc", "id")
        .mapNotNull { key ->
            (record[key] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }?.let { "$key: $it" }
        }
        .take(3)
        .joinToString(" · ")
        .ifBlank { "Toca para seleccionar" }

/**
 * Turns a record into up to 8 labelled pairs, in the record's own key order, for the
 * selected-record banner. Known keys get the Spanish labels from this map, and all other keys get
 * a generated label.
 */
private fun parityRecordDetails(record: JsonObject): List<Pair<String, String>> {
    val labels = mapOf(
        "customerName" to "Cliente",
        "customerPhone" to "Teléfono",
        "deviceLabel" to "Equipo",
        "orderNumber" to "Orden",
        "balanceDue" to "Saldo",
        "totalAmount" to "Total",
        "paidAmount" to "Pagado",
        "currency" to "Moneda",
        "quantity" to "Cantidad",
        "isActive" to "Activo",
        "createdAtUtc" to "Creado",
        "updatedAtUtc" to "Actualizado",
    )
    // Keys that may carry credentials are never shown.
    val hidden = setOf("accesstoken", "refreshtoken", "token", "secret", "password", "certificatepfxbase64", "certificatepassword")
    // Keys are compared in lower case. Any key containing "token" or "secret" is dropped, for
    // example `apiToken`, while the other hidden names, such as "password", are dropped only on an
    // exact case-insensitive match.
    return record.mapNotNull { (key, value) ->
        if (key.lowercase(Locale.ROOT) in hidden ||
            key.lowercase(Locale.ROOT).contains("token") ||
            key.lowercase(Locale.ROOT).contains("secret")
        ) {
            return@mapNotNull null
        }
        // A primitive shows its content, and a nested object shows its field count, for example "3
        // campos". Arrays, JSON null and blank text yield nothing, so those keys are left out.
        val text = when (value) {
            is JsonPrimitive -> value.contentOrNull
            is JsonObject -> "${value.size} campos"
            else -> null
        }?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        // Keys without a fixed label are split at each lower-to-upper case change and capitalised,
        // so `deviceSerial` becomes "Device Serial".
        val label = labels[key]
            ?: key.replace(Regex("([a-z])([A-Z])"), "\$1 \$2").replaceFirstChar { it.uppercase() }
        // `take(8)` runs after the hidden and empty entries are filtered out, so up to 8 shown
        // pairs remain even when earlier keys were dropped.
        label to text
    }.take(8)
}

/**
 * The country is trimmed and upper-cased before the check, so " ar " matches. A null country
 * compares as null, which is not in the set, so the result is false.
 */
private fun parityIsArgentina(country: String?): Boolean =
    country?.trim()?.uppercase(Locale.ROOT) in setOf("AR", "ARG", "ARGENTINA")

/**
 * Must list every `ParityModule` value; `Customers` and `Users` share the same icon.
 */
private fun parityModuleIcon(module: ParityModule): ImageVector = when (module) {
    ParityModule.Customers -> Icons.Rounded.People
    ParityModule.Orders -> Icons.Rounded.Tune
    ParityModule.Sales -> Icons.Rounded.ReceiptLong
    ParityModule.Cash -> Icons.Rounded.AccountBalanceWallet
    ParityModule.Inventory -> Icons.Rounded.Inventory2
    ParityModule.Purchasing -> Icons.Rounded.ShoppingCart
    ParityModule.Transfers -> Icons.Rounded.SwapHoriz
    ParityModule.Reports -> Icons.Rounded.Assessment
    ParityModule.Fiscal -> Icons.Rounded.Payments
    ParityModule.Security -> Icons.Rounded.Lock
    ParityModule.Users -> Icons.Rounded.People
    ParityModule.Branches -> Icons.Rounded.Business
    ParityModule.Settings -> Icons.Rounded.Settings
    ParityModule.Billing -> Icons.Rounded.CreditCard
}
