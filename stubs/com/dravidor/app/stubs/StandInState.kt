/*
 * Part of the backend stand-in that tests and the start example run in-process on 127.0.0.1; it is
 * not the real shop backend. This file holds the live in-memory state as plain Kotlin data classes
 * (readable by tests through BackendStandIn.state) and the small computations shared by endpoints.
 */
package com.dravidor.app.stubs

import kotlinx.serialization.json.JsonElement
import java.time.Instant
import java.time.temporal.ChronoUnit

data class ShopRecord(
    val id: String, val organizationId: String, var name: String, var phone: String?, var addressLine: String?,
    var city: String?, val country: String, val currency: String, val phoneCountryCode: String, val timeZone: String,
    val taxCondition: String, var isActive: Boolean = true, var logoFileId: String? = null,
)

data class UserRecord(
    val id: String, var email: String, var displayName: String, var role: String, val password: String?,
    val homeShopId: String, val shopIds: MutableList<String>, var isActive: Boolean = true,
) {
    val permissions: List<String> get() = ROLE_PERMISSIONS[role].orEmpty()
}

val ROLE_PERMISSIONS = mapOf(
    "Admin" to listOf("orders.manage", "orders.work", "sales", "admin", "inventory.manage", "reports"),
    "Tech" to listOf("orders.work"),
    "Reception" to listOf("orders.manage", "sales"),
    "Cashier" to listOf("sales"),
)

data class CustomerRecord(
    val id: String, val shopId: String, var fullName: String, var phone: String, var email: String? = null,
    var address: String? = null, var notes: String? = null, var whatsAppNumber: String? = null, val createdAt: Instant,
)

data class DeviceRecord(
    val id: String, val shopId: String, val customerId: String, var brand: String, var model: String,
    var label: String? = null, var serialNumber: String? = null, var notes: String? = null, var imei: String? = null,
    val createdAt: Instant,
) {
    val displayLabel: String get() = label ?: "$brand $model"
}

data class OrderRecord(
    val id: String, val shopId: String, val number: Int, val code: String, val customerId: String, val deviceId: String,
    var issueDescription: String, var notes: String? = null, var issueCategory: String? = null, var priority: String = "Normal",
    var status: String = "Received", var assignedTechnicianId: String? = null, var promisedAt: Instant? = null,
    var warrantyDays: Int? = null, var agreedPrice: Double? = null, val createdAt: Instant,
)

data class HistoryRecord(val id: String, val orderId: String, val fromStatus: String, val toStatus: String, val at: Instant, val userId: String, val reason: String? = null)
data class NoteRecord(val id: String, val orderId: String, val body: String, val isPublic: Boolean, val userId: String, val at: Instant)
data class AttachmentRecord(
    val id: String, val orderId: String, val label: String?, val kind: String, val fileId: String?, val fileName: String?,
    val contentType: String?, val sizeBytes: Long?, val url: String?, val createdAt: Instant,
)
data class FileRecord(val id: String, val shopId: String, val fileName: String, val contentType: String, val bytes: ByteArray, val createdAt: Instant)

data class ChecklistRecord(
    val id: String, val orderId: String, val checks: Map<String, Boolean?>, val cloudLock: String, val batteryPercent: Int?,
    val cosmeticNotes: String?, val userId: String, val at: Instant,
)
data class QaRecord(
    val id: String, val orderId: String, val checks: Map<String, Boolean?>, val batteryHealthPercent: Int?, val notes: String?,
    val passed: Boolean, val userId: String, val at: Instant,
)

data class QuoteLine(val id: String, val position: Int, val kind: String, val description: String, val quantity: Double, val unitPrice: Double, val inventoryItemId: String?, val warrantyDays: Int?) {
    val lineTotal: Double get() = money(quantity * unitPrice)
}
data class QuoteRecord(
    val id: String, val orderId: String, val version: Int, var status: String, val currency: String, val items: List<QuoteLine>,
    val discount: Double, val warrantyDays: Int?, val notes: String?, val createdAt: Instant, var validUntil: Instant? = null,
    var sentAt: Instant? = null, var decidedAt: Instant? = null, var decisionSource: String? = null, var decisionNote: String? = null,
) {
    val subtotal: Double get() = money(items.sumOf { it.lineTotal })
    val total: Double get() = money(subtotal - discount)
}

data class PaymentRecord(val id: String, val orderId: String, val amount: Double, val currency: String, val method: String, val reference: String?, val userId: String, val at: Instant)

data class SaleLine(val inventoryItemId: String?, val description: String, val quantity: Int, val unitPrice: Double, val discount: Double) {
    val lineTotal: Double get() = money(quantity * unitPrice - discount)
}
/** amount is the part applied to the sale (change already taken off). */
data class SalePayment(val method: String, val amount: Double, val reference: String?)
data class SaleRecord(
    val id: String, val shopId: String, val number: Int, val code: String, val customerId: String?, val currency: String,
    val lines: List<SaleLine>, val payments: List<SalePayment>, val discount: Double, val notes: String?, val userId: String,
    val at: Instant, var status: String = "Completed",
) {
    val total: Double get() = money(lines.sumOf { it.lineTotal } - discount)
}

data class CashSessionRecord(
    val id: String, val shopId: String, val number: Int, var status: String, val currency: String, val openingCash: Double,
    val openedBy: String, val openedAt: Instant, val openingNotes: String?, var closedBy: String? = null, var closedAt: Instant? = null,
    var expectedCash: Double? = null, var countedCash: Double? = null, var closingNotes: String? = null,
)
data class CashMovementRecord(
    val id: String, val sessionId: String, val type: String, val method: String, val amount: Double, val currency: String,
    val description: String, val category: String?, val relatedType: String?, val relatedId: String?, val userId: String, val at: Instant,
) {
    val signedAmount: Double get() = if (type == "Expense") -amount else amount
}

data class ItemRecord(
    val id: String, val shopId: String, var sku: String, var name: String, var onHand: Int, var reserved: Int = 0,
    var unitCost: Double? = null, var currency: String, var isActive: Boolean = true, val createdAt: Instant, var updatedAt: Instant,
    var category: String? = null, var barcode: String? = null, var minStock: Int = 0, var trackStock: Boolean = true,
    var isSellable: Boolean = false, var salePrice: Double? = null, var location: String? = null, var warrantyDays: Int? = null,
) {
    val available: Int get() = onHand - reserved
    val isLowStock: Boolean get() = trackStock && available <= minStock
}
data class AdjustmentRecord(
    val id: String, val itemId: String, val type: String, val delta: Int, val reason: String?, val orderId: String?,
    val userId: String, val at: Instant, val referenceType: String? = null, val referenceId: String? = null,
)

data class SupplierRecord(val id: String, val shopId: String, var name: String, var contactName: String?, var phone: String?, var email: String?, var notes: String?, var isActive: Boolean)
data class PurchaseLine(val id: String, val itemId: String, val description: String, val quantity: Int, val unitCost: Double, var received: Int = 0)
data class PurchaseOrderRecord(
    val id: String, val shopId: String, val number: Int, val supplierId: String, var status: String, val currency: String,
    val notes: String?, val expectedAt: Instant?, val createdAt: Instant, var orderedAt: Instant? = null,
    var receivedAt: Instant? = null, val lines: List<PurchaseLine>,
) {
    val code: String get() = "OC-%04d".format(number)
}

data class NotificationRecord(
    val id: String, val shopId: String, val channel: String, val recipient: String, val title: String, val body: String,
    var status: String, var attemptCount: Int, val createdAt: Instant, var nextAttemptAt: Instant? = null, var lastError: String? = null,
    val templateKey: String? = null, val relatedType: String? = null, val relatedId: String? = null, var sentAt: Instant? = null,
)
data class TemplateRecord(val id: String, val shopId: String, val key: String, var title: String, var body: String, var isActive: Boolean = true)

/** One login: the refresh cookie value and the shop the session is working in (switch-shop moves it). */
data class SessionRecord(val id: String, val userId: String, var shopId: String, val refreshToken: String, var revoked: Boolean = false)
data class TokenRecord(val token: String, val sessionId: String, var expiresAt: Instant)

/** (method, path relative to the base URL, decoded query, Idempotency-Key, lower-case headers, status, body text). */
data class RequestRecord(val method: String, val path: String, val query: Map<String, String>, val idempotencyKey: String?, val headers: Map<String, String>, var status: Int = 0, var body: String = "")

val STATUS_LABELS = linkedMapOf(
    "Received" to "Recibida", "Diagnosing" to "En diagnóstico", "WaitingApproval" to "Esperando aprobación",
    "InRepair" to "En reparación", "QualityCheck" to "Control de calidad", "Ready" to "Lista para entregar",
    "Delivered" to "Entregada", "Cancelled" to "Cancelada",
)
val QUOTE_LABELS = mapOf("Draft" to "Borrador", "Sent" to "Enviada", "Approved" to "Aprobada", "Rejected" to "Rechazada")

fun allowedNext(status: String): List<String> = when (status) {
    "Received" -> listOf("Diagnosing", "Cancelled")
    "Diagnosing" -> listOf("WaitingApproval", "InRepair", "Cancelled")
    "WaitingApproval" -> listOf("InRepair", "Cancelled")
    "InRepair" -> listOf("QualityCheck", "Cancelled")
    "QualityCheck" -> listOf("Ready", "InRepair", "Cancelled")
    "Ready" -> listOf("Delivered", "Cancelled")
    else -> emptyList()
}

fun money(x: Double): Double = Math.round(x * 100) / 100.0

class StandInState internal constructor() {
    val organizationId = "org-1"
    val shops = mutableListOf<ShopRecord>()
    val users = mutableListOf<UserRecord>()
    val customers = mutableListOf<CustomerRecord>()
    val devices = mutableListOf<DeviceRecord>()
    val orders = mutableListOf<OrderRecord>()
    val history = mutableListOf<HistoryRecord>()
    val notes = mutableListOf<NoteRecord>()
    val attachments = mutableListOf<AttachmentRecord>()
    val files = mutableListOf<FileRecord>()
    val receptionChecklists = mutableMapOf<String, ChecklistRecord>()
    val qaChecklists = mutableMapOf<String, QaRecord>()
    val quotes = mutableListOf<QuoteRecord>()
    val payments = mutableListOf<PaymentRecord>()
    val sales = mutableListOf<SaleRecord>()
    val cashSessions = mutableListOf<CashSessionRecord>()
    val cashMovements = mutableListOf<CashMovementRecord>()
    val items = mutableListOf<ItemRecord>()
    val adjustments = mutableListOf<AdjustmentRecord>()
    val suppliers = mutableListOf<SupplierRecord>()
    val purchaseOrders = mutableListOf<PurchaseOrderRecord>()
    val notifications = mutableListOf<NotificationRecord>()
    val templates = mutableListOf<TemplateRecord>()
    val sessions = mutableListOf<SessionRecord>()
    val tokens = mutableMapOf<String, TokenRecord>()
    /** "shopId|METHOD path|key" → the first successful answer. */
    val idempotency = mutableMapOf<String, JsonElement>()
    private var seq = 100

    fun newId(prefix: String): String = "$prefix-${++seq}"
    fun now(): Instant = Instant.now()

    fun shop(id: String) = shops.first { it.id == id }
    fun user(id: String?) = users.firstOrNull { it.id == id }
    fun customerOf(o: OrderRecord) = customers.first { it.id == o.customerId }
    fun deviceOf(o: OrderRecord) = devices.first { it.id == o.deviceId }
    fun isOpen(o: OrderRecord) = o.status != "Delivered" && o.status != "Cancelled"
    fun isOverdue(o: OrderRecord) = isOpen(o) && o.promisedAt?.isBefore(now()) == true
    fun currencyOf(o: OrderRecord) = shop(o.shopId).currency

    /** The latest approved quote sets the total; without one the agreed price does. */
    fun approvedQuote(o: OrderRecord) = quotes.filter { it.orderId == o.id && it.status == "Approved" }.maxByOrNull { it.version }
    fun orderTotal(o: OrderRecord) = approvedQuote(o)?.total ?: o.agreedPrice ?: 0.0
    fun orderPaid(o: OrderRecord) = money(payments.filter { it.orderId == o.id }.sumOf { it.amount })
    fun balanceDue(o: OrderRecord) = money(maxOf(0.0, orderTotal(o) - orderPaid(o)))
    fun deliveredAt(o: OrderRecord) = history.filter { it.orderId == o.id && it.toStatus == "Delivered" }.maxOfOrNull { it.at }
    fun underWarranty(o: OrderRecord): Boolean {
        val days = o.warrantyDays ?: return false
        val at = deliveredAt(o) ?: return false
        return o.status == "Delivered" && now().isBefore(at.plus(days.toLong(), ChronoUnit.DAYS))
    }

    fun openSession(shopId: String) = cashSessions.firstOrNull { it.shopId == shopId && it.status == "Open" }
    fun nextNumber(values: List<Int>) = (values.maxOrNull() ?: 0) + 1

    fun enqueue(shopId: String, recipient: String, title: String, body: String, templateKey: String, relatedType: String, relatedId: String, channel: String = "WhatsApp") =
        NotificationRecord(newId("ntf"), shopId, channel, recipient, title, body, "Pending", 0, now(), nextAttemptAt = now(),
            templateKey = templateKey, relatedType = relatedType, relatedId = relatedId).also { notifications += it }

    fun addMovement(shopId: String, type: String, method: String, amount: Double, currency: String, description: String, category: String?, relatedType: String?, relatedId: String?, userId: String): CashMovementRecord? {
        val session = openSession(shopId) ?: return null
        return CashMovementRecord(newId("mov"), session.id, type, method, money(amount), currency, description, category, relatedType, relatedId, userId, now())
            .also { cashMovements += it }
    }
}
