/*
 * Part of the backend stand-in that tests and the start example run in-process on 127.0.0.1; it is
 * not the real shop backend. This file seeds the deterministic demo data (fixed ids, times relative
 * to the start, kept off the 1 and 7 day marks, so that 1, 7 and 30 day report ranges differ).
 */
package com.dravidor.app.stubs

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

const val DEMO_PASSWORD = "demo1234"

internal fun StandInState.seed() {
    val t0 = Instant.now().truncatedTo(ChronoUnit.SECONDS)
    fun ago(days: Double) = t0.minusSeconds((days * 86_400).toLong())
    val today = maxOf(LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant(), ago(2.0 / 24))

    shops += ShopRecord("shop-centro", organizationId, "Taller Centro", "+52 55 5000 1000", "Av. Juárez 120", "Ciudad de México",
        "MX", "MXN", "52", "America/Mexico_City", "ConsumidorFinal")
    shops += ShopRecord("shop-norte", organizationId, "Taller Norte", "+54 11 4000 2000", "Av. Cabildo 2040", "Buenos Aires",
        "AR", "ARS", "54", "America/Argentina/Buenos_Aires", "ResponsableInscripto")
    users += UserRecord("usr-admin", "admin@fixi.test", "Alicia Admin", "Admin", DEMO_PASSWORD, "shop-centro", mutableListOf("shop-centro", "shop-norte"))
    users += UserRecord("usr-tech", "tech@fixi.test", "Tomás Técnico", "Tech", DEMO_PASSWORD, "shop-centro", mutableListOf("shop-centro"))
    users += UserRecord("usr-caja", "caja@fixi.test", "Carla Caja", "Cashier", DEMO_PASSWORD, "shop-centro", mutableListOf("shop-centro"))

    customers += CustomerRecord("cus-1", "shop-centro", "Ana López", "+52 55 1234 5678", "ana@example.com", "Calle Roble 12", whatsAppNumber = "+52 55 1234 5678", createdAt = ago(40.0))
    customers += CustomerRecord("cus-2", "shop-centro", "Carlos Pérez", "+52 55 8765 4321", createdAt = ago(30.0))
    customers += CustomerRecord("cus-3", "shop-centro", "María Fernández", "+52 33 2468 1357", "maria@example.com", notes = "Prefiere llamada", createdAt = ago(25.0))
    customers += CustomerRecord("cus-4", "shop-norte", "Julián Gómez", "+54 11 4321 8765", createdAt = ago(20.0))

    devices += DeviceRecord("dev-1", "shop-centro", "cus-1", "Apple", "iPhone 12", "iPhone 12 azul", "F17XK2", imei = "356789104512345", createdAt = ago(40.0))
    devices += DeviceRecord("dev-2", "shop-centro", "cus-1", "Samsung", "Galaxy Tab A7", createdAt = ago(10.0))
    devices += DeviceRecord("dev-3", "shop-centro", "cus-2", "Motorola", "Moto G52", serialNumber = "ZY22H", createdAt = ago(30.0))
    devices += DeviceRecord("dev-4", "shop-centro", "cus-3", "Xiaomi", "Redmi Note 11", createdAt = ago(25.0))
    devices += DeviceRecord("dev-5", "shop-norte", "cus-4", "Samsung", "Galaxy A32", createdAt = ago(20.0))

    fun order(n: Int, shop: String, cus: String, dev: String, issue: String, status: String, created: Instant, tech: String? = null,
              promised: Instant? = null, warranty: Int? = null, agreed: Double? = null, id: String = "ord-$n", number: Int = n) =
        OrderRecord(id, shop, number, "OT-%04d".format(number), cus, dev, issue, status = status, assignedTechnicianId = tech,
            promisedAt = promised, warrantyDays = warranty, agreedPrice = agreed, createdAt = created).also { orders += it }
    fun moves(orderId: String, vararg steps: Pair<String, Double>) {
        var from = "Received"
        steps.forEachIndexed { i, (to, days) -> history += HistoryRecord("his-$orderId-${i + 1}", orderId, from, to, ago(days), "usr-tech"); from = to }
    }
    order(1, "shop-centro", "cus-1", "dev-1", "Pantalla rota, no responde al tacto", "InRepair", ago(8.0), "usr-tech", t0.plus(2, ChronoUnit.DAYS))
    moves("ord-1", "Diagnosing" to 7.6, "WaitingApproval" to 6.9, "InRepair" to 6.0)
    order(2, "shop-centro", "cus-2", "dev-3", "No carga la batería", "Ready", ago(4.0), "usr-tech", t0.plus(1, ChronoUnit.DAYS), agreed = 850.0)
    moves("ord-2", "Diagnosing" to 3.8, "InRepair" to 3.0, "QualityCheck" to 1.1, "Ready" to 0.2)
    order(3, "shop-centro", "cus-3", "dev-4", "Cambio de batería", "Delivered", ago(14.0), "usr-tech", warranty = 30, agreed = 600.0)
    moves("ord-3", "Diagnosing" to 13.5, "WaitingApproval" to 13.0, "InRepair" to 12.0, "QualityCheck" to 11.0, "Ready" to 10.5, "Delivered" to 10.0)
    order(4, "shop-centro", "cus-1", "dev-2", "Revisión de puerto de carga", "Diagnosing", ago(3.0), "usr-admin", ago(1.0))
    moves("ord-4", "Diagnosing" to 2.5)
    order(5, "shop-centro", "cus-2", "dev-3", "La bocina no suena", "WaitingApproval", ago(2.0), "usr-tech", t0.plus(3, ChronoUnit.DAYS))
    moves("ord-5", "Diagnosing" to 1.8, "WaitingApproval" to 0.9)
    order(6, "shop-centro", "cus-3", "dev-4", "Falla de micrófono en llamadas", "QualityCheck", ago(5.0), "usr-tech", t0.plus(1, ChronoUnit.DAYS))
    moves("ord-6", "Diagnosing" to 4.8, "InRepair" to 4.0, "QualityCheck" to 0.5)
    order(7, "shop-centro", "cus-3", "dev-4", "Revisar cámara trasera", "Received", today)
    order(8, "shop-norte", "cus-4", "dev-5", "La pantalla parpadea", "InRepair", ago(6.0), "usr-admin", t0.plus(1, ChronoUnit.DAYS), id = "ord-8", number = 1)
    moves("ord-8", "Diagnosing" to 5.5, "InRepair" to 5.0)

    notes += NoteRecord("note-1", "ord-1", "Cliente autoriza el cambio de pantalla.", false, "usr-tech", ago(6.5))
    notes += NoteRecord("note-2", "ord-1", "Se pidió la refacción al proveedor.", true, "usr-admin", ago(6.0))
    receptionChecklists["ord-1"] = ChecklistRecord("chk-1", "ord-1", mapOf("powersOn" to true, "chargingOk" to true, "screenOk" to false, "camerasOk" to true),
        "Off", 64, "Rayón en la esquina superior", "usr-tech", ago(8.0))
    files += FileRecord("file-1", "shop-centro", "puerto-carga.png", "image/png", demoPng(), ago(2.5))
    attachments += AttachmentRecord("att-1", "ord-4", "Puerto de carga", "Photo", "file-1", "puerto-carga.png", "image/png", files[0].bytes.size.toLong(), null, ago(2.5))

    fun line(id: String, pos: Int, kind: String, desc: String, price: Double, item: String? = null) = QuoteLine(id, pos, kind, desc, 1.0, price, item, null)
    quotes += QuoteRecord("q-1", "ord-1", 1, "Approved", "MXN", listOf(line("qi-1", 1, "Part", "Pantalla iPhone 12", 1950.0, "inv-1"), line("qi-2", 2, "Labor", "Mano de obra", 500.0)),
        0.0, 90, null, ago(7.2), t0.plus(5, ChronoUnit.DAYS), sentAt = ago(7.1), decidedAt = ago(6.1), decisionSource = "Customer")
    quotes += QuoteRecord("q-2", "ord-5", 1, "Sent", "MXN", listOf(line("qi-3", 1, "Part", "Bocina Moto G52", 350.0), line("qi-4", 2, "Labor", "Mano de obra", 250.0)),
        0.0, 30, null, ago(1.2), t0.plus(6, ChronoUnit.DAYS), sentAt = ago(1.0))
    quotes += QuoteRecord("q-3", "ord-6", 1, "Approved", "MXN", listOf(line("qi-5", 1, "Part", "Micrófono Redmi Note 11", 900.0), line("qi-6", 2, "Labor", "Mano de obra", 600.0)),
        0.0, 30, null, ago(4.6), null, sentAt = ago(4.5), decidedAt = ago(4.2), decisionSource = "Customer")
    quotes += QuoteRecord("q-4", "ord-3", 1, "Rejected", "MXN", listOf(line("qi-7", 1, "Part", "Batería original", 950.0)),
        0.0, null, null, ago(13.2), null, sentAt = ago(13.1), decidedAt = ago(12.9), decisionSource = "Customer", decisionNote = "Prefiere batería genérica")

    payments += PaymentRecord("pay-1", "ord-1", 1000.0, "MXN", "Cash", null, "usr-caja", ago(6.0))
    payments += PaymentRecord("pay-2", "ord-2", 200.0, "MXN", "Card", "AUT-5521", "usr-caja", today)
    payments += PaymentRecord("pay-3", "ord-3", 200.0, "MXN", "Cash", null, "usr-caja", ago(19.0))
    payments += PaymentRecord("pay-4", "ord-3", 400.0, "MXN", "Transfer", "SPEI-88120", "usr-caja", ago(10.0))
    payments += PaymentRecord("pay-5", "ord-8", 15000.0, "ARS", "Cash", null, "usr-admin", ago(5.0))

    fun item(id: String, shop: String, sku: String, name: String, onHand: Int, min: Int, price: Double?, cost: Double?, cur: String = "MXN",
             category: String? = null, reserved: Int = 0, track: Boolean = true, warranty: Int? = null) =
        ItemRecord(id, shop, sku, name, onHand, reserved, cost, cur, true, ago(60.0), ago(1.0), category, "75010$id".filter(Char::isDigit).padEnd(8, '0'),
            min, track, price != null, price, "Estante A", warranty).also { items += it }
    item("inv-1", "shop-centro", "PAN-IP12", "Pantalla iPhone 12", 4, 2, 1950.0, 1200.0, category = "Pantallas", warranty = 90)
    item("inv-2", "shop-centro", "BAT-RN11", "Batería Redmi Note 11", 1, 2, 450.0, 250.0, category = "Baterías", warranty = 30)
    item("inv-3", "shop-centro", "CAB-USBC", "Cable USB-C 1 m", 25, 5, 120.0, 45.0, category = "Accesorios")
    item("inv-4", "shop-centro", "MICA-UNI", "Mica de vidrio templado", 40, 5, 90.0, 20.0, category = "Accesorios", reserved = 2)
    item("inv-5", "shop-centro", "SRV-LIMP", "Limpieza interna", 0, 0, 200.0, null, category = "Servicios", track = false)
    item("inv-6", "shop-centro", "ADH-B7000", "Adhesivo B7000", 3, 3, null, 60.0, category = "Insumos")
    item("inv-7", "shop-norte", "CAR-20W", "Cargador 20W", 8, 2, 18000.0, 9000.0, "ARS", "Accesorios")
    adjustments += AdjustmentRecord("adj-1", "inv-1", "Purchase", 5, "Compra inicial", null, "usr-admin", ago(15.0), "PurchaseOrder", "po-0")
    adjustments += AdjustmentRecord("adj-2", "inv-1", "Count", -1, "Conteo físico", null, "usr-admin", ago(9.0))

    suppliers += SupplierRecord("sup-1", "shop-centro", "Refacciones del Valle", "Luis Ortega", "+52 55 7000 1200", "ventas@refvalle.example", "Entrega en 48 h", true)
    suppliers += SupplierRecord("sup-2", "shop-centro", "Importadora Pacífico", null, null, null, "Ya no surte", false)
    purchaseOrders += PurchaseOrderRecord("po-1", "shop-centro", 1, "sup-1", "Draft", "MXN", "Reponer baterías", null, ago(2.0),
        lines = listOf(PurchaseLine("pol-1", "inv-2", "Batería Redmi Note 11", 5, 250.0)))
    purchaseOrders += PurchaseOrderRecord("po-2", "shop-centro", 2, "sup-1", "Ordered", "MXN", null, t0.plus(2, ChronoUnit.DAYS), ago(5.0), orderedAt = ago(4.0),
        lines = listOf(PurchaseLine("pol-2", "inv-1", "Pantalla iPhone 12", 3, 1200.0), PurchaseLine("pol-3", "inv-3", "Cable USB-C 1 m", 10, 45.0)))

    sales += SaleRecord("sale-1", "shop-centro", 1, "V-0001", null, "MXN", listOf(SaleLine("inv-3", "Cable USB-C 1 m", 2, 120.0, 0.0)),
        listOf(SalePayment("Cash", 240.0, null)), 0.0, null, "usr-caja", ago(1.2))
    sales += SaleRecord("sale-2", "shop-centro", 2, "V-0002", "cus-1", "MXN", listOf(SaleLine("inv-4", "Mica de vidrio templado", 1, 90.0, 0.0)),
        listOf(SalePayment("Card", 90.0, "AUT-1200")), 0.0, null, "usr-caja", ago(5.0))
    sales += SaleRecord("sale-3", "shop-centro", 3, "V-0003", "cus-2", "MXN", listOf(SaleLine("inv-5", "Limpieza interna", 1, 200.0, 0.0)),
        listOf(SalePayment("Transfer", 200.0, null)), 0.0, null, "usr-caja", ago(15.0))

    cashSessions += CashSessionRecord("cash-1", "shop-centro", 1, "Closed", "MXN", 500.0, "usr-caja", ago(1.3), "Fondo inicial",
        "usr-caja", ago(0.9), 740.0, 740.0, "Sin diferencias")
    cashMovements += CashMovementRecord("mov-1", "cash-1", "Income", "Cash", 240.0, "MXN", "Venta V-0001", "Venta", "Sale", "sale-1", "usr-caja", ago(1.2))

    notifications += NotificationRecord("ntf-1", "shop-centro", "WhatsApp", "+52 33 2468 1357", "Orden OT-0003 entregada",
        "Hola María, tu Xiaomi Redmi Note 11 fue entregado. Garantía de 30 días.", "Sent", 1, ago(10.0), templateKey = "order.status.Delivered",
        relatedType = "RepairOrder", relatedId = "ord-3", sentAt = ago(10.0))
    notifications += NotificationRecord("ntf-2", "shop-centro", "WhatsApp", "+52 55 8765 4321", "Orden OT-0002 lista",
        "Hola Carlos, tu Motorola Moto G52 ya está listo para entregar.", "Failed", 3, ago(0.2), lastError = "Número de WhatsApp no válido",
        templateKey = "order.status.Ready", relatedType = "RepairOrder", relatedId = "ord-2")
    notifications += NotificationRecord("ntf-3", "shop-centro", "WhatsApp", "+52 55 8765 4321", "Cotización OT-0005",
        "Hola Carlos, tu cotización de $600.00 MXN está lista.", "Pending", 0, ago(1.0), nextAttemptAt = ago(0.9),
        templateKey = "quote.sent", relatedType = "RepairQuote", relatedId = "q-2")

    templates += TemplateRecord("tpl-1", "shop-centro", "order.received", "Orden recibida", "Hola {customer}, recibimos tu {device}. Orden {code}.")
    templates += TemplateRecord("tpl-2", "shop-centro", "order.ready", "Orden lista", "Hola {customer}, tu {device} está listo. Orden {code}.")
    templates += TemplateRecord("tpl-3", "shop-centro", "quote.sent", "Cotización", "Hola {customer}, tu cotización es de {total}.")
    templates += TemplateRecord("tpl-4", "shop-norte", "order.ready", "Orden lista", "Hola {customer}, tu {device} está listo.")
}

/** A 24×24 RGB PNG (a phone outline on a light background), written by hand: no imaging library. */
fun demoPng(): ByteArray = png(24, 24) { x, y ->
    val edge = (x == 6 || x == 17) && y in 2..21 || (y == 2 || y == 21) && x in 6..17
    when {
        edge -> 0x1F2937
        x in 7..16 && y in 4..17 -> 0x3B82F6
        x in 11..12 && y == 19 -> 0x1F2937
        else -> 0xF3F4F6
    }
}
