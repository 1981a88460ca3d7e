/*
 * Serializable update payload in which only issueDescription is required.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Optional fields that are left out default to null.
 */
@Serializable
data class RepairOrderUpdateRequest(
    val issueDescription: String,
    val notes: String? = null,
    val issueCategory: String? = null,
    val warrantyDays: Int? = null,
)
