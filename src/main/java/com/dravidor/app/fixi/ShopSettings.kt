/*
 * Holds one shop's settings as an immutable record that kotlinx.serialization can encode and
 * decode: identity, contact details, currency, tax, warranty and notification choices.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * When decoding, a property with a null default may be missing from the input, but a property
 * without a default must be present or decoding fails; readyReminderDays is text, unlike the other
 * day counts, which are Int.
 */
@Serializable
data class ShopSettings(
    val id: String,
    val organizationId: String,
    val name: String,
    val phone: String? = null,
    val addressLine: String? = null,
    val city: String? = null,
    val country: String? = null,
    val legalName: String? = null,
    val taxId: String? = null,
    val taxCondition: String,
    val email: String? = null,
    val logoFileId: String? = null,
    val logoUrl: String? = null,
    val defaultCurrency: String,
    val reportingCurrency: String,
    val phoneCountryCode: String,
    val timeZone: String,
    val defaultWarrantyDays: Int,
    val quoteValidityDays: Int,
    val receptionTerms: String? = null,
    val warrantyTerms: String? = null,
    val pickupHours: String? = null,
    val googleReviewUrl: String? = null,
    val readyReminderDays: String,
    val staleOrderDays: Int,
    val notificationsEnabled: Boolean,
    val defaultNotificationChannel: String,
    val sendFeedbackSurvey: Boolean,
    val requireOpenCashSession: Boolean,
    val isActive: Boolean,
)
