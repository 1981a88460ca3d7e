/*
 * Part of the backend stand-in that tests and the start example run in-process on 127.0.0.1; it is
 * not the real shop backend. Shop endpoints: dashboard, customers and devices, point of sale, cash
 * sessions, inventory, purchasing, reports, notifications and settings, all computed from state.
 */
package com.dravidor.app.stubs

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

// ---------------------------------------------------------------------------------------------
// JSON shapes

internal fun customerJson(c: CustomerRecord) = obj(
    "id" to c.id, "shopId" to c.shopId, "fullName" to c.fullName, "phone" to c.phone, "notes" to c.notes, "createdAtUtc" to c.createdAt,
    "email" to c.email, "address" to c.address, "tags" to null, "notificationsOptIn" to true, "marketingOptIn" to false,
    "whatsAppNumber" to c.whatsAppNumber, "documentType" to "None", "documentNumber" to null, "taxCondition" to "ConsumidorFinal",
)

internal fun StandInState.deviceJson(d: DeviceRecord) = obj(
    "id" to d.id, "shopId" to d.shopId, "customerId" to d.customerId, "brand" to d.brand, "model" to d.model, "label" to d.label,
    "serialNumber" to d.serialNumber, "notes" to d.notes, "createdAtUtc" to d.createdAt, "imei" to d.imei,
    "customerName" to customers.firstOrNull { it.id == d.customerId }?.fullName,
)

internal fun itemJson(i: ItemRecord) = obj(
    "id" to i.id, "shopId" to i.shopId, "sku" to i.sku, "name" to i.name, "quantityOnHand" to i.onHand, "unitCost" to i.unitCost,
    "unitCostCurrency" to i.unitCost?.let { i.currency }, "isActive" to i.isActive, "createdAtUtc" to i.createdAt, "updatedAtUtc" to i.updatedAt,
    "category" to i.category, "barcode" to i.barcode, "minStock" to i.minStock, "trackStock" to i.trackStock, "isSellable" to i.isSellable,
    "salePrice" to i.salePrice, "salePriceCurrency" to i.salePrice?.let { i.currency }, "location" to i.location,
    "reservedQuantity" to i.reserved, "availableQuantity" to i.available, "isLowStock" to i.isLowStock, "warrantyDays" to i.warrantyDays,
)

internal fun adjustmentJson(a: AdjustmentRecord) = obj(
    "id" to a.id, "inventoryItemId" to a.itemId, "type" to a.type, "deltaQuantity" to a.delta, "reason" to a.reason,
    "repairOrderId" to a.orderId, "createdByUserId" to a.userId, "createdAtUtc" to a.at, "referenceType" to a.referenceType, "referenceId" to a.referenceId,
)

internal fun supplierJson(s: SupplierRecord) = obj("id" to s.id, "name" to s.name, "contactName" to s.contactName, "phone" to s.phone,
    "email" to s.email, "notes" to s.notes, "isActive" to s.isActive)

internal fun StandInState.purchaseOrderJson(po: PurchaseOrderRecord) = obj(
    "id" to po.id, "number" to po.number, "code" to po.code, "supplierId" to po.supplierId,
    "supplierName" to suppliers.firstOrNull { it.id == po.supplierId }?.name, "status" to po.status, "currency" to po.currency,
    "total" to money(po.lines.sumOf { it.quantity * it.unitCost }), "notes" to po.notes, "expectedAtUtc" to po.expectedAt,
    "createdAtUtc" to po.createdAt, "orderedAtUtc" to po.orderedAt, "receivedAtUtc" to po.receivedAt,
    "lines" to po.lines.map {
        obj("id" to it.id, "inventoryItemId" to it.itemId, "description" to it.description, "quantity" to it.quantity,
            "unitCost" to it.unitCost, "receivedQuantity" to it.received, "lineTotal" to money(it.quantity * it.unitCost))
    },
)

internal fun notificationJson(n: NotificationRecord) = obj(
    "id" to n.id, "channel" to n.channel, "recipient" to n.recipient, "title" to n.title, "body" to n.body, "status" to n.status,
    "attemptCount" to n.attemptCount, "nextAttemptAtUtc" to n.nextAttemptAt, "lastError" to n.lastError, "templateKey" to n.templateKey,
    "relatedEntityType" to n.relatedType, "relatedEntityId" to n.relatedId, "provider" to if (n.channel == "WhatsApp") "wa.me" else "stand-in",
    "sentAtUtc" to n.sentAt, "createdAtUtc" to n.createdAt,
)

internal fun StandInState.movementJson(m: CashMovementRecord) = obj(
    "id" to m.id, "type" to m.type, "method" to m.method, "amount" to m.amount, "signedAmount" to m.signedAmount, "currency" to m.currency,
    "description" to m.description, "category" to m.category, "relatedEntityType" to m.relatedType, "relatedEntityId" to m.relatedId,
    "createdByUserId" to m.userId, "createdByName" to user(m.userId)?.displayName, "createdAtUtc" to m.at,
)

internal fun StandInState.cashSessionJson(s: CashSessionRecord): Any {
    val moves = cashMovements.filter { it.sessionId == s.id }
    val keys = (listOf(s.currency to "Cash") + moves.map { it.currency to it.method }).distinct()
    val summary = keys.map { (cur, method) ->
        val ms = moves.filter { it.currency == cur && it.method == method }
        val inflows = money(ms.filter { it.signedAmount > 0 }.sumOf { it.amount })
        val outflows = money(ms.filter { it.signedAmount < 0 }.sumOf { it.amount })
        val isDrawer = method == "Cash" && cur == s.currency
        val expected = money((if (isDrawer) s.openingCash else 0.0) + inflows - outflows)
        val declared = if (isDrawer) s.countedCash else null
        obj("currency" to cur, "method" to method, "inflows" to inflows, "outflows" to outflows, "net" to money(inflows - outflows),
            "expected" to expected, "declared" to declared, "difference" to declared?.let { money(it - expected) })
    }
    return obj(
        "id" to s.id, "number" to s.number, "status" to s.status, "currency" to s.currency, "openingCash" to s.openingCash,
        "openedByUserId" to s.openedBy, "openedByName" to user(s.openedBy)?.displayName, "openedAtUtc" to s.openedAt,
        "openingNotes" to s.openingNotes, "closedByUserId" to s.closedBy, "closedByName" to user(s.closedBy)?.displayName,
        "closedAtUtc" to s.closedAt, "expectedCash" to s.expectedCash, "countedCash" to s.countedCash,
        "difference" to s.countedCash?.let { c -> s.expectedCash?.let { money(c - it) } }, "closingNotes" to s.closingNotes,
        "summary" to summary, "movements" to moves.sortedByDescending { it.at }.map(::movementJson),
    )
}

// ---------------------------------------------------------------------------------------------
// Money received: order payments and sale payments, the base of dashboard and revenue report

internal data class Revenue(val at: Instant, val currency: String, val method: String, val amount: Double, val fromSale: Boolean)

internal fun StandInState.revenue(shopId: String): List<Revenue> {
    val shopOrders = orders.filter { it.shopId == shopId }.map { it.id }.toSet()
    return payments.filter { it.orderId in shopOrders }.map { Revenue(it.at, it.currency, it.method, it.amount, false) } +
        sales.filter { it.shopId == shopId && it.status == "Completed" }.flatMap { s -> s.payments.map { Revenue(s.at, s.currency, it.method, it.amount, true) } }
}

internal fun sumByCurrency(list: List<Revenue>) = list.groupBy { it.currency }.toSortedMap().map { (c, rs) -> obj("currency" to c, "amount" to money(rs.sumOf { it.amount })) }

private fun ApiCall.period(): Pair<Instant, Instant> {
    val (from, to) = validate {
        if (q("from") == null) add("from", "Es obligatorio.")
        if (q("to") == null) add("to", "Es obligatorio.")
        parseInstant(q("from"), "from") to parseInstant(q("to"), "to", endOfDay = true)
    }
    if (from!!.isAfter(to!!)) bad("from", "Debe ser anterior a to.")
    return from to to
}

private fun ApiCall.periodJson(from: Instant, to: Instant, missing: List<String> = emptyList()) =
    obj("fromUtc" to from, "toUtc" to to, "reportingCurrency" to shop.currency, "rateSources" to emptyList<String>(), "missingRates" to missing)

private fun median(xs: List<Double>) = xs.sorted().let { s -> if (s.size % 2 == 1) s[s.size / 2] else (s[s.size / 2 - 1] + s[s.size / 2]) / 2 }
private fun hours(a: Instant, b: Instant) = Math.round(ChronoUnit.SECONDS.between(a, b) / 360.0) / 10.0

// ---------------------------------------------------------------------------------------------

internal fun ApiRouter.shopRoutes() {
    get("dashboard/summary") {
        val orders = st.orders.filter { it.shopId == shop.id }
        val open = orders.filter(st::isOpen)
        val startOfDay = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant()
        val shopOrderIds = orders.map { it.id }.toSet()
        obj("totalOrders" to orders.size, "openOrders" to open.size, "myOpenOrders" to open.count { it.assignedTechnicianId == user.id },
            "overdueOrders" to open.count(st::isOverdue), "readyOrders" to orders.count { it.status == "Ready" },
            "today" to obj("byCurrency" to sumByCurrency(st.revenue(shop.id).filter { !it.at.isBefore(startOfDay) }), "converted" to null, "currency" to shop.currency),
            "lowStockItems" to st.items.count { it.shopId == shop.id && it.isActive && it.isLowStock },
            "quotesPendingDecision" to st.quotes.count { it.orderId in shopOrderIds && it.status == "Sent" })
    }
    customerRoutes()
    posAndCashRoutes()
    inventoryRoutes()
    reportRoutes()
    get("notifications") { page(st.notifications.filter { it.shopId == shop.id }.asReversed().sortedByDescending { it.createdAt }).map(::notificationJson) }
    fun ApiCall.notification() = st.notifications.firstOrNull { it.id == p("id") && it.shopId == shop.id } ?: notFound("La notificación ${p("id")} no existe.")
    post("notifications/{id}/retry") {
        val n = notification()
        if (n.status != "Failed" && n.status != "Cancelled") conflict("Solo se reintenta una notificación fallida o cancelada (está ${n.status}).")
        n.status = "Pending"; n.attemptCount += 1; n.nextAttemptAt = st.now()
        notificationJson(n)
    }
    post("notifications/{id}/cancel") {
        val n = notification()
        if (n.status != "Pending" && n.status != "Failed") conflict("Solo se cancela una notificación pendiente o fallida (está ${n.status}).")
        n.status = "Cancelled"; n.nextAttemptAt = null
        notificationJson(n)
    }
    get("settings") {
        val s = shop
        val mx = s.country == "MX"
        obj("id" to s.id, "organizationId" to s.organizationId, "name" to s.name, "phone" to s.phone, "addressLine" to s.addressLine,
            "city" to s.city, "country" to s.country, "legalName" to null, "taxId" to null, "taxCondition" to s.taxCondition, "email" to null,
            "logoFileId" to s.logoFileId, "logoUrl" to s.logoFileId?.let { "${baseUrl}files/$it" }, "defaultCurrency" to s.currency,
            "reportingCurrency" to s.currency, "phoneCountryCode" to s.phoneCountryCode, "timeZone" to s.timeZone, "defaultWarrantyDays" to 30,
            "quoteValidityDays" to 7, "receptionTerms" to "El taller no se hace responsable por equipos no recogidos después de 30 días.",
            "warrantyTerms" to "La garantía cubre la reparación realizada.", "pickupHours" to if (mx) "Lun a Sáb 10:00-19:00" else "Lun a Vie 9:00-18:00",
            "googleReviewUrl" to null, "readyReminderDays" to "1,3,7", "staleOrderDays" to 3, "notificationsEnabled" to true,
            "defaultNotificationChannel" to "WhatsApp", "sendFeedbackSurvey" to false, "requireOpenCashSession" to false, "isActive" to s.isActive)
    }
}

private fun ApiRouter.customerRoutes() {
    fun ApiCall.customer(id: String = p("id")) = st.customers.firstOrNull { it.id == id && it.shopId == shop.id } ?: notFound("El cliente $id no existe.")
    fun ApiCall.customerFields(): List<String?> = validate {
        val email = body.str("email")
        rule(email == null || Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email), "email", "El correo no es válido.")
        listOf(text(body, "fullName"), text(body, "phone"), email, body.str("address"), body.str("notes"))
    }
    get("customers") {
        val text = q("q")?.lowercase(); val digits = text?.filter(Char::isDigit).orEmpty()
        page(st.customers.filter { it.shopId == shop.id }.sortedBy { it.fullName }.filter { c ->
            text == null || c.fullName.lowercase().contains(text) || c.email?.lowercase()?.contains(text) == true ||
                (digits.isNotEmpty() && c.phone.filter(Char::isDigit).contains(digits))
        }).map(::customerJson)
    }
    get("customers/export") {
        need("admin")
        val rows = listOf(listOf("Nombre", "Teléfono", "WhatsApp", "Email", "Dirección", "Notas", "Alta")) +
            st.customers.filter { it.shopId == shop.id }.sortedBy { it.fullName }.map {
                listOf(it.fullName, it.phone, it.whatsAppNumber.orEmpty(), it.email.orEmpty(), it.address.orEmpty(), it.notes.orEmpty(), iso(it.createdAt)!!)
            }
        fileReply(xlsx("Clientes", rows), XLSX_TYPE, "clientes.xlsx", inline = false)
    }
    get("customers/{id}") { customerJson(customer()) }
    get("customers/{id}/summary") {
        val c = customer()
        val orders = st.orders.filter { it.customerId == c.id }.sortedByDescending { it.createdAt }
        val sales = st.sales.filter { it.customerId == c.id }.sortedByDescending { it.at }
        val pays = st.payments.filter { p -> orders.any { it.id == p.orderId } }
        val spent = pays.map { it.currency to it.amount } + sales.filter { it.status == "Completed" }.map { it.currency to it.total }
        val owed = orders.filter { it.status != "Cancelled" }.map { st.currencyOf(it) to st.balanceDue(it) }.filter { it.second > 0 }
        fun amounts(list: List<Pair<String, Double>>) = list.groupBy { it.first }.toSortedMap().map { (cur, xs) -> obj("currency" to cur, "amount" to money(xs.sumOf { it.second })) }
        obj("customer" to customerJson(c),
            "devices" to st.devices.filter { it.customerId == c.id }.map(st::deviceJson),
            "orders" to orders.map {
                obj("id" to it.id, "code" to it.code, "status" to it.status, "deviceLabel" to st.deviceOf(it).displayLabel,
                    "issueDescription" to it.issueDescription, "total" to st.orderTotal(it), "balance" to st.balanceDue(it),
                    "currency" to st.currencyOf(it), "createdAtUtc" to it.createdAt, "deliveredAtUtc" to st.deliveredAt(it))
            },
            "sales" to sales.map { obj("id" to it.id, "code" to it.code, "status" to it.status, "total" to it.total, "currency" to it.currency, "createdAtUtc" to it.at) },
            "totalSpent" to amounts(spent), "balanceDue" to amounts(owed), "openOrders" to orders.count(st::isOpen),
            "lastVisitAtUtc" to (orders.map { it.createdAt } + sales.map { it.at } + pays.map { it.at }).maxOrNull(), "averageFeedbackScore" to null)
    }
    post("customers") {
        need("orders.manage", "sales")
        val f = customerFields()
        customerJson(CustomerRecord(st.newId("cus"), shop.id, f[0]!!, f[1]!!, f[2], f[3], f[4], createdAt = st.now()).also { st.customers += it })
    }
    put("customers/{id}") {
        need("orders.manage", "sales")
        val c = customer()
        val f = customerFields()
        c.fullName = f[0]!!; c.phone = f[1]!!; c.email = f[2]; c.address = f[3]; c.notes = f[4]
        customerJson(c)
    }
    get("devices") {
        val customerId = q("customerId")?.also { customer(it) }
        val text = q("q")?.lowercase()
        page(st.devices.filter { it.shopId == shop.id && (customerId == null || it.customerId == customerId) }.sortedByDescending { it.createdAt }
            .filter { d -> text == null || listOfNotNull(d.displayLabel, d.brand, d.model, d.serialNumber, d.imei).any { it.lowercase().contains(text) } })
            .map(st::deviceJson)
    }
    fun ApiCall.deviceFields() = validate { Pair(text(body, "brand"), text(body, "model")) }
    post("devices") {
        need("orders.manage")
        val (customerId, names) = validate {
            val id = text(body, "customerId")
            if (id.isNotEmpty()) rule(st.customers.any { it.id == id && it.shopId == shop.id }, "customerId", "El cliente no existe.")
            id to Pair(text(body, "brand"), text(body, "model"))
        }
        st.deviceJson(DeviceRecord(st.newId("dev"), shop.id, customerId, names.first, names.second, body.str("label"), body.str("serialNumber"),
            body.str("notes"), body.str("imei"), st.now()).also { st.devices += it })
    }
    put("devices/{id}") {
        need("orders.manage")
        val d = st.devices.firstOrNull { it.id == p("id") && it.shopId == shop.id } ?: notFound("El equipo ${p("id")} no existe.")
        val (brand, model) = deviceFields()
        d.brand = brand; d.model = model; d.label = body.str("label"); d.serialNumber = body.str("serialNumber"); d.notes = body.str("notes"); d.imei = body.str("imei")
        st.deviceJson(d)
    }
}

private fun ApiRouter.posAndCashRoutes() {
    get("sales/catalog") {
        val text = q("q")?.lowercase()
        st.items.filter { it.shopId == shop.id && it.isSellable && it.isActive && it.salePrice != null }.sortedBy { it.name }
            .filter { i -> text == null || listOfNotNull(i.name, i.sku, i.barcode, i.category).any { it.lowercase().contains(text) } }
            .take(qInt("take", 60).coerceIn(1, 500))
            .map {
                obj("id" to it.id, "sku" to it.sku, "barcode" to it.barcode, "name" to it.name, "category" to it.category, "salePrice" to it.salePrice,
                    "currency" to it.currency, "trackStock" to it.trackStock, "available" to it.available, "warrantyDays" to it.warrantyDays)
            }
    }
    post("sales") {
        need("sales")
        idempotent {
            val (lines, pays) = validate {
                val lineBodies = body.list("lines"); val payBodies = body.list("payments")
                rule(lineBodies.isNotEmpty(), "lines", "Agrega al menos un artículo.")
                rule(payBodies.isNotEmpty(), "payments", "Agrega al menos un pago.")
                body.str("currency")?.let { rule(it == shop.currency, "currency", "La moneda debe ser ${shop.currency}.") }
                body.str("customerId")?.let { id -> rule(st.customers.any { it.id == id && it.shopId == shop.id }, "customerId", "El cliente no existe.") }
                rule((body.dbl("discountAmount") ?: 0.0) >= 0, "discountAmount", "Debe ser mayor o igual a 0.")
                val lines = lineBodies.mapIndexed { i, l ->
                    val qty = l.int("quantity")
                    rule(qty != null && qty > 0, "lines[$i].quantity", "Debe ser un entero mayor que 0.")
                    val itemId = l.str("inventoryItemId")
                    if (itemId != null) {
                        val item = st.items.firstOrNull { it.id == itemId && it.shopId == shop.id && it.isSellable && it.isActive && it.salePrice != null }
                        rule(item != null, "lines[$i].inventoryItemId", "El artículo no existe o no está a la venta.")
                        SaleLine(itemId, item?.name.orEmpty(), qty ?: 0, item?.salePrice ?: 0.0, l.dbl("discountAmount") ?: 0.0)
                    } else {
                        val price = l.dbl("unitPrice")
                        rule(l.str("description") != null, "lines[$i].description", "Es obligatorio sin artículo de inventario.")
                        rule(price != null && price >= 0, "lines[$i].unitPrice", "Es obligatorio sin artículo de inventario.")
                        SaleLine(null, l.str("description").orEmpty(), qty ?: 0, price ?: 0.0, l.dbl("discountAmount") ?: 0.0)
                    }
                }
                val pays = payBodies.mapIndexed { i, p ->
                    val method = p.str("method"); val amount = p.dbl("amount")
                    rule(method in PAYMENT_METHODS, "payments[$i].method", "Debe ser uno de: ${PAYMENT_METHODS.joinToString()}.")
                    rule(amount != null && amount > 0, "payments[$i].amount", "Debe ser mayor que 0.")
                    SalePayment(method.orEmpty(), money(amount ?: 0.0), p.str("reference"))
                }
                lines to pays
            }
            lines.filter { it.inventoryItemId != null }.groupBy { it.inventoryItemId }.forEach { (id, ls) ->
                val item = st.items.first { it.id == id }
                if (item.trackStock && item.available < ls.sumOf { it.quantity }) conflict("No hay stock suficiente de «${item.name}» (disponible: ${item.available}).")
            }
            val discount = money(body.dbl("discountAmount") ?: 0.0)
            val total = money(lines.sumOf { it.lineTotal } - discount)
            if (total < 0) bad("discountAmount", "El descuento supera el total.")
            val paid = money(pays.sumOf { it.amount })
            if (paid + 0.001 < total) conflict("Los pagos no cubren el total de la venta.")
            var remaining = total
            val applied = pays.map { p -> p.copy(amount = money(minOf(p.amount, remaining))).also { remaining = money(remaining - it.amount) } }.filter { it.amount > 0 }
            val number = st.nextNumber(st.sales.filter { it.shopId == shop.id }.map { it.number })
            val sale = SaleRecord(st.newId("sale"), shop.id, number, "V-%04d".format(number), body.str("customerId"), shop.currency, lines, applied,
                discount, body.str("notes"), user.id, st.now()).also { st.sales += it }
            lines.filter { it.inventoryItemId != null }.forEach { l ->
                val item = st.items.first { it.id == l.inventoryItemId }
                if (item.trackStock) {
                    item.onHand -= l.quantity; item.updatedAt = st.now()
                    st.adjustments += AdjustmentRecord(st.newId("adj"), item.id, "Sale", -l.quantity, "Venta ${sale.code}", null, user.id, st.now(), "Sale", sale.id)
                }
            }
            applied.filter { it.method == "Cash" }.forEach {
                st.addMovement(shop.id, "Income", "Cash", it.amount, sale.currency, "Venta ${sale.code}", "Venta", "Sale", sale.id, user.id)
            }
            obj("id" to sale.id, "code" to sale.code, "status" to sale.status, "currency" to sale.currency, "total" to sale.total, "change" to money(paid - total))
        }
    }
    get("cash/current") { st.openSession(shop.id)?.let(st::cashSessionJson) }
    post("cash/open") {
        need("sales")
        idempotent {
            val (opening, currency) = validate {
                val opening = number(body, "openingCash")
                rule(opening >= 0, "openingCash", "Debe ser mayor o igual a 0.")
                val currency = body.str("currency") ?: shop.currency
                rule(currency == shop.currency, "currency", "La moneda debe ser ${shop.currency}.")
                money(opening) to currency
            }
            st.openSession(shop.id)?.let { conflict("Ya hay una caja abierta (#${it.number}).") }
            val number = st.nextNumber(st.cashSessions.filter { it.shopId == shop.id }.map { it.number })
            st.cashSessionJson(CashSessionRecord(st.newId("cash"), shop.id, number, "Open", currency, opening, user.id, st.now(), body.str("notes"))
                .also { st.cashSessions += it })
        }
    }
    post("cash/movements") {
        need("sales")
        idempotent {
            val session = st.openSession(shop.id)
            val (type, amount, method) = validate {
                val type = text(body, "type"); val amount = number(body, "amount"); val method = text(body, "method")
                if (type.isNotEmpty()) rule(type == "Income" || type == "Expense", "type", "Debe ser Income o Expense.")
                if (body.dbl("amount") != null) rule(amount > 0, "amount", "Debe ser mayor que 0.")
                if (method.isNotEmpty()) rule(method in PAYMENT_METHODS, "method", "Debe ser uno de: ${PAYMENT_METHODS.joinToString()}.")
                text(body, "description")
                Triple(type, amount, method)
            }
            session ?: conflict("No hay una caja abierta.")
            st.movementJson(st.addMovement(shop.id, type, method, amount, body.str("currency") ?: session.currency, body.str("description")!!,
                body.str("category"), null, null, user.id)!!)
        }
    }
    post("cash/close") {
        need("sales")
        idempotent {
            val counted = validate { number(body, "countedCash").also { rule(it >= 0, "countedCash", "Debe ser mayor o igual a 0.") } }
            val s = st.openSession(shop.id) ?: conflict("No hay una caja abierta.")
            val drawer = st.cashMovements.filter { it.sessionId == s.id && it.method == "Cash" && it.currency == s.currency }
            s.expectedCash = money(s.openingCash + drawer.sumOf { it.signedAmount })
            s.countedCash = money(counted); s.closingNotes = body.str("notes")
            s.status = "Closed"; s.closedBy = user.id; s.closedAt = st.now()
            st.cashSessionJson(s)
        }
    }
}

private fun ApiRouter.inventoryRoutes() {
    fun ApiCall.item() = st.items.firstOrNull { it.id == p("id") && it.shopId == shop.id } ?: notFound("El artículo ${p("id")} no existe.")
    get("inventory") {
        val text = q("q")?.lowercase()
        val low = qBool("onlyLowStock") == true
        page(st.items.filter { it.shopId == shop.id }.sortedBy { it.name }.filter { i ->
            (!low || i.isLowStock) && (text == null || listOfNotNull(i.name, i.sku, i.barcode).any { it.lowercase().contains(text) })
        }).map(::itemJson)
    }
    get("inventory/{id}") { itemJson(item()) }
    get("inventory/{id}/adjustments") { val i = item(); page(st.adjustments.filter { it.itemId == i.id }.asReversed().sortedByDescending { it.at }).map(::adjustmentJson) }
    post("inventory/{id}/adjustments") {
        need("inventory.manage")
        val i = item()
        idempotent {
            val (type, delta) = validate {
                val delta = body.int("deltaQuantity")
                rule(delta != null && delta != 0, "deltaQuantity", "Debe ser un entero distinto de 0.")
                text(body, "type") to (delta ?: 0)
            }
            if (i.onHand + delta < 0) conflict("El ajuste dejaría el stock en negativo.")
            i.onHand += delta; i.updatedAt = st.now()
            st.adjustments += AdjustmentRecord(st.newId("adj"), i.id, type, delta, body.str("reason"), null, user.id, st.now())
            itemJson(i)
        }
    }
    fun ApiCall.purchaseOrder() = st.purchaseOrders.firstOrNull { it.id == p("id") && it.shopId == shop.id } ?: notFound("La orden de compra ${p("id")} no existe.")
    get("purchase-orders") {
        val status = q("status"); val supplier = q("supplierId")
        page(st.purchaseOrders.filter { it.shopId == shop.id && (status == null || it.status == status) && (supplier == null || it.supplierId == supplier) }
            .sortedByDescending { it.number }).map(st::purchaseOrderJson)
    }
    post("purchase-orders/{id}/ordered") {
        need("inventory.manage")
        val po = purchaseOrder()
        if (po.status != "Draft") conflict("Solo se marca como pedida una orden de compra en borrador (está ${po.status}).")
        po.status = "Ordered"; po.orderedAt = st.now()
        st.purchaseOrderJson(po)
    }
    post("purchase-orders/{id}/receive") {
        need("inventory.manage")
        val po = purchaseOrder()
        idempotent {
            val wanted = validate {
                val lines = body.list("lines")
                rule(lines.isNotEmpty(), "lines", "Indica al menos una línea a recibir.")
                lines.mapIndexed { i, l ->
                    val line = po.lines.firstOrNull { it.id == l.str("lineId") }
                    val qty = l.int("quantity")
                    rule(line != null, "lines[$i].lineId", "La línea no pertenece a la orden de compra.")
                    rule(qty != null && qty > 0, "lines[$i].quantity", "Debe ser un entero mayor que 0.")
                    line to (qty ?: 0)
                }
            }.groupBy({ it.first!! }, { it.second }).mapValues { it.value.sum() }
            if (po.status != "Ordered" && po.status != "PartiallyReceived") conflict("Solo se recibe una orden de compra pedida o parcialmente recibida (está ${po.status}).")
            wanted.forEach { (line, qty) ->
                if (qty > line.quantity - line.received) conflict("La cantidad de «${line.description}» supera lo pendiente (pendiente: ${line.quantity - line.received}).")
            }
            wanted.forEach { (line, qty) ->
                line.received += qty
                st.items.firstOrNull { it.id == line.itemId }?.let { item ->
                    item.onHand += qty; item.updatedAt = st.now()
                    st.adjustments += AdjustmentRecord(st.newId("adj"), item.id, "Purchase", qty, "Recepción ${po.code}", null, user.id, st.now(), "PurchaseOrder", po.id)
                }
            }
            if (po.lines.all { it.received >= it.quantity }) { po.status = "Received"; po.receivedAt = st.now() } else po.status = "PartiallyReceived"
            st.purchaseOrderJson(po)
        }
    }
    get("suppliers") {
        val text = q("q")?.lowercase(); val all = qBool("includeInactive") == true
        page(st.suppliers.filter { it.shopId == shop.id && (all || it.isActive) }.sortedBy { it.name }.filter { s ->
            text == null || listOfNotNull(s.name, s.contactName, s.phone, s.email).any { it.lowercase().contains(text) }
        }, defaultTake = 100).map(::supplierJson)
    }
}

private fun ApiRouter.reportRoutes() {
    get("reports/revenue") {
        need("reports")
        if ((q("groupBy") ?: "day") != "day") bad("groupBy", "Solo se admite groupBy=day.")
        val (from, to) = period()
        val rs = st.revenue(shop.id).filter { !it.at.isBefore(from) && !it.at.isAfter(to) }
        val rows = rs.groupBy { Triple(it.at.atZone(ZoneOffset.UTC).toLocalDate().toString(), it.currency, it.method) }.toSortedMap(compareBy({ it.first }, { it.second }, { it.third }))
            .map { (k, xs) ->
                val orders = money(xs.filter { !it.fromSale }.sumOf { it.amount }); val sales = money(xs.filter { it.fromSale }.sumOf { it.amount })
                obj("period" to k.first, "currency" to k.second, "method" to k.third, "orders" to orders, "sales" to sales, "refunds" to 0.0,
                    "net" to money(orders + sales), "netConverted" to if (k.second == shop.currency) money(orders + sales) else null)
            }
        val missing = rs.map { it.currency }.distinct().filter { it != shop.currency }
        obj("period" to periodJson(from, to, missing), "rows" to rows, "totalsByCurrency" to sumByCurrency(rs),
            "totalConverted" to if (missing.isEmpty()) money(rs.sumOf { it.amount }) else null,
            "byMethod" to rs.groupBy { it.method to it.currency }.toSortedMap(compareBy({ it.first }, { it.second }))
                .map { (k, xs) -> obj("method" to k.first, "currency" to k.second, "amount" to money(xs.sumOf { it.amount })) })
    }
    get("reports/quotes") {
        need("reports")
        val (from, to) = period()
        val shopOrders = st.orders.filter { it.shopId == shop.id }.map { it.id }.toSet()
        val qs = st.quotes.filter { it.orderId in shopOrders && !it.createdAt.isBefore(from) && !it.createdAt.isAfter(to) }
        val expired = qs.count { it.status == "Sent" && it.validUntil?.isBefore(st.now()) == true }
        val approved = qs.filter { it.status == "Approved" }
        val rejected = qs.count { it.status == "Rejected" }
        obj("period" to periodJson(from, to), "total" to qs.size, "approved" to approved.size, "rejected" to rejected, "expired" to expired,
            "pending" to qs.count { it.status == "Draft" || it.status == "Sent" } - expired,
            "approvalRate" to if (approved.size + rejected == 0) null else Math.round(approved.size * 10_000.0 / (approved.size + rejected)) / 10_000.0,
            "averageApprovedTotal" to approved.groupBy { it.currency }.toSortedMap().map { (c, xs) -> obj("currency" to c, "amount" to money(xs.sumOf { it.total } / xs.size)) })
    }
    get("reports/repair-times") {
        need("reports")
        val (from, to) = period()
        fun inRange(i: Instant) = !i.isBefore(from) && !i.isAfter(to)
        val analyzed = st.orders.filter { o -> o.shopId == shop.id && st.history.any { it.orderId == o.id && inRange(it.at) } }
        val stays = mutableMapOf<String, MutableList<Pair<String, Double>>>()
        val toReady = mutableListOf<Double>(); val toDelivery = mutableListOf<Double>()
        analyzed.forEach { o ->
            val steps = st.history.filter { it.orderId == o.id }.sortedBy { it.at }
            var (status, since) = "Received" to o.createdAt
            steps.forEach { h ->
                if (inRange(h.at)) stays.getOrPut(status) { mutableListOf() } += o.id to hours(since, h.at)
                status = h.toStatus; since = h.at
            }
            steps.firstOrNull { it.toStatus == "Ready" && inRange(it.at) }?.let { toReady += hours(o.createdAt, it.at) }
            steps.firstOrNull { it.toStatus == "Delivered" && inRange(it.at) }?.let { toDelivery += hours(o.createdAt, it.at) }
        }
        val rows = STATUS_LABELS.keys.filter { it in stays }.map { s ->
            val xs = stays.getValue(s).map { it.second }
            obj("status" to s, "label" to STATUS_LABELS[s], "orders" to stays.getValue(s).map { it.first }.distinct().size,
                "averageHours" to Math.round(xs.average() * 10) / 10.0, "medianHours" to Math.round(median(xs) * 10) / 10.0)
        }
        val bottleneck = stays.maxByOrNull { (_, xs) -> xs.map { it.second }.average() }?.key
        obj("period" to periodJson(from, to), "ordersAnalyzed" to analyzed.size,
            "averageHoursToReady" to toReady.takeIf { it.isNotEmpty() }?.let { Math.round(it.average() * 10) / 10.0 },
            "averageHoursToDelivery" to toDelivery.takeIf { it.isNotEmpty() }?.let { Math.round(it.average() * 10) / 10.0 },
            "byStatus" to rows, "bottleneck" to bottleneck?.let { STATUS_LABELS[it] })
    }
}
