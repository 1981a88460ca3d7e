/*
 * Keeps session state and unfinished operations in an encrypted preferences file. The access token
 * and the refresh-unavailable flag live only in memory. The refresh cookie and each pending
 * operation are written to disk, so they survive a restart. Each pending operation is stored as
 * JSON under its own key and has independent save, read and clear methods. clear() resets the
 * session fields but leaves pending operations in place. Writes use apply(), so reads in the same
 * process see new values at once while the disk write finishes in the background.
 */
package com.dravidor.app.fixi

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class FixiSessionStore(context: Context) {
    /**
     * Keys are encrypted with AES256-SIV, which is deterministic, so a key name always maps to the
     * same stored entry; values are encrypted with AES256-GCM. The master key is held in the
     * Android Keystore.
     */
    private val prefs = EncryptedSharedPreferences.create(
        context,
        "fixi_session",
        MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )

    /**
     * Kept only in process memory. Only the refresh-cookie value is persisted.
     */
    @Volatile
    var accessToken: String? = null

    /**
     * In-memory flag only; reset by [clear].
     */
    @Volatile
    var refreshTemporarilyUnavailable: Boolean = false

    /**
     * Removes the persisted cookie along with the in-memory token and flag, so a following
     * refreshCookie() returns null.
     */
    fun clear() {
        accessToken = null
        refreshTemporarilyUnavailable = false
        prefs.edit().remove(COOKIE_KEY).apply()
    }

    fun refreshCookie(): String? = prefs.getString(COOKIE_KEY, null)

    /**
     * Passing null deletes the stored cookie instead of storing an empty value.
     */
    fun saveRefreshCookie(cookie: String?) {
        prefs.edit().apply { if (cookie == null) remove(COOKIE_KEY) else putString(COOKIE_KEY, cookie) }.apply()
    }

    // Pending operations are stored as JSON; a value that no longer decodes reads as none.
    fun pendingReception(): PendingReception? {
        val raw = prefs.getString(PENDING_RECEPTION_KEY, null) ?: return null
        // Unknown fields are ignored through API_JSON, so only malformed text, a type mismatch or
        // a missing required field makes this null.
        return runCatching { API_JSON.decodeFromString<PendingReception>(raw) }.getOrNull()
    }

    /**
     * Overwrites any earlier pending reception; only one is kept at a time.
     */
    fun savePendingReception(value: PendingReception) {
        prefs.edit().putString(PENDING_RECEPTION_KEY, API_JSON.encodeToString(value)).apply()
    }

    fun clearPendingReception() {
        prefs.edit().remove(PENDING_RECEPTION_KEY).apply()
    }

    /**
     * Same pattern as the reception entry: at most one stored payment, read as null when absent or
     * undecodable.
     */
    fun pendingOrderPayment(): PendingOrderPayment? {
        val raw = prefs.getString(PENDING_PAYMENT_KEY, null) ?: return null
        return runCatching { API_JSON.decodeFromString<PendingOrderPayment>(raw) }.getOrNull()
    }

    fun savePendingOrderPayment(value: PendingOrderPayment) {
        prefs.edit().putString(PENDING_PAYMENT_KEY, API_JSON.encodeToString(value)).apply()
    }

    fun clearPendingOrderPayment() {
        prefs.edit().remove(PENDING_PAYMENT_KEY).apply()
    }

    fun pendingPurchaseReceipt(): PendingPurchaseReceipt? {
        val raw = prefs.getString(PENDING_PURCHASE_RECEIPT_KEY, null) ?: return null
        return runCatching { API_JSON.decodeFromString<PendingPurchaseReceipt>(raw) }.getOrNull()
    }

    fun savePendingPurchaseReceipt(value: PendingPurchaseReceipt) {
        prefs.edit().putString(PENDING_PURCHASE_RECEIPT_KEY, API_JSON.encodeToString(value)).apply()
    }

    fun clearPendingPurchaseReceipt() {
        prefs.edit().remove(PENDING_PURCHASE_RECEIPT_KEY).apply()
    }

    fun pendingCashOperation(): PendingCashOperation? {
        val raw = prefs.getString(PENDING_CASH_OPERATION_KEY, null) ?: return null
        return runCatching { API_JSON.decodeFromString<PendingCashOperation>(raw) }.getOrNull()
    }

    fun savePendingCashOperation(value: PendingCashOperation) {
        prefs.edit().putString(PENDING_CASH_OPERATION_KEY, API_JSON.encodeToString(value)).apply()
    }

    fun clearPendingCashOperation() {
        prefs.edit().remove(PENDING_CASH_OPERATION_KEY).apply()
    }

    fun pendingInventoryAdjustment(): PendingInventoryAdjustment? {
        val raw = prefs.getString(PENDING_INVENTORY_ADJUSTMENT_KEY, null) ?: return null
        return runCatching { API_JSON.decodeFromString<PendingInventoryAdjustment>(raw) }.getOrNull()
    }

    fun savePendingInventoryAdjustment(value: PendingInventoryAdjustment) {
        prefs.edit().putString(PENDING_INVENTORY_ADJUSTMENT_KEY, API_JSON.encodeToString(value)).apply()
    }

    fun clearPendingInventoryAdjustment() {
        prefs.edit().remove(PENDING_INVENTORY_ADJUSTMENT_KEY).apply()
    }

    /**
     * Holds at most one pending sale; saving replaces it and clearing removes only this key.
     */
    fun pendingPosSale(): PendingPosSale? {
        val raw = prefs.getString(PENDING_POS_SALE_KEY, null) ?: return null
        return runCatching { API_JSON.decodeFromString<PendingPosSale>(raw) }.getOrNull()
    }

    fun savePendingPosSale(value: PendingPosSale) {
        prefs.edit().putString(PENDING_POS_SALE_KEY, API_JSON.encodeToString(value)).apply()
    }

    fun clearPendingPosSale() {
        prefs.edit().remove(PENDING_POS_SALE_KEY).apply()
    }

    /**
     * Returns the fingerprint and idempotency key as a pair only when both strings are stored; if
     * either is missing, the result is null.
     */
    fun pendingParityOperation(): Pair<String, String>? {
        val fingerprint = prefs.getString(PENDING_PARITY_FINGERPRINT_KEY, null) ?: return null
        val key = prefs.getString(PENDING_PARITY_IDEMPOTENCY_KEY, null) ?: return null
        return fingerprint to key
    }

    /**
     * Both values go through one editor and one apply(), so they are committed together.
     */
    fun savePendingParityOperation(fingerprint: String, key: String) {
        prefs.edit()
            .putString(PENDING_PARITY_FINGERPRINT_KEY, fingerprint)
            .putString(PENDING_PARITY_IDEMPOTENCY_KEY, key)
            .apply()
    }

    /**
     * Removes both halves together, so this call never leaves a lone fingerprint or key behind.
     */
    fun clearPendingParityOperation() {
        prefs.edit()
            .remove(PENDING_PARITY_FINGERPRINT_KEY)
            .remove(PENDING_PARITY_IDEMPOTENCY_KEY)
            .apply()
    }

    companion object {
        const val COOKIE_KEY = "rs_refresh"
        /**
         * Each pending operation has its own key, so one kind can be saved or cleared without
         * touching the others.
         */
        private const val PENDING_RECEPTION_KEY = "pending_reception"
        private const val PENDING_PAYMENT_KEY = "pending_order_payment"
        private const val PENDING_PURCHASE_RECEIPT_KEY = "pending_purchase_receipt"
        private const val PENDING_CASH_OPERATION_KEY = "pending_cash_operation"
        private const val PENDING_INVENTORY_ADJUSTMENT_KEY = "pending_inventory_adjustment"
        private const val PENDING_POS_SALE_KEY = "pending_pos_sale"
        private const val PENDING_PARITY_FINGERPRINT_KEY = "pending_parity_fingerprint"
        private const val PENDING_PARITY_IDEMPOTENCY_KEY = "pending_parity_idempotency"
    }
}
