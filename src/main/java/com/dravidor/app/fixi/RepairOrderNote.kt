/*
 * Serializable note record whose creation time stays a plain string.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * An absent isPublic decodes as false, and an absent createdByName decodes as null.
 */
@Serializable
data class RepairOrderNote(
    val id: String,
    val body: String,
    val createdByUserId: String,
    val createdAtUtc: String,
    val isPublic: Boolean = false,
    val createdByName: String? = null,
)
