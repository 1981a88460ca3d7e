/*
 * Immutable snapshot of one screen's state: module, operation, form and context values, fetched
 * records, busy/error/message, chosen file and external URL.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.json.JsonObject

/**
 * Every field has a default, so ParityUiState() is the hidden, idle, empty start; as a data class,
 * other states come from copy().
 */
data class ParityUiState(
    val visible: Boolean = false,
    val module: ParityModule? = null,
    val operationId: String? = null,
    val form: Map<String, String> = emptyMap(),
    val context: Map<String, String> = emptyMap(),
    val records: List<JsonObject> = emptyList(),
    val selectedRecord: JsonObject? = null,
    val resultText: String? = null,
    val busy: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val fileFieldKey: String? = null,
    val fileUri: String? = null,
    val fileMime: String? = null,
    val fileName: String? = null,
    val externalUrl: String? = null,
)
