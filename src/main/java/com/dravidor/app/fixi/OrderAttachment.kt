/*
 * Describes one attachment on an order as a serializable value.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Only id is required; absent fields decode to null, and kind to "File".
 */
@Serializable
data class OrderAttachment(
    val id: String,
    val url: String? = null,
    val label: String? = null,
    val kind: String = "File",
    val fileId: String? = null,
    val fileName: String? = null,
    val contentType: String? = null,
    val sizeBytes: Long? = null,
    val createdAtUtc: String = "",
)
