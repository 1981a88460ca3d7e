/*
 * Part of the backend stand-in that tests and the start example run in-process on 127.0.0.1; it is
 * not the real shop backend. Repair-order endpoints: orders and board, status workflow, history,
 * notes, attachments and files, planning, quotes, payments, checklists, QA, warranty claims and the
 * PDF documents. Every answer is computed from StandInState.
 */
package com.dravidor.app.stubs

import java.net.URLEncoder
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

internal val RECEPTION_CHECKS = linkedMapOf(
    "powersOn" to "Enciende", "chargingOk" to "Carga", "screenOk" to "Pantalla", "camerasOk" to "Cámaras", "speakersOk" to "Bocinas",
    "microphoneOk" to "Micrófono", "buttonsOk" to "Botones", "faceIdOk" to "Face ID", "fingerprintOk" to "Huella",
)
internal val QA_CHECKS = linkedMapOf(
    "powersOn" to "Enciende", "screenOk" to "Pantalla", "touchOk" to "Táctil", "camerasOk" to "Cámaras", "audioOk" to "Audio",
    "microphoneOk" to "Micrófono", "buttonsOk" to "Botones", "chargingOk" to "Carga", "connectivityOk" to "Conectividad", "biometricsOk" to "Biometría",
)
internal val PAYMENT_METHODS = listOf("Cash", "Card", "Transfer", "MercadoPago", "Other")
internal val PRIORITIES = listOf("Low", "Normal", "High", "Urgent")

/** ISO-8601 instant, offset date-time, local date-time (UTC) or date (start of day UTC; with [endOfDay] its last instant). */
internal fun parseInstant(text: String?, field: String, endOfDay: Boolean = false): Instant? {
    val s = text?.trim()?.replace(' ', '+')?.takeIf { it.isNotEmpty() } ?: return null
    return runCatching { Instant.parse(s) }.recoverCatching { OffsetDateTime.parse(s).toInstant() }
        .recoverCatching { LocalDateTime.parse(s).toInstant(ZoneOffset.UTC) }
        .recoverCatching { LocalDate.parse(s).let { d -> if (endOfDay) d.plusDays(1).atStartOfDay(ZoneOffset.UTC).minusNanos(1) else d.atStartOfDay(ZoneOffset.UTC) }.toInstant() }
        .getOrElse { bad(field, "Fecha no válida: $s") }
}

internal fun fmtDate(i: Instant?): String = i?.let { DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm").withZone(ZoneOffset.UTC).format(it) + " UTC" } ?: "-"
internal fun fmtMoney(amount: Double, currency: String) = "$ " + String.format(Locale.US, "%,.2f", amount) + " " + currency
internal fun yesNo(b: Boolean?) = when (b) { true -> "sí"; false -> "no"; null -> "sin revisar" }

internal fun whatsAppUrl(c: CustomerRecord, message: String): String? {
    val digits = (c.whatsAppNumber ?: c.phone).filter(Char::isDigit).takeIf { it.isNotEmpty() } ?: return null
    return "https://wa.me/$digits?text=" + URLEncoder.encode(message, Charsets.UTF_8).replace("+", "%20")
}

// ---------------------------------------------------------------------------------------------
// JSON shapes (field names follow the app's data classes)

internal fun StandInState.orderJson(o: OrderRecord) = obj(
    "id" to o.id, "shopId" to o.shopId, "orderNumber" to o.number, "code" to o.code, "status" to o.status,
    "statusLabel" to STATUS_LABELS[o.status], "customerId" to o.customerId, "customerName" to customerOf(o).fullName,
    "customerPhone" to customerOf(o).phone, "deviceId" to o.deviceId, "deviceLabel" to deviceOf(o).displayLabel,
    "issueDescription" to o.issueDescription, "issueCategory" to o.issueCategory, "priority" to o.priority,
    "assignedTechnicianId" to o.assignedTechnicianId, "assignedTechnicianName" to user(o.assignedTechnicianId)?.displayName,
    "promisedAtUtc" to o.promisedAt, "isOverdue" to isOverdue(o), "balanceDue" to balanceDue(o), "currency" to currencyOf(o),
    "allowedNextStatuses" to allowedNext(o.status), "totalAmount" to orderTotal(o), "paidAmount" to orderPaid(o),
    "photosCount" to attachments.count { it.orderId == o.id && it.contentType?.startsWith("image/") == true },
    "notes" to o.notes, "warrantyDays" to o.warrantyDays, "underWarranty" to underWarranty(o), "createdAtUtc" to o.createdAt,
)

internal fun StandInState.cardJson(o: OrderRecord) = obj(
    "id" to o.id, "code" to o.code, "status" to o.status, "customerName" to customerOf(o).fullName,
    "deviceLabel" to deviceOf(o).displayLabel, "issueDescription" to o.issueDescription, "priority" to o.priority,
    "assignedTechnicianId" to o.assignedTechnicianId, "assignedTechnicianName" to user(o.assignedTechnicianId)?.displayName,
    "promisedAtUtc" to o.promisedAt, "isOverdue" to isOverdue(o), "balanceDue" to balanceDue(o), "currency" to currencyOf(o),
)

internal fun StandInState.quoteJson(q: QuoteRecord) = obj(
    "id" to q.id, "repairOrderId" to q.orderId, "version" to q.version, "status" to q.status, "statusLabel" to QUOTE_LABELS[q.status],
    "currency" to q.currency, "items" to q.items.map {
        obj("id" to it.id, "position" to it.position, "kind" to it.kind, "description" to it.description, "quantity" to it.quantity,
            "unitPrice" to it.unitPrice, "lineTotal" to it.lineTotal, "inventoryItemId" to it.inventoryItemId, "warrantyDays" to it.warrantyDays)
    },
    "subtotal" to q.subtotal, "discountAmount" to q.discount, "total" to q.total, "validUntilUtc" to q.validUntil,
    "warrantyDays" to q.warrantyDays, "notes" to q.notes, "createdAtUtc" to q.createdAt, "sentAtUtc" to q.sentAt,
    "decidedAtUtc" to q.decidedAt, "decisionSource" to q.decisionSource, "decisionNote" to q.decisionNote,
)

internal fun StandInState.paymentJson(p: PaymentRecord): Any {
    val readyAt = history.filter { it.orderId == p.orderId && it.toStatus == "Ready" }.minOfOrNull { it.at }
    return obj("id" to p.id, "repairOrderId" to p.orderId, "amount" to p.amount, "currency" to p.currency, "method" to p.method,
        "reference" to p.reference, "createdAtUtc" to p.at, "type" to "Payment", "isDeposit" to (readyAt == null || p.at.isBefore(readyAt)),
        "refundedAmount" to 0.0)
}

internal fun StandInState.historyJson(h: HistoryRecord) = obj("id" to h.id, "fromStatus" to h.fromStatus, "toStatus" to h.toStatus,
    "changedAtUtc" to h.at, "changedByName" to user(h.userId)?.displayName, "reason" to h.reason)

internal fun StandInState.noteJson(n: NoteRecord) = obj("id" to n.id, "body" to n.body, "createdByUserId" to n.userId,
    "createdAtUtc" to n.at, "isPublic" to n.isPublic, "createdByName" to user(n.userId)?.displayName)

internal fun attachmentJson(a: AttachmentRecord) = obj("id" to a.id, "url" to a.url, "label" to a.label, "kind" to a.kind, "fileId" to a.fileId,
    "fileName" to a.fileName, "contentType" to a.contentType, "sizeBytes" to a.sizeBytes, "createdAtUtc" to a.createdAt)

internal fun checklistJson(orderId: String, c: ChecklistRecord?) = obj(
    "id" to (c?.id ?: ""), "repairOrderId" to orderId, *RECEPTION_CHECKS.keys.map { it to c?.checks?.get(it) }.toTypedArray(),
    "cloudLock" to (c?.cloudLock ?: "Unknown"), "batteryPercent" to c?.batteryPercent, "cosmeticNotes" to c?.cosmeticNotes,
    "updatedByUserId" to (c?.userId ?: ""), "updatedAtUtc" to (iso(c?.at) ?: ""),
)

internal fun qaJson(orderId: String, q: QaRecord?) = obj(
    "id" to (q?.id ?: ""), "repairOrderId" to orderId, *QA_CHECKS.keys.map { it to q?.checks?.get(it) }.toTypedArray(),
    "batteryHealthPercent" to q?.batteryHealthPercent, "notes" to q?.notes, "passed" to (q?.passed ?: false),
    "checkedByUserId" to (q?.userId ?: ""), "checkedAtUtc" to (iso(q?.at) ?: ""),
)

// ---------------------------------------------------------------------------------------------
// Shared order logic

internal fun ApiCall.order(id: String = p("id")) = st.orders.firstOrNull { it.id == id && it.shopId == shop.id } ?: notFound("La orden $id no existe.")

internal fun ApiCall.assignable() = st.users.filter { it.isActive && "orders.work" in it.permissions && shop.id in it.shopIds }

internal fun ApiCall.shopOrders(): List<OrderRecord> {
    val text = q("q")?.lowercase()
    val onlyOpen = qBool("onlyOpen")
    val mine = qBool("mine") == true
    return st.orders.filter { it.shopId == shop.id }.asReversed().sortedByDescending { it.createdAt }.filter { o ->
        (onlyOpen != true || st.isOpen(o)) && (!mine || o.assignedTechnicianId == user.id) &&
            (text == null || listOf(o.code, st.customerOf(o).fullName, st.deviceOf(o).displayLabel, st.deviceOf(o).brand, st.deviceOf(o).model, o.issueDescription)
                .any { it.lowercase().contains(text) })
    }
}

internal fun ApiCall.statusMessage(o: OrderRecord): String {
    val c = st.customerOf(o)
    val extra = when (o.status) {
        "Ready" -> " Ya puedes pasar a recogerlo." + if (st.balanceDue(o) > 0) " Saldo pendiente: ${fmtMoney(st.balanceDue(o), st.currencyOf(o))}." else ""
        "Delivered" -> o.warrantyDays?.let { " Tiene $it días de garantía." } ?: ""
        else -> ""
    }
    return "Hola ${c.fullName.substringBefore(' ')}, tu ${st.deviceOf(o).displayLabel} (orden ${o.code}) está: ${STATUS_LABELS[o.status]}.$extra — ${shop.name}"
}

internal fun ApiCall.moveOrder(o: OrderRecord, to: String, reason: String? = null): HistoryRecord {
    val h = HistoryRecord(st.newId("his"), o.id, o.status, to, st.now(), user.id, reason)
    st.history += h
    o.status = to
    return h
}

private fun ApiCall.createOrder(customerId: String, deviceId: String, issue: String, notes: String?, category: String?, priority: String,
                             techId: String?, promised: Instant?, warranty: Int?): OrderRecord {
    val number = st.nextNumber(st.orders.filter { it.shopId == shop.id }.map { it.number })
    return OrderRecord(st.newId("ord"), shop.id, number, "OT-%04d".format(number), customerId, deviceId, issue, notes, category, priority,
        assignedTechnicianId = techId, promisedAt = promised, warrantyDays = warranty, createdAt = st.now()).also { st.orders += it }
}

// ---------------------------------------------------------------------------------------------

internal fun ApiRouter.orderRoutes() {
    get("orders") { page(shopOrders()).map(st::orderJson) }
    get("orders/board") {
        val list = shopOrders()
        obj("columns" to STATUS_LABELS.map { (status, label) ->
            val items = list.filter { it.status == status }
            obj("status" to status, "label" to label, "count" to items.size, "items" to items.map(st::cardJson))
        })
    }
    get("orders/{id}") { st.orderJson(order()) }
    put("orders/{id}") {
        need("orders.work", "orders.manage")
        val o = order()
        val (issue, warranty) = validate {
            val w = body.int("warrantyDays")
            rule(!body.has("warrantyDays") || (w != null && w >= 0), "warrantyDays", "Debe ser un entero mayor o igual a 0.")
            text(body, "issueDescription") to w
        }
        o.issueDescription = issue; o.notes = body.str("notes"); o.warrantyDays = warranty
        // The app's order carries no category: an update that leaves it out keeps it.
        if (body.has("issueCategory")) o.issueCategory = body.str("issueCategory")
        st.orderJson(o)
    }
    post("orders") {
        need("orders.manage")
        idempotent {
            val o = validate {
                val customerId = text(body, "customerId"); val deviceId = text(body, "deviceId"); val issue = text(body, "issueDescription")
                val c = st.customers.firstOrNull { it.id == customerId && it.shopId == shop.id }
                if (customerId.isNotEmpty()) rule(c != null, "customerId", "El cliente no existe.")
                if (deviceId.isNotEmpty() && c != null) rule(st.devices.any { it.id == deviceId && it.customerId == customerId && it.shopId == shop.id }, "deviceId", "El equipo no existe o no es del cliente.")
                val priority = body.str("priority") ?: "Normal"
                rule(priority in PRIORITIES, "priority", "Debe ser uno de: ${PRIORITIES.joinToString()}.")
                val tech = body.str("assignedTechnicianId")
                rule(tech == null || assignable().any { it.id == tech }, "assignedTechnicianId", "El técnico no existe o no puede recibir órdenes.")
                val warranty = body.int("warrantyDays")
                rule(!body.has("warrantyDays") || (warranty != null && warranty >= 0), "warrantyDays", "Debe ser un entero mayor o igual a 0.")
                val promised = parseInstant(body.str("promisedAtUtc"), "promisedAtUtc")
                if (errors.isNotEmpty()) return@validate null
                createOrder(customerId, deviceId, issue, body.str("notes"), body.str("issueCategory"), priority, tech, promised, warranty)
            }!!
            if (body.bool("sendReceivedMessage") == true) {
                val c = st.customerOf(o)
                st.enqueue(shop.id, c.whatsAppNumber ?: c.phone, "Orden ${o.code} recibida", statusMessage(o), "order.received", "RepairOrder", o.id)
            }
            st.orderJson(o)
        }
    }
    post("orders/{id}/status") {
        need("orders.work", "orders.manage")
        val o = order()
        val to = validate { text(body, "status") }
        if (to !in allowedNext(o.status)) {
            conflict("No se puede pasar la orden de «${STATUS_LABELS[o.status]}» a «${STATUS_LABELS[to] ?: to}». Permitidos: " +
                allowedNext(o.status).joinToString { STATUS_LABELS.getValue(it) }.ifEmpty { "ninguno" } + ".")
        }
        val h = moveOrder(o, to)
        val message = statusMessage(o)
        val c = st.customerOf(o)
        val outbox = if (body.bool("enqueueOutbox") == true)
            st.enqueue(shop.id, c.whatsAppNumber ?: c.phone, "Orden ${o.code}: ${STATUS_LABELS[to]}", message, "order.status.$to", "RepairOrder", o.id) else null
        obj("orderId" to o.id, "fromStatus" to h.fromStatus, "toStatus" to h.toStatus, "suggestedMessage" to message,
            "outboxItemId" to outbox?.id, "whatsAppUrl" to whatsAppUrl(c, message))
    }
    get("orders/{id}/history") { val o = order(); st.history.filter { it.orderId == o.id }.sortedBy { it.at }.map(st::historyJson) }
    get("orders/{id}/notes") { val o = order(); st.notes.filter { it.orderId == o.id }.asReversed().sortedByDescending { it.at }.map(st::noteJson) }
    post("orders/{id}/notes") {
        need("orders.work", "orders.manage")
        val o = order()
        val text = validate { text(body, "body") }
        st.noteJson(NoteRecord(st.newId("note"), o.id, text, body.bool("isPublic") == true, user.id, st.now()).also { st.notes += it })
    }
    get("orders/{id}/attachments") { val o = order(); st.attachments.filter { it.orderId == o.id }.map(::attachmentJson) }
    post("orders/{orderId}/attachments/upload") {
        need("orders.work", "orders.manage")
        val o = order(p("orderId"))
        val file = storeUpload()
        val label = parts.firstOrNull { it.name == "label" }?.bytes?.toString(Charsets.UTF_8)?.trim()?.takeIf { it.isNotEmpty() }
        val kind = if (file.contentType.startsWith("image/")) "Photo" else "File"
        attachmentJson(AttachmentRecord(st.newId("att"), o.id, label ?: file.fileName, kind, file.id, file.fileName, file.contentType,
            file.bytes.size.toLong(), null, st.now()).also { st.attachments += it })
    }
    get("files/{id}") {
        val f = st.files.firstOrNull { it.id == p("id") && it.shopId == shop.id } ?: notFound("El archivo ${p("id")} no existe.")
        fileReply(f.bytes, f.contentType, f.fileName)
    }
    get("users/assignable") {
        assignable().map { obj("id" to it.id, "email" to it.email, "displayName" to it.displayName, "role" to it.role, "isActive" to it.isActive) }
    }
    put("orders/{id}/plan") {
        need("orders.manage")
        val o = order()
        val (tech, priority, promised) = validate {
            val tech = body.str("assignedTechnicianId")
            rule(tech == null || assignable().any { it.id == tech }, "assignedTechnicianId", "El técnico no existe o no puede recibir órdenes.")
            val priority = text(body, "priority")
            if (priority.isNotEmpty()) rule(priority in PRIORITIES, "priority", "Debe ser uno de: ${PRIORITIES.joinToString()}.")
            Triple(tech, priority, parseInstant(body.str("promisedAtUtc"), "promisedAtUtc"))
        }
        o.assignedTechnicianId = tech; o.priority = priority; o.promisedAt = promised
        st.orderJson(o)
    }
    quoteRoutes()
    paymentAndChecklistRoutes()
    documentRoutes()
}

/** Stores the multipart part `file`; 400 when it is missing or empty. */
internal fun ApiCall.storeUpload(imagesOnly: Boolean = false): FileRecord {
    val part = parts.firstOrNull { it.name == "file" && it.bytes.isNotEmpty() } ?: bad("file", "Adjunta un archivo no vacío en el campo file.")
    val name = part.fileName?.substringAfterLast('/')?.takeIf { it.isNotBlank() } ?: "archivo"
    val type = part.contentType?.takeIf { it != "application/octet-stream" } ?: when (name.substringAfterLast('.').lowercase()) {
        "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "webp" -> "image/webp"; "pdf" -> "application/pdf"
        else -> "application/octet-stream"
    }
    if (imagesOnly && !type.startsWith("image/")) bad("file", "El archivo debe ser una imagen.")
    return FileRecord(st.newId("file"), shop.id, name, type, part.bytes, st.now()).also { st.files += it }
}

private fun ApiRouter.quoteRoutes() {
    fun ApiCall.quote(o: OrderRecord) = st.quotes.firstOrNull { it.id == p("quoteId") && it.orderId == o.id } ?: notFound("La cotización ${p("quoteId")} no existe.")
    fun ApiCall.quoteMessage(o: OrderRecord, q: QuoteRecord) = "Hola ${st.customerOf(o).fullName.substringBefore(' ')}, la cotización de tu " +
        "${st.deviceOf(o).displayLabel} (orden ${o.code}) es de ${fmtMoney(q.total, q.currency)}" + (q.validUntil?.let { ", válida hasta ${fmtDate(it)}" } ?: "") + ". — ${shop.name}"
    fun ApiCall.decide(status: String): Any {
        need("orders.work", "orders.manage")
        val o = order(); val q = quote(o)
        if (q.status != "Draft" && q.status != "Sent") conflict("La cotización ya está ${QUOTE_LABELS[q.status]?.lowercase()}; solo se decide una en borrador o enviada.")
        q.status = status; q.decidedAt = st.now(); q.decisionSource = "Shop"; q.decisionNote = body.str("note")
        return obj("quote" to st.quoteJson(q))
    }
    get("orders/{id}/quotes") { val o = order(); st.quotes.filter { it.orderId == o.id }.sortedByDescending { it.version }.map(st::quoteJson) }
    post("orders/{id}/quotes") {
        need("orders.work")
        val o = order()
        if (!st.isOpen(o)) conflict("La orden está ${STATUS_LABELS[o.status]?.lowercase()}; no admite cotizaciones nuevas.")
        val q = validate {
            val currency = text(body, "currency")
            if (currency.isNotEmpty()) rule(currency == st.currencyOf(o), "currency", "La moneda debe ser ${st.currencyOf(o)}.")
            val items = body.list("items")
            rule(items.isNotEmpty(), "items", "Agrega al menos una partida.")
            val lines = items.mapIndexed { i, it ->
                val qty = it.dbl("quantity"); val price = it.dbl("unitPrice")
                rule(it.str("description") != null, "items[$i].description", "Es obligatorio.")
                rule(qty != null && qty > 0, "items[$i].quantity", "Debe ser mayor que 0.")
                rule(price != null && price >= 0, "items[$i].unitPrice", "Debe ser mayor o igual a 0.")
                QuoteLine(st.newId("qi"), i + 1, it.str("kind") ?: "Labor", it.str("description").orEmpty(), qty ?: 0.0, price ?: 0.0,
                    it.str("inventoryItemId"), it.int("warrantyDays"))
            }
            val discount = body.dbl("discountAmount") ?: 0.0
            rule(discount >= 0 && discount <= lines.sumOf { it.lineTotal }, "discountAmount", "Debe estar entre 0 y el subtotal.")
            val version = st.nextNumber(st.quotes.filter { it.orderId == o.id }.map { it.version })
            QuoteRecord(st.newId("q"), o.id, version, "Draft", st.currencyOf(o), lines, money(discount), body.int("warrantyDays"), body.str("notes"), st.now())
        }
        st.quotes += q
        st.quoteJson(q)
    }
    post("orders/{id}/quotes/{quoteId}/send") {
        need("orders.work")
        val o = order(); val q = quote(o)
        if (q.status != "Draft") conflict("Solo se puede enviar una cotización en borrador (está ${QUOTE_LABELS[q.status]?.lowercase()}).")
        val days = body.int("validDays") ?: 7
        if (days <= 0) bad("validDays", "Debe ser mayor que 0.")
        q.status = "Sent"; q.sentAt = st.now(); q.validUntil = st.now().plus(days.toLong(), ChronoUnit.DAYS)
        val message = quoteMessage(o, q)
        val c = st.customerOf(o)
        if (body.bool("enqueueOutbox") != false) {
            val channel = body.str("channel") ?: "WhatsApp"
            val recipient = if (channel == "Email") c.email ?: c.phone else c.whatsAppNumber ?: c.phone
            st.enqueue(shop.id, recipient, "Cotización ${o.code}", message, "quote.sent", "RepairQuote", q.id, channel)
        }
        obj("quote" to st.quoteJson(q), "suggestedMessage" to message, "whatsAppUrl" to whatsAppUrl(c, message))
    }
    post("orders/{id}/quotes/{quoteId}/approve") { decide("Approved") }
    post("orders/{id}/quotes/{quoteId}/reject") { decide("Rejected") }
}

private fun ApiRouter.paymentAndChecklistRoutes() {
    get("orders/{id}/financials") {
        val o = order()
        obj("currency" to st.currencyOf(o), "agreedPrice" to st.orderTotal(o), "extraCharges" to 0.0, "total" to st.orderTotal(o),
            "paid" to st.orderPaid(o), "balanceDue" to st.balanceDue(o), "hasAgreedPrice" to (st.approvedQuote(o) != null || o.agreedPrice != null))
    }
    get("orders/{id}/payments") { val o = order(); st.payments.filter { it.orderId == o.id }.sortedByDescending { it.at }.map(st::paymentJson) }
    post("orders/{id}/payments") {
        need("sales")
        val o = order()
        idempotent {
            val (amount, currency, method) = validate {
                val amount = number(body, "amount"); val currency = text(body, "currency"); val method = text(body, "method")
                if (body.dbl("amount") != null) rule(amount > 0, "amount", "Debe ser mayor que 0.")
                if (currency.isNotEmpty()) rule(currency == st.currencyOf(o), "currency", "La moneda debe ser ${st.currencyOf(o)}.")
                if (method.isNotEmpty()) rule(method in PAYMENT_METHODS, "method", "Debe ser uno de: ${PAYMENT_METHODS.joinToString()}.")
                Triple(money(amount), currency, method)
            }
            if (o.status == "Cancelled") conflict("La orden está cancelada; no admite pagos.")
            if (amount > st.balanceDue(o) + 0.001) conflict("El pago supera el saldo pendiente.")
            val pay = PaymentRecord(st.newId("pay"), o.id, amount, currency, method, body.str("reference"), user.id, st.now()).also { st.payments += it }
            if (method == "Cash") st.addMovement(shop.id, "Income", "Cash", amount, currency, "Pago orden ${o.code}", "Orden", "OrderPayment", pay.id, user.id)
            st.paymentJson(pay)
        }
    }
    get("orders/{id}/checklist") { val o = order(); checklistJson(o.id, st.receptionChecklists[o.id]) }
    put("orders/{id}/checklist") {
        need("orders.work", "orders.manage")
        val o = order()
        val battery = validate {
            val b = body.int("batteryPercent")
            rule(!body.has("batteryPercent") || (b != null && b in 0..100), "batteryPercent", "Debe estar entre 0 y 100.")
            b
        }
        val c = ChecklistRecord(st.receptionChecklists[o.id]?.id ?: st.newId("chk"), o.id, RECEPTION_CHECKS.keys.associateWith { body.bool(it) },
            body.str("cloudLock") ?: "Unknown", battery, body.str("cosmeticNotes"), user.id, st.now())
        st.receptionChecklists[o.id] = c
        checklistJson(o.id, c)
    }
    get("orders/{id}/qa") { val o = order(); qaJson(o.id, st.qaChecklists[o.id]) }
    put("orders/{id}/qa") {
        need("orders.work")
        val o = order()
        val battery = validate {
            val b = body.int("batteryHealthPercent")
            rule(!body.has("batteryHealthPercent") || (b != null && b in 0..100), "batteryHealthPercent", "Debe estar entre 0 y 100.")
            b
        }
        val checks = QA_CHECKS.keys.associateWith { body.bool(it) }
        val approve = body.bool("approve") == true
        if (approve) {
            val failing = checks.filterValues { it == false }.keys.map { QA_CHECKS.getValue(it) }
            if (failing.isNotEmpty()) conflict("No se puede aprobar el control de calidad: fallan ${failing.joinToString()}.")
            if (o.status != "QualityCheck" && o.status != "InRepair") conflict("La orden está «${STATUS_LABELS[o.status]}»; solo se aprueba el control de calidad en reparación o control de calidad.")
        }
        val record = QaRecord(st.qaChecklists[o.id]?.id ?: st.newId("qa"), o.id, checks, battery, body.str("notes"), approve, user.id, st.now())
        st.qaChecklists[o.id] = record
        if (approve) moveOrder(o, "Ready", "Control de calidad aprobado")
        qaJson(o.id, record)
    }
    post("orders/{id}/warranty-claim") {
        need("orders.work", "orders.manage")
        val o = order()
        val issue = validate { text(body, "issueDescription") }
        if (o.status != "Delivered") conflict("Solo se puede reclamar garantía de una orden entregada.")
        if (!st.underWarranty(o)) conflict("La orden está fuera del periodo de garantía.")
        val claim = createOrder(o.customerId, o.deviceId, issue, body.str("notes") ?: "Reclamo de garantía de la orden ${o.code}.", "Warranty", "High", o.assignedTechnicianId, null, null)
        st.notes += NoteRecord(st.newId("note"), claim.id, "Reclamo de garantía de la orden ${o.code}.", false, user.id, st.now())
        st.orderJson(claim)
    }
}

private fun ApiRouter.documentRoutes() {
    fun ApiCall.header(o: OrderRecord): List<String> {
        val c = st.customerOf(o); val d = st.deviceOf(o)
        return listOf(
            "${shop.name} · ${listOfNotNull(shop.addressLine, shop.city).joinToString(", ")} · Tel. ${shop.phone ?: "-"}", "",
            "Orden: ${o.code}    Recibida: ${fmtDate(o.createdAt)}    Estado: ${STATUS_LABELS[o.status]}",
            "Cliente: ${c.fullName}    Teléfono: ${c.phone}" + (c.email?.let { "    Email: $it" } ?: ""),
            "Equipo: ${d.displayLabel} (${d.brand} ${d.model})" + (d.serialNumber?.let { "    Serie: $it" } ?: "") + (d.imei?.let { "    IMEI: $it" } ?: ""),
            "Falla reportada: ${o.issueDescription}",
        )
    }
    fun ApiCall.pdfReply(title: String, fileName: String, lines: List<String>) = fileReply(pdf(title, lines), "application/pdf", fileName)

    get("orders/{id}/documents/intake") {
        val o = order()
        val chk = st.receptionChecklists[o.id]
        pdfReply("Comprobante de recepción", "recepcion-${o.code}.pdf", header(o) + listOf(
            "Notas: ${o.notes ?: "-"}", "Prioridad: ${o.priority}    Fecha prometida: ${fmtDate(o.promisedAt)}",
            "Técnico asignado: ${st.user(o.assignedTechnicianId)?.displayName ?: "sin asignar"}", "",
            "Checklist de recepción:",
            if (chk == null) "  Sin checklist registrado." else "  " + RECEPTION_CHECKS.entries.joinToString("; ") { "${it.value}: ${yesNo(chk.checks[it.key])}" },
            chk?.let { "  Bloqueo de cuenta: ${it.cloudLock}    Batería: ${it.batteryPercent?.let { b -> "$b%" } ?: "-"}    Estética: ${it.cosmeticNotes ?: "-"}" } ?: "",
            "", "Total: ${fmtMoney(st.orderTotal(o), st.currencyOf(o))}    Pagado: ${fmtMoney(st.orderPaid(o), st.currencyOf(o))}    Saldo: ${fmtMoney(st.balanceDue(o), st.currencyOf(o))}",
            "", "El taller no se hace responsable por equipos no recogidos después de 30 días.", "Firma del cliente: ______________________",
        ))
    }
    get("orders/{id}/documents/warranty") {
        val o = order()
        val days = o.warrantyDays?.takeIf { it > 0 } ?: conflict("La orden ${o.code} no tiene días de garantía.")
        val from = st.deliveredAt(o)
        pdfReply("Certificado de garantía", "garantia-${o.code}.pdf", header(o) + listOf(
            "", "Garantía: $days días" + (from?.let { " desde la entrega (${fmtDate(it)}) hasta ${fmtDate(it.plus(days.toLong(), ChronoUnit.DAYS))}" } ?: " a partir de la entrega"),
            "Vigente: ${if (st.underWarranty(o)) "sí" else "no"}",
            "Total pagado: ${fmtMoney(st.orderPaid(o), st.currencyOf(o))}", "",
            "La garantía cubre la reparación realizada; no cubre golpes, humedad ni manipulación por terceros.",
        ))
    }
    get("orders/{id}/documents/quote") {
        val o = order()
        val all = st.quotes.filter { it.orderId == o.id }
        val q = q("quoteId")?.let { id -> all.firstOrNull { it.id == id } ?: notFound("La cotización $id no existe.") }
            ?: all.maxByOrNull { it.version } ?: notFound("La orden ${o.code} no tiene cotizaciones.")
        pdfReply("Cotización v${q.version}", "cotizacion-${o.code}-v${q.version}.pdf", header(o) + listOf(
            "", "Estado: ${QUOTE_LABELS[q.status]}    Creada: ${fmtDate(q.createdAt)}    Válida hasta: ${fmtDate(q.validUntil)}", "",
        ) + q.items.map { "${it.position}. ${it.description} (${it.kind})  ${it.quantity} x ${fmtMoney(it.unitPrice, q.currency)} = ${fmtMoney(it.lineTotal, q.currency)}" } + listOf(
            "", "Subtotal: ${fmtMoney(q.subtotal, q.currency)}    Descuento: ${fmtMoney(q.discount, q.currency)}    Total: ${fmtMoney(q.total, q.currency)}",
            "Garantía: ${q.warrantyDays?.let { "$it días" } ?: "-"}    Notas: ${q.notes ?: "-"}",
        ))
    }
    get("orders/{id}/documents/payments/{paymentId}") {
        val o = order()
        val pay = st.payments.firstOrNull { it.id == p("paymentId") && it.orderId == o.id } ?: notFound("El pago ${p("paymentId")} no existe.")
        pdfReply("Comprobante de pago", "pago-${o.code}-${pay.id}.pdf", header(o) + listOf(
            "", "Pago: ${pay.id}    Fecha: ${fmtDate(pay.at)}", "Importe: ${fmtMoney(pay.amount, pay.currency)}    Método: ${pay.method}    Referencia: ${pay.reference ?: "-"}",
            "Recibido por: ${st.user(pay.userId)?.displayName ?: "-"}",
            "Total de la orden: ${fmtMoney(st.orderTotal(o), st.currencyOf(o))}    Pagado: ${fmtMoney(st.orderPaid(o), st.currencyOf(o))}    Saldo: ${fmtMoney(st.balanceDue(o), st.currencyOf(o))}",
        ))
    }
    get("sales/{id}/ticket") {
        val s = st.sales.firstOrNull { it.id == p("id") && it.shopId == shop.id } ?: notFound("La venta ${p("id")} no existe.")
        pdfReply("Ticket de venta ${s.code}", "ticket-${s.code}.pdf", listOf(
            "${shop.name} · ${listOfNotNull(shop.addressLine, shop.city).joinToString(", ")}", "",
            "Venta: ${s.code}    Fecha: ${fmtDate(s.at)}    Estado: ${s.status}",
            "Cliente: ${st.customers.firstOrNull { it.id == s.customerId }?.fullName ?: "Público en general"}", "",
        ) + s.lines.map { "${it.quantity} x ${it.description} @ ${fmtMoney(it.unitPrice, s.currency)} = ${fmtMoney(it.lineTotal, s.currency)}" } + listOf(
            "", "Descuento: ${fmtMoney(s.discount, s.currency)}    Total: ${fmtMoney(s.total, s.currency)}",
        ) + s.payments.map { "Pago ${it.method}: ${fmtMoney(it.amount, s.currency)}" + (it.reference?.let { r -> " (ref. $r)" } ?: "") } + listOf("", "Gracias por su compra."))
    }
}
