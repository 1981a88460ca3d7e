/*
 * Defines a fixed catalog of server operations. Each entry pairs an id and a module with display
 * text, a ParityHttpMethod, a relative path that may hold {placeholder} segments, an optional
 * permission string, idempotent and destructive flags, an optional download file name and MIME
 * type, and an ordered list of field specs. Every entry is built once through op, which runs a
 * fresh ParityFieldsBuilder over the entry's block and passes the collected ParityFieldSpec list
 * to the ParityOperation constructor. After initialization nothing is mutated, so callers only
 * read. byId finds one entry, while allowed, modules and operations filter the list against a
 * caller's permission strings. List order matters because every query function keeps it.
 */
package com.dravidor.app.fixi

/**
 * As a Kotlin object this has a single instance, and its operations list is built once, on first
 * access to the object. It exposes that list plus four read-only query functions. Both op and the
 * builder are private, so new entries can only come from editing the list itself.
 */
object ParityCatalog {
    /**
     * The master list, in catalog order. Entries for one module need not be adjacent, because the
     * filters scan the whole list. For example, customers_list and devices_list sit near the end,
     * so operations(ParityModule.Customers, ...) returns them after devices_delete. The
     * destructive and idempotent flags are independent: order_refund_payment sets both, while
     * order_use_part sets only idempotent. Only the DOWNLOAD entries pass fileName and mimeType;
     * all other entries leave both null through op's defaults.
     */
    val operations: List<ParityOperation> = listOf(
        op("security_me", ParityModule.Security, "Mi sesión", "Consultar usuario, sucursales y permisos vigentes.", ParityHttpMethod.GET, "auth/me"),
        op("security_change_password", ParityModule.Security, "Cambiar contraseña", "Cambia la contraseña y renueva la sesión.", ParityHttpMethod.POST, "auth/change-password", destructive = true) { body("currentPassword", "Contraseña actual", required = true, masked = true); body("newPassword", "Nueva contraseña", required = true, masked = true, description = "Mínimo 8 caracteres.") },
        op("security_logout_all", ParityModule.Security, "Cerrar todas las sesiones", "Revoca todas las sesiones del usuario actual en todos sus dispositivos.", ParityHttpMethod.POST, "auth/logout-all", destructive = true),

        op("billing_plans", ParityModule.Billing, "Planes disponibles", "Consulta los planes comerciales para un país.", ParityHttpMethod.GET, "billing/plans", permission = "admin") { query("country", "País", sample = "MX") },
        op("billing_subscription", ParityModule.Billing, "Suscripción actual", "Consulta plan, estado, módulos y límites.", ParityHttpMethod.GET, "billing/subscription", permission = "admin"),
        op("billing_checkout", ParityModule.Billing, "Cambiar/contratar plan", "Inicia el checkout o cambia el plan actual.", ParityHttpMethod.POST, "billing/checkout", permission = "admin") { body("plan", "Plan", required = true, description = "ID real del plan mostrado por el servidor.") },
        op("billing_cancel", ParityModule.Billing, "Cancelar suscripción", "Cancela la suscripción al final del periodo vigente.", ParityHttpMethod.POST, "billing/cancel", permission = "admin", destructive = true),

        op("users_list", ParityModule.Users, "Usuarios", "Lista usuarios del taller y sus accesos.", ParityHttpMethod.GET, "users", permission = "admin"),
        op("users_invite", ParityModule.Users, "Invitar usuario", "Invita un usuario con rol inicial.", ParityHttpMethod.POST, "users", permission = "admin") { body("email", "Email", required = true); body("displayName", "Nombre", required = true); body("role", "Rol", required = true, choices = listOf("Admin", "Tech", "Reception", "Cashier"), sample = "Tech") },
        op("users_update", ParityModule.Users, "Editar usuario", "Actualiza nombre, rol y estado.", ParityHttpMethod.PUT, "users/{id}", permission = "admin") { path("id", "ID de usuario", selectionKey = "id"); body("displayName", "Nombre", required = true, selectionKey = "displayName"); body("role", "Rol", required = true, choices = listOf("Admin", "Tech", "Reception", "Cashier"), selectionKey = "role"); body("isActive", "Activo", kind = ParityFieldKind.BOOLEAN, sample = "true", selectionKey = "isActive") },
        op("users_reset_link", ParityModule.Users, "Generar enlace de contraseña", "Genera enlace de restablecimiento para el usuario.", ParityHttpMethod.POST, "users/{id}/reset-link", permission = "admin") { path("id", "ID de usuario", selectionKey = "id") },
        op("users_grant_shop", ParityModule.Users, "Dar acceso a sucursal", "Asocia el usuario a otra sucursal con un rol.", ParityHttpMethod.POST, "users/{id}/shops", permission = "admin") { path("id", "ID de usuario", selectionKey = "id"); body("shopId", "ID de sucursal", required = true); body("role", "Rol", required = true, choices = listOf("Admin", "Tech", "Reception", "Cashier"), sample = "Tech") },
        op("users_revoke_shop", ParityModule.Users, "Quitar acceso a sucursal", "Revoca el acceso del usuario a una sucursal.", ParityHttpMethod.DELETE, "users/{id}/shops/{shopId}", permission = "admin", destructive = true) { path("id", "ID de usuario", selectionKey = "id"); path("shopId", "ID de sucursal") },

        op("branches_list", ParityModule.Branches, "Sucursales", "Lista sucursales accesibles.", ParityHttpMethod.GET, "settings/branches"),
        op("branches_create", ParityModule.Branches, "Crear sucursal", "Crea una sucursal y opcionalmente copia configuración.", ParityHttpMethod.POST, "settings/branches", permission = "admin") { body("name", "Nombre", required = true); body("phone", "Teléfono"); body("addressLine", "Dirección"); body("city", "Ciudad"); body("copyTemplates", "Copiar plantillas", kind = ParityFieldKind.BOOLEAN, sample = "true"); body("copyCatalog", "Copiar catálogo", kind = ParityFieldKind.BOOLEAN, sample = "false") },
        op("branches_active", ParityModule.Branches, "Activar/desactivar sucursal", "Cambia el estado activo de una sucursal.", ParityHttpMethod.POST, "settings/branches/{id}/active", permission = "admin", destructive = true) { path("id", "ID de sucursal", selectionKey = "id"); query("value", "Activa", kind = ParityFieldKind.BOOLEAN, sample = "true") },

        op("settings_get", ParityModule.Settings, "Configuración actual", "Consulta la configuración real del taller.", ParityHttpMethod.GET, "settings", permission = "admin"),
        op("settings_update", ParityModule.Settings, "Editar configuración", "Actualiza la configuración general del taller.", ParityHttpMethod.PUT, "settings", permission = "admin") {
            // This block has several statements, and each call appends in the order written. The
            // resulting spec list therefore begins with name, phone, addressLine, city and country
            // and ends with requireOpenCashSession, 25 specs in all. In this statement only name
            // is required. Because body defaults required to false, the other four are optional
            // TEXT fields with an empty sample and a null description.
            body("name", "Nombre del taller", required = true); body("phone", "Teléfono"); body("addressLine", "Dirección"); body("city", "Ciudad"); body("country", "País")
            // taxCondition passes no kind, yet add stores it as CHOICE because its choices list is
            // non-empty. Its sample, ConsumidorFinal, is the first of its four choices. legalName,
            // taxId and email keep body's default TEXT kind and stay optional.
            body("legalName", "Razón social"); body("taxId", "Identificador fiscal"); body("taxCondition", "Condición fiscal", choices = listOf("ConsumidorFinal", "Monotributista", "ResponsableInscripto", "Exento"), sample = "ConsumidorFinal"); body("email", "Email")
            // Both currency fields are required TEXT bodies with sample MXN. They have no choices,
            // so they stay TEXT rather than CHOICE, and the catalog puts no limit on their values.
            // The required flag and the sample are given by name, so body's positional order does
            // not affect them here.
            body("defaultCurrency", "Moneda operativa", required = true, sample = "MXN"); body("reportingCurrency", "Moneda de reportes", required = true, sample = "MXN")
            // phoneCountryCode stays TEXT despite its numeric-looking sample 52, because no kind
            // is passed and body defaults to TEXT. timeZone is likewise free TEXT, and its sample
            // is an IANA time-zone identifier. Both are required.
            body("phoneCountryCode", "Código telefónico", required = true, sample = "52"); body("timeZone", "Zona horaria", required = true, sample = "America/Mexico_City")
            // NUMBER fields still carry their sample as a string. defaultWarrantyDays holds the
            // text 30 and quoteValidityDays the text 7, and ParityFieldSpec receives both
            // unchanged. Neither is required, so each spec allows an empty value.
            body("defaultWarrantyDays", "Garantía por defecto", kind = ParityFieldKind.NUMBER, sample = "30"); body("quoteValidityDays", "Vigencia de cotización", kind = ParityFieldKind.NUMBER, sample = "7")
            // These three optional TEXT bodies pass no sample or description. Each spec therefore
            // gets an empty sample and a null description from body's defaults.
            body("receptionTerms", "Términos de recepción"); body("warrantyTerms", "Términos de garantía"); body("pickupHours", "Horario de recolección")
            // readyReminderDays is TEXT, not NUMBER, so its sample 1,3,7 is a comma-separated list
            // held as one string; nothing in the builder splits or checks it. googleReviewUrl is
            // also plain optional TEXT with an empty sample.
            body("googleReviewUrl", "URL de reseñas"); body("readyReminderDays", "Días de recordatorio", sample = "1,3,7")
            // staleOrderDays is NUMBER with sample 3, and notificationsEnabled is BOOLEAN with the
            // string sample true. Samples are always strings, so the kind is the only typed marker
            // a spec carries.
            body("staleOrderDays", "Días para orden estancada", kind = ParityFieldKind.NUMBER, sample = "3"); body("notificationsEnabled", "Notificaciones activas", kind = ParityFieldKind.BOOLEAN, sample = "true")
            // A choice list of three channels with sample WhatsApp. Like taxCondition, it becomes
            // CHOICE in add even though no kind is passed. The same three channel values are
            // offered as choices by order_message_manual's channel field.
            body("defaultNotificationChannel", "Canal por defecto", choices = listOf("Email", "Sms", "WhatsApp"), sample = "WhatsApp")
            // These two BOOLEAN fields, each with sample false, close the settings_update block.
            // After them op calls build and hands the 25 specs to ParityOperation.
            body("sendFeedbackSurvey", "Enviar encuesta", kind = ParityFieldKind.BOOLEAN, sample = "false"); body("requireOpenCashSession", "Exigir caja abierta", kind = ParityFieldKind.BOOLEAN, sample = "false")
        },
        op("settings_logo_upload", ParityModule.Settings, "Cambiar logotipo", "Sube un logotipo del taller.", ParityHttpMethod.UPLOAD, "settings/logo", permission = "admin") { filePicker("file", "Imagen") },
        op("settings_logo_remove", ParityModule.Settings, "Eliminar logotipo", "Quita el logotipo actual.", ParityHttpMethod.DELETE, "settings/logo", permission = "admin", destructive = true),
        op("settings_integrations", ParityModule.Settings, "Estado de integraciones", "Consulta Mercado Pago, fiscal, almacenamiento y notificaciones.", ParityHttpMethod.GET, "settings/integrations", permission = "admin"),
        op("settings_mp", ParityModule.Settings, "Mercado Pago", "Actualiza el estado y credenciales de Mercado Pago.", ParityHttpMethod.PUT, "settings/integrations/mercadopago", permission = "admin") { body("enabled", "Habilitado", kind = ParityFieldKind.BOOLEAN, sample = "false"); body("accessToken", "Access token", kind = ParityFieldKind.PASSWORD); body("webhookSecret", "Webhook secret", kind = ParityFieldKind.PASSWORD) },
        op("settings_fiscal", ParityModule.Settings, "Fiscal Argentina", "Configura integración fiscal sólo para talleres/países donde aplique.", ParityHttpMethod.PUT, "settings/integrations/fiscal", permission = "admin") { body("enabled", "Habilitado", kind = ParityFieldKind.BOOLEAN, sample = "false"); body("environment", "Entorno", choices = listOf("Homologacion", "Produccion"), sample = "Homologacion"); body("pointOfSale", "Punto de venta", kind = ParityFieldKind.NUMBER, sample = "1"); body("certificatePfxBase64", "Certificado PFX base64", kind = ParityFieldKind.PASSWORD); body("certificatePassword", "Contraseña certificado", kind = ParityFieldKind.PASSWORD) },
        op("audit_list", ParityModule.Settings, "Auditoría", "Consulta eventos auditados.", ParityHttpMethod.GET, "audit", permission = "admin") { query("entityType", "Entidad"); query("entityId", "ID entidad"); query("action", "Acción"); query("userId", "ID usuario"); query("dateFrom", "Desde (ISO)"); query("dateTo", "Hasta (ISO)"); query("skip", "Omitir", ParityFieldKind.NUMBER, "0"); query("take", "Cantidad", ParityFieldKind.NUMBER, "50") },
        op("templates_list", ParityModule.Settings, "Plantillas de mensajes", "Lista plantillas activas e inactivas.", ParityHttpMethod.GET, "templates", permission = "admin") { query("includeInactive", "Incluir inactivas", ParityFieldKind.BOOLEAN, "true") },
        op("templates_tokens", ParityModule.Settings, "Tokens disponibles", "Consulta tokens que pueden usarse en plantillas.", ParityHttpMethod.GET, "templates/tokens", permission = "admin"),
        op("templates_create", ParityModule.Settings, "Crear plantilla", "Crea una plantilla de mensaje.", ParityHttpMethod.POST, "templates", permission = "admin") { body("key", "Clave", required = true); body("title", "Título", required = true); body("body", "Contenido", required = true); body("isActive", "Activa", kind = ParityFieldKind.BOOLEAN, sample = "true") },
        op("templates_update", ParityModule.Settings, "Editar plantilla", "Actualiza una plantilla.", ParityHttpMethod.PUT, "templates/{id}", permission = "admin") { path("id", "ID plantilla", selectionKey = "id"); body("title", "Título", required = true, selectionKey = "title"); body("body", "Contenido", required = true, selectionKey = "body"); body("isActive", "Activa", kind = ParityFieldKind.BOOLEAN, sample = "true", selectionKey = "isActive") },
        op("templates_delete", ParityModule.Settings, "Eliminar plantilla", "Elimina una plantilla.", ParityHttpMethod.DELETE, "templates/{id}", permission = "admin", destructive = true) { path("id", "ID plantilla", selectionKey = "id") },
        op("templates_restore", ParityModule.Settings, "Restaurar plantilla", "Restaura el contenido por defecto.", ParityHttpMethod.POST, "templates/{id}/restore-default", permission = "admin", destructive = true) { path("id", "ID plantilla", selectionKey = "id") },

        op("customers_duplicates", ParityModule.Customers, "Buscar duplicados", "Busca clientes por teléfono antes de fusionar.", ParityHttpMethod.GET, "customers/duplicates") { query("phone", "Teléfono", required = true); query("excludeId", "Excluir ID") },
        op("customers_delete", ParityModule.Customers, "Eliminar cliente", "Elimina un cliente si las reglas del backend lo permiten.", ParityHttpMethod.DELETE, "customers/{id}", permission = "admin", destructive = true) { path("id", "ID cliente", selectionKey = "id") },
        op("customers_merge", ParityModule.Customers, "Fusionar clientes", "Fusiona un cliente origen dentro del cliente destino.", ParityHttpMethod.POST, "customers/{id}/merge", permission = "admin", destructive = true) { path("id", "ID cliente destino"); body("sourceCustomerId", "ID cliente origen", required = true) },
        op("customers_import", ParityModule.Customers, "Importar clientes", "Importa archivo de clientes con opción de simulación del backend.", ParityHttpMethod.UPLOAD, "customers/import", permission = "admin") { filePicker("file", "Archivo"); query("dryRun", "Sólo validar", ParityFieldKind.BOOLEAN, "true") },
        op("customers_export", ParityModule.Customers, "Exportar clientes", "Descarga la exportación real de clientes.", ParityHttpMethod.DOWNLOAD, "customers/export", permission = "admin", fileName = "clientes.xlsx", mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
        op("devices_get", ParityModule.Customers, "Consultar equipo", "Consulta un equipo por ID.", ParityHttpMethod.GET, "devices/{id}") { path("id", "ID equipo", selectionKey = "id") },
        op("devices_delete", ParityModule.Customers, "Eliminar equipo", "Elimina un equipo si no viola reglas del backend.", ParityHttpMethod.DELETE, "devices/{id}", permission = "admin", destructive = true) { path("id", "ID equipo", selectionKey = "id") },

        op("order_get", ParityModule.Orders, "Consultar orden", "Carga una orden por ID.", ParityHttpMethod.GET, "orders/{id}") { path("id", "ID orden", selectionKey = "id") },
        op("order_delete", ParityModule.Orders, "Eliminar orden", "Elimina una orden cuando el backend lo autoriza.", ParityHttpMethod.DELETE, "orders/{id}", permission = "admin", destructive = true) { path("id", "ID orden", selectionKey = "id") },
        op("order_agreed_price", ParityModule.Orders, "Precio acordado", "Define o elimina precio acordado de la orden.", ParityHttpMethod.PUT, "orders/{id}/quote", permission = "orders.work") { path("id", "ID orden", selectionKey = "id"); body("amount", "Monto", kind = ParityFieldKind.NUMBER); body("currency", "Moneda", sample = "MXN") },
        op("order_tracking", ParityModule.Orders, "Regenerar seguimiento", "Regenera el token de seguimiento del cliente.", ParityHttpMethod.POST, "orders/{id}/tracking-token", permission = "orders.manage", destructive = true) { path("id", "ID orden", selectionKey = "id") },
        op("order_unlock_set", ParityModule.Orders, "Guardar desbloqueo", "Configura método y secreto de desbloqueo.", ParityHttpMethod.PUT, "orders/{id}/unlock", permission = "orders.manage") { path("id", "ID orden", selectionKey = "id"); body("method", "Método", required = true, choices = listOf("None", "Pin", "Pattern", "Password"), sample = "None"); body("value", "Secreto", kind = ParityFieldKind.PASSWORD) },
        op("order_unlock_reveal", ParityModule.Orders, "Revelar desbloqueo", "Muestra temporalmente el secreto protegido.", ParityHttpMethod.POST, "orders/{id}/unlock/reveal", permission = "orders.work") { path("id", "ID orden", selectionKey = "id") },
        op("order_signature", ParityModule.Orders, "Guardar firma", "Registra firma de recepción o entrega usando una imagen seleccionada.", ParityHttpMethod.POST, "orders/{id}/signatures", permission = "orders.manage") { path("id", "ID orden", selectionKey = "id"); body("kind", "Tipo", required = true, choices = listOf("Reception", "Delivery"), sample = "Reception"); body("signerName", "Firmante", required = true); filePicker("imageDataUrl", "Firma / imagen", required = true, kind = ParityFieldKind.IMAGE_DATA_URL) },
        op("order_suggestions", ParityModule.Orders, "Sugerencias", "Consulta sugerencias operativas; IA sólo si está configurada.", ParityHttpMethod.GET, "orders/{id}/suggestions", permission = "orders.work") { path("id", "ID orden", selectionKey = "id"); query("ai", "Usar IA", ParityFieldKind.BOOLEAN, "false") },
        op("order_add_link", ParityModule.Orders, "Agregar enlace adjunto", "Agrega un enlace como evidencia.", ParityHttpMethod.POST, "orders/{id}/attachments", permission = "orders.work") { path("id", "ID orden", selectionKey = "id"); body("url", "URL", required = true); body("label", "Etiqueta") },
        op("order_delete_attachment", ParityModule.Orders, "Eliminar adjunto", "Elimina un adjunto por ID.", ParityHttpMethod.DELETE, "orders/{id}/attachments/{attachmentId}", permission = "orders.work", destructive = true) { path("id", "ID orden", selectionKey = "id"); path("attachmentId", "ID adjunto", selectionKey = "id") },
        op("order_parts", ParityModule.Orders, "Refacciones usadas", "Lista refacciones/partes registradas en la orden.", ParityHttpMethod.GET, "orders/{id}/parts", permission = "orders.work") { path("id", "ID orden", selectionKey = "id") },
        op("order_use_part", ParityModule.Orders, "Usar refacción", "Consume inventario en la orden.", ParityHttpMethod.POST, "orders/{id}/parts", permission = "orders.work", idempotent = true) { path("id", "ID orden", selectionKey = "id"); body("inventoryItemId", "ID inventario", required = true); body("quantityUsed", "Cantidad", required = true, kind = ParityFieldKind.NUMBER, sample = "1"); body("unitPrice", "Precio unitario", kind = ParityFieldKind.NUMBER); body("unitPriceCurrency", "Moneda", sample = "MXN") },
        op("order_reservations", ParityModule.Orders, "Reservas de inventario", "Lista reservas vinculadas a la orden.", ParityHttpMethod.GET, "orders/{id}/reservations", permission = "orders.work") { path("id", "ID orden", selectionKey = "id") },
        op("order_message_preview", ParityModule.Orders, "Vista previa de mensaje", "Renderiza una plantilla con datos de la orden.", ParityHttpMethod.GET, "orders/{id}/messages/preview", permission = "orders.work") { path("id", "ID orden", selectionKey = "id"); query("templateKey", "Clave de plantilla", required = true) },
        op("order_message_send", ParityModule.Orders, "Enviar mensaje", "Encola mensaje al cliente.", ParityHttpMethod.POST, "orders/{id}/messages", permission = "orders.work") { path("id", "ID orden", selectionKey = "id"); body("templateKey", "Plantilla", required = true); body("channel", "Canal", choices = listOf("", "Email", "Sms", "WhatsApp")); body("customBody", "Contenido personalizado") },
        op("order_message_manual", ParityModule.Orders, "Registrar mensaje manual", "Registra una comunicación realizada fuera del envío automático.", ParityHttpMethod.POST, "orders/{id}/messages/manual", permission = "orders.work") { path("id", "ID orden", selectionKey = "id"); body("channel", "Canal", required = true, choices = listOf("Email", "Sms", "WhatsApp"), sample = "WhatsApp"); body("templateKey", "Plantilla"); body("body", "Contenido", required = true) },
        op("order_messages", ParityModule.Orders, "Historial de mensajes", "Lista comunicaciones de la orden.", ParityHttpMethod.GET, "orders/{id}/messages", permission = "orders.work") { path("id", "ID orden", selectionKey = "id") },
        op("order_quotes", ParityModule.Orders, "Cotizaciones", "Lista cotizaciones de una orden.", ParityHttpMethod.GET, "orders/{id}/quotes", permission = "orders.work") { path("id", "ID orden", selectionKey = "id") },
        op("order_quote_get", ParityModule.Orders, "Detalle de cotización", "Consulta una cotización concreta.", ParityHttpMethod.GET, "orders/{id}/quotes/{quoteId}", permission = "orders.work") { path("id", "ID orden", selectionKey = "id"); path("quoteId", "ID cotización", selectionKey = "id") },
        op("order_quote_create", ParityModule.Orders, "Crear cotización avanzada", "Crea cotización con múltiples partidas.", ParityHttpMethod.POST, "orders/{id}/quotes", permission = "orders.work") { path("id", "ID orden", selectionKey = "id"); body("currency", "Moneda", required = true, sample = "MXN"); body("items", "Partidas JSON", required = true, kind = ParityFieldKind.JSON, sample = "[{\"kind\":\"Labor\",\"description\":\"Mano de obra\",\"quantity\":1,\"unitPrice\":0}]"); body("discountAmount", "Descuento", kind = ParityFieldKind.NUMBER, sample = "0"); body("warrantyDays", "Garantía días", kind = ParityFieldKind.NUMBER); body("notes", "Notas") },
        op("order_quote_update", ParityModule.Orders, "Editar cotización", "Actualiza una cotización existente.", ParityHttpMethod.PUT, "orders/{id}/quotes/{quoteId}", permission = "orders.work") { path("id", "ID orden", selectionKey = "id"); path("quoteId", "ID cotización", selectionKey = "id"); body("currency", "Moneda", required = true, sample = "MXN"); body("items", "Partidas JSON", required = true, kind = ParityFieldKind.JSON, sample = "[{\"kind\":\"Labor\",\"description\":\"Mano de obra\",\"quantity\":1,\"unitPrice\":0}]"); body("discountAmount", "Descuento", kind = ParityFieldKind.NUMBER, sample = "0"); body("warrantyDays", "Garantía días", kind = ParityFieldKind.NUMBER); body("notes", "Notas") },
        op("order_refund_payment", ParityModule.Orders, "Devolver pago", "Registra devolución de un pago.", ParityHttpMethod.POST, "orders/{id}/payments/{paymentId}/refund", permission = "sales", idempotent = true, destructive = true) { path("id", "ID orden", selectionKey = "id"); path("paymentId", "ID pago", selectionKey = "id"); body("amount", "Monto", required = true, kind = ParityFieldKind.NUMBER); body("method", "Método", required = true, choices = listOf("Cash", "Card", "Transfer", "MercadoPago", "Other"), sample = "Cash"); body("reason", "Motivo", required = true) },
        op("order_payment_links", ParityModule.Orders, "Links de pago", "Lista links de pago de la orden.", ParityHttpMethod.GET, "orders/{id}/payment-links", permission = "sales") { path("id", "ID orden", selectionKey = "id") },
        op("order_payment_link_create", ParityModule.Orders, "Crear link de pago", "Genera link de pago para saldo pendiente.", ParityHttpMethod.POST, "orders/{id}/payment-links", permission = "sales") { path("id", "ID orden", selectionKey = "id") },
        op("order_invoices", ParityModule.Fiscal, "Comprobantes fiscales de orden", "Consulta comprobantes fiscales sólo donde la configuración/país lo habilite.", ParityHttpMethod.GET, "orders/{id}/invoices", permission = "sales") { path("id", "ID orden", selectionKey = "id") },
        op("order_invoice_issue", ParityModule.Fiscal, "Emitir comprobante fiscal de orden", "Emite fiscal sólo donde el backend lo permita. México usa documentos comerciales, no CFDI.", ParityHttpMethod.POST, "orders/{id}/invoices", permission = "sales", idempotent = true) { path("id", "ID orden", selectionKey = "id"); body("documentType", "Tipo documento"); body("documentNumber", "Número documento"); body("receiverName", "Receptor"); body("receiverTaxCondition", "Condición fiscal") },
        op("order_doc_intake", ParityModule.Orders, "Comprobante de recepción", "Descarga el documento generado por el backend.", ParityHttpMethod.DOWNLOAD, "orders/{id}/documents/intake", fileName = "recepcion.pdf", mimeType = "application/pdf") { path("id", "ID orden", selectionKey = "id") },
        op("order_doc_label", ParityModule.Orders, "Etiqueta", "Descarga el documento generado por el backend.", ParityHttpMethod.DOWNLOAD, "orders/{id}/documents/label", fileName = "etiqueta.pdf", mimeType = "application/pdf") { path("id", "ID orden", selectionKey = "id") },
        op("order_doc_quote", ParityModule.Orders, "PDF de cotización", "Descarga el documento generado por el backend.", ParityHttpMethod.DOWNLOAD, "orders/{id}/documents/quote", fileName = "cotizacion.pdf", mimeType = "application/pdf") { path("id", "ID orden", selectionKey = "id"); query("quoteId", "ID cotización") },
        op("order_doc_warranty", ParityModule.Orders, "Certificado de garantía", "Descarga el documento generado por el backend.", ParityHttpMethod.DOWNLOAD, "orders/{id}/documents/warranty", fileName = "garantia.pdf", mimeType = "application/pdf") { path("id", "ID orden", selectionKey = "id") },
        op("order_doc_payment", ParityModule.Orders, "Comprobante de pago", "Descarga el comprobante de un pago.", ParityHttpMethod.DOWNLOAD, "orders/{id}/documents/payments/{paymentId}", fileName = "pago.pdf", mimeType = "application/pdf") { path("id", "ID orden", selectionKey = "id"); path("paymentId", "ID pago", selectionKey = "id") },

        op("commercial_list", ParityModule.Sales, "Documentos comerciales", "Busca documentos comerciales internos.", ParityHttpMethod.GET, "commercial-documents", permission = "sales") { query("q", "Buscar"); query("sourceType", "Origen", choices = listOf("", "Sale", "RepairOrder")); query("sourceId", "ID origen"); query("skip", "Omitir", ParityFieldKind.NUMBER, "0"); query("take", "Cantidad", ParityFieldKind.NUMBER, "25") },
        op("commercial_get", ParityModule.Sales, "Detalle documento comercial", "Consulta un documento comercial.", ParityHttpMethod.GET, "commercial-documents/{id}", permission = "sales") { path("id", "ID documento", selectionKey = "id") },
        op("commercial_issue", ParityModule.Sales, "Emitir documento comercial MXN", "Emite comprobante comercial administrativo para venta u orden.", ParityHttpMethod.POST, "commercial-documents", permission = "sales", idempotent = true) { body("sourceType", "Origen", required = true, choices = listOf("Sale", "RepairOrder"), sample = "Sale"); body("sourceId", "ID venta/orden", required = true) },
        op("commercial_cancel", ParityModule.Sales, "Cancelar documento comercial", "Registra cancelación administrativa. Se puede reemitir desde el origen.", ParityHttpMethod.POST, "commercial-documents/{id}/cancel", permission = "admin", idempotent = true, destructive = true) { path("id", "ID documento", selectionKey = "id"); body("reason", "Motivo", required = true) },
        op("commercial_pdf", ParityModule.Sales, "PDF documento comercial", "Descarga el PDF del comprobante comercial.", ParityHttpMethod.DOWNLOAD, "commercial-documents/{id}/pdf", permission = "sales", fileName = "documento-comercial.pdf", mimeType = "application/pdf") { path("id", "ID documento", selectionKey = "id") },

        op("sales_list", ParityModule.Sales, "Historial de ventas", "Busca ventas por estado, cliente, caja o fechas.", ParityHttpMethod.GET, "sales", permission = "sales") { query("q", "Buscar"); query("status", "Estado"); query("customerId", "ID cliente"); query("cashSessionId", "ID caja"); query("dateFrom", "Desde ISO"); query("dateTo", "Hasta ISO"); query("skip", "Omitir", ParityFieldKind.NUMBER, "0"); query("take", "Cantidad", ParityFieldKind.NUMBER, "50") },
        op("sales_get", ParityModule.Sales, "Detalle de venta", "Consulta una venta.", ParityHttpMethod.GET, "sales/{id}", permission = "sales") { path("id", "ID venta", selectionKey = "id") },
        op("sales_refund", ParityModule.Sales, "Devolver venta", "Registra devolución total o parcial y opcionalmente repone stock.", ParityHttpMethod.POST, "sales/{id}/refund", permission = "sales", idempotent = true, destructive = true) { path("id", "ID venta", selectionKey = "id"); body("lines", "Líneas a devolver JSON", required = true, kind = ParityFieldKind.JSON, sample = "[{\"saleLineId\":\"\",\"quantity\":1}]"); body("method", "Método", required = true, choices = listOf("Cash", "Card", "Transfer", "MercadoPago", "Other"), sample = "Cash"); body("restock", "Reponer stock", kind = ParityFieldKind.BOOLEAN, sample = "true"); body("reason", "Motivo") },
        op("sales_void", ParityModule.Sales, "Anular venta", "Anula una venta completa; sólo Admin según backend.", ParityHttpMethod.POST, "sales/{id}/void", permission = "admin", destructive = true) { path("id", "ID venta", selectionKey = "id"); body("reason", "Motivo", required = true); body("method", "Método", choices = listOf("Cash", "Card", "Transfer", "MercadoPago", "Other"), sample = "Cash") },
        op("sales_ticket", ParityModule.Sales, "Ticket de venta", "Descarga ticket de venta.", ParityHttpMethod.DOWNLOAD, "sales/{id}/ticket", permission = "sales", fileName = "ticket-venta.pdf", mimeType = "application/pdf") { path("id", "ID venta", selectionKey = "id") },
        op("sales_invoices", ParityModule.Fiscal, "Comprobantes fiscales de venta", "Consulta comprobantes fiscales sólo donde aplique.", ParityHttpMethod.GET, "sales/{id}/invoices", permission = "sales") { path("id", "ID venta", selectionKey = "id") },
        op("sales_invoice_issue", ParityModule.Fiscal, "Emitir comprobante fiscal de venta", "Emite fiscal sólo donde backend/país lo permita. No es el flujo comercial MXN.", ParityHttpMethod.POST, "sales/{id}/invoices", permission = "sales", idempotent = true) { path("id", "ID venta", selectionKey = "id"); body("documentType", "Tipo documento"); body("documentNumber", "Número documento"); body("receiverName", "Receptor"); body("receiverTaxCondition", "Condición fiscal") },

        op("cash_sessions", ParityModule.Cash, "Historial de cajas", "Lista sesiones de caja.", ParityHttpMethod.GET, "cash/sessions", permission = "sales") { query("skip", "Omitir", ParityFieldKind.NUMBER, "0"); query("take", "Cantidad", ParityFieldKind.NUMBER, "30") },
        op("cash_session", ParityModule.Cash, "Detalle de caja", "Consulta una sesión.", ParityHttpMethod.GET, "cash/sessions/{id}", permission = "sales") { path("id", "ID sesión", selectionKey = "id") },
        op("cash_report", ParityModule.Cash, "Reporte de cierre", "Descarga/consulta reporte de una sesión de caja.", ParityHttpMethod.DOWNLOAD, "cash/sessions/{id}/report", permission = "sales", fileName = "reporte-caja.pdf", mimeType = "application/pdf") { path("id", "ID sesión", selectionKey = "id") },

        op("inventory_by_code", ParityModule.Inventory, "Buscar por código", "Busca SKU/código de barras exacto.", ParityHttpMethod.GET, "inventory/by-code/{code}") { path("code", "Código") },
        op("inventory_create", ParityModule.Inventory, "Crear artículo", "Crea artículo de inventario.", ParityHttpMethod.POST, "inventory", permission = "inventory.manage") {
            // inventory_create spreads its fields over four statements, and the appended specs
            // follow the statement order, 15 in all. sku and name are the only required fields.
            // sku and initialQuantity appear only here: inventory_update starts with a path id and
            // a name and has neither. unitCost is NUMBER with no sample, so its sample is empty.
            body("sku", "SKU", required = true); body("name", "Nombre", required = true); body("initialQuantity", "Cantidad inicial", kind = ParityFieldKind.NUMBER, sample = "0"); body("unitCost", "Costo unitario", kind = ParityFieldKind.NUMBER); body("unitCostCurrency", "Moneda costo", sample = "MXN"); body("isActive", "Activo", kind = ParityFieldKind.BOOLEAN, sample = "true")
            // category and barcode are optional free TEXT. minStock is NUMBER with sample 0, and
            // trackStock is BOOLEAN with sample true. All four are optional because body defaults
            // required to false.
            body("category", "Categoría"); body("barcode", "Código de barras"); body("minStock", "Stock mínimo", kind = ParityFieldKind.NUMBER, sample = "0"); body("trackStock", "Controlar stock", kind = ParityFieldKind.BOOLEAN, sample = "true")
            // isSellable is BOOLEAN with sample false. salePrice is NUMBER with no sample, so its
            // spec sample is empty, and salePriceCurrency is TEXT sampled MXN. The same three
            // fields reappear in inventory_update, each with a selectionKey equal to its own key.
            body("isSellable", "Vendible", kind = ParityFieldKind.BOOLEAN, sample = "false"); body("salePrice", "Precio venta", kind = ParityFieldKind.NUMBER); body("salePriceCurrency", "Moneda venta", sample = "MXN")
            // warrantyDays is NUMBER with no sample and location is optional TEXT. They close the
            // inventory_create list before op builds it.
            body("warrantyDays", "Garantía días", kind = ParityFieldKind.NUMBER); body("location", "Ubicación")
        },
        op("inventory_update", ParityModule.Inventory, "Editar artículo", "Actualiza artículo de inventario.", ParityHttpMethod.PUT, "inventory/{id}", permission = "inventory.manage") { path("id", "ID artículo", selectionKey = "id"); body("name", "Nombre", required = true, selectionKey = "name"); body("isActive", "Activo", kind = ParityFieldKind.BOOLEAN, sample = "true", selectionKey = "isActive"); body("category", "Categoría", selectionKey = "category"); body("barcode", "Código de barras", selectionKey = "barcode"); body("minStock", "Stock mínimo", kind = ParityFieldKind.NUMBER, sample = "0", selectionKey = "minStock"); body("trackStock", "Controlar stock", kind = ParityFieldKind.BOOLEAN, sample = "true", selectionKey = "trackStock"); body("isSellable", "Vendible", kind = ParityFieldKind.BOOLEAN, sample = "false", selectionKey = "isSellable"); body("salePrice", "Precio venta", kind = ParityFieldKind.NUMBER, selectionKey = "salePrice"); body("salePriceCurrency", "Moneda venta", sample = "MXN", selectionKey = "salePriceCurrency"); body("warrantyDays", "Garantía días", kind = ParityFieldKind.NUMBER, selectionKey = "warrantyDays"); body("location", "Ubicación", selectionKey = "location"); body("unitCost", "Costo unitario", kind = ParityFieldKind.NUMBER, selectionKey = "unitCost"); body("unitCostCurrency", "Moneda costo", sample = "MXN", selectionKey = "unitCostCurrency") },
        op("inventory_compat", ParityModule.Inventory, "Compatibilidades", "Lista compatibilidades de un artículo.", ParityHttpMethod.GET, "inventory/{id}/compatibility") { path("id", "ID artículo", selectionKey = "id") },
        op("inventory_compat_add", ParityModule.Inventory, "Agregar compatibilidad", "Agrega marca/modelo compatible.", ParityHttpMethod.POST, "inventory/{id}/compatibility", permission = "inventory.manage") { path("id", "ID artículo", selectionKey = "id"); body("brand", "Marca", required = true); body("model", "Modelo", required = true) },
        op("inventory_compat_delete", ParityModule.Inventory, "Eliminar compatibilidad", "Elimina compatibilidad por ID.", ParityHttpMethod.DELETE, "inventory/{id}/compatibility/{compatibilityId}", permission = "inventory.manage", destructive = true) { path("id", "ID artículo"); path("compatibilityId", "ID compatibilidad", selectionKey = "id") },
        op("inventory_import", ParityModule.Inventory, "Importar inventario", "Importa archivo de inventario.", ParityHttpMethod.UPLOAD, "inventory/import", permission = "inventory.manage") { filePicker("file", "Archivo"); query("dryRun", "Sólo validar", ParityFieldKind.BOOLEAN, "true"); query("updateExisting", "Actualizar existentes", ParityFieldKind.BOOLEAN, "false") },
        op("inventory_export", ParityModule.Inventory, "Exportar inventario", "Descarga inventario.", ParityHttpMethod.DOWNLOAD, "inventory/export", permission = "inventory.manage", fileName = "inventario.xlsx", mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),

        op("suppliers_list", ParityModule.Purchasing, "Proveedores", "Lista proveedores.", ParityHttpMethod.GET, "suppliers", permission = "inventory.manage") { query("q", "Buscar"); query("includeInactive", "Incluir inactivos", ParityFieldKind.BOOLEAN, "false"); query("skip", "Omitir", ParityFieldKind.NUMBER, "0"); query("take", "Cantidad", ParityFieldKind.NUMBER, "100") },
        op("supplier_create", ParityModule.Purchasing, "Crear proveedor", "Crea proveedor.", ParityHttpMethod.POST, "suppliers", permission = "inventory.manage") { body("name", "Nombre", required = true); body("contactName", "Contacto"); body("phone", "Teléfono"); body("email", "Email"); body("taxId", "ID fiscal"); body("notes", "Notas"); body("isActive", "Activo", kind = ParityFieldKind.BOOLEAN, sample = "true") },
        op("supplier_update", ParityModule.Purchasing, "Editar proveedor", "Actualiza proveedor.", ParityHttpMethod.PUT, "suppliers/{id}", permission = "inventory.manage") { path("id", "ID proveedor", selectionKey = "id"); body("name", "Nombre", required = true, selectionKey = "name"); body("contactName", "Contacto", selectionKey = "contactName"); body("phone", "Teléfono", selectionKey = "phone"); body("email", "Email", selectionKey = "email"); body("taxId", "ID fiscal", selectionKey = "taxId"); body("notes", "Notas", selectionKey = "notes"); body("isActive", "Activo", kind = ParityFieldKind.BOOLEAN, sample = "true", selectionKey = "isActive") },
        op("purchase_list", ParityModule.Purchasing, "Órdenes de compra", "Lista órdenes de compra.", ParityHttpMethod.GET, "purchase-orders", permission = "inventory.manage") { query("status", "Estado"); query("supplierId", "ID proveedor"); query("skip", "Omitir", ParityFieldKind.NUMBER, "0"); query("take", "Cantidad", ParityFieldKind.NUMBER, "50") },
        op("purchase_get", ParityModule.Purchasing, "Detalle compra", "Consulta orden de compra.", ParityHttpMethod.GET, "purchase-orders/{id}", permission = "inventory.manage") { path("id", "ID compra", selectionKey = "id") },
        op("purchase_create", ParityModule.Purchasing, "Crear orden de compra", "Crea orden de compra.", ParityHttpMethod.POST, "purchase-orders", permission = "inventory.manage") { body("supplierId", "ID proveedor", required = true); body("currency", "Moneda", required = true, sample = "MXN"); body("lines", "Líneas JSON", required = true, kind = ParityFieldKind.JSON, sample = "[{\"inventoryItemId\":\"\",\"quantity\":1,\"unitCost\":0}]"); body("notes", "Notas"); body("expectedAtUtc", "Fecha esperada ISO") },
        op("purchase_update", ParityModule.Purchasing, "Editar orden de compra", "Actualiza una compra editable.", ParityHttpMethod.PUT, "purchase-orders/{id}", permission = "inventory.manage") { path("id", "ID compra", selectionKey = "id"); body("supplierId", "ID proveedor", required = true); body("currency", "Moneda", required = true, sample = "MXN"); body("lines", "Líneas JSON", required = true, kind = ParityFieldKind.JSON, sample = "[{\"inventoryItemId\":\"\",\"quantity\":1,\"unitCost\":0}]"); body("notes", "Notas"); body("expectedAtUtc", "Fecha esperada ISO") },
        op("purchase_cancel", ParityModule.Purchasing, "Cancelar compra", "Cancela orden de compra.", ParityHttpMethod.POST, "purchase-orders/{id}/cancel", permission = "inventory.manage", destructive = true) { path("id", "ID compra", selectionKey = "id") },
        op("purchase_ordered", ParityModule.Purchasing, "Marcar como ordenada", "Marca la compra como enviada al proveedor.", ParityHttpMethod.POST, "purchase-orders/{id}/ordered", permission = "inventory.manage") { path("id", "ID compra", selectionKey = "id") },
        op("purchase_receive", ParityModule.Purchasing, "Recibir compra", "Recibe cantidades reales en inventario.", ParityHttpMethod.POST, "purchase-orders/{id}/receive", permission = "inventory.manage", idempotent = true) { path("id", "ID compra", selectionKey = "id"); body("lines", "Líneas recibidas JSON", required = true, kind = ParityFieldKind.JSON, sample = "[{\"lineId\":\"\",\"quantity\":1}]") },

        op("transfers_list", ParityModule.Transfers, "Transferencias", "Lista transferencias entre sucursales.", ParityHttpMethod.GET, "transfers", permission = "inventory.manage") { query("status", "Estado"); query("skip", "Omitir", ParityFieldKind.NUMBER, "0"); query("take", "Cantidad", ParityFieldKind.NUMBER, "50") },
        op("transfer_create", ParityModule.Transfers, "Crear transferencia", "Transfiere inventario a otra sucursal.", ParityHttpMethod.POST, "transfers", permission = "inventory.manage", idempotent = true) { body("toShopId", "Sucursal destino", required = true); body("lines", "Líneas JSON", required = true, kind = ParityFieldKind.JSON, sample = "[{\"inventoryItemId\":\"\",\"quantity\":1}]"); body("notes", "Notas") },
        op("transfer_receive", ParityModule.Transfers, "Recibir transferencia", "Confirma recepción de transferencia.", ParityHttpMethod.POST, "transfers/{id}/receive", permission = "inventory.manage", idempotent = true) { path("id", "ID transferencia", selectionKey = "id") },
        op("transfer_cancel", ParityModule.Transfers, "Cancelar transferencia", "Cancela transferencia pendiente.", ParityHttpMethod.POST, "transfers/{id}/cancel", permission = "inventory.manage", destructive = true) { path("id", "ID transferencia", selectionKey = "id") },

        op("report_revenue", ParityModule.Reports, "Ingresos", "Consulta reporte real del backend.", ParityHttpMethod.GET, "reports/revenue", permission = "reports") { query("from", "Desde (ISO)"); query("to", "Hasta (ISO)"); query("groupBy", "Agrupar", choices = listOf("day", "week", "month"), sample = "day") },
        op("report_margins", ParityModule.Reports, "Márgenes", "Consulta reporte real del backend.", ParityHttpMethod.GET, "reports/margins", permission = "reports") { query("from", "Desde (ISO)"); query("to", "Hasta (ISO)") },
        op("report_repair_times", ParityModule.Reports, "Tiempos de reparación", "Consulta reporte real del backend.", ParityHttpMethod.GET, "reports/repair-times", permission = "reports") { query("from", "Desde (ISO)"); query("to", "Hasta (ISO)") },
        op("report_quotes", ParityModule.Reports, "Cotizaciones", "Consulta reporte real del backend.", ParityHttpMethod.GET, "reports/quotes", permission = "reports") { query("from", "Desde (ISO)"); query("to", "Hasta (ISO)") },
        op("report_top_issues", ParityModule.Reports, "Fallas frecuentes", "Consulta reporte real del backend.", ParityHttpMethod.GET, "reports/top-issues", permission = "reports") { query("from", "Desde (ISO)"); query("to", "Hasta (ISO)") },
        op("report_technicians", ParityModule.Reports, "Técnicos", "Consulta reporte real del backend.", ParityHttpMethod.GET, "reports/technicians", permission = "reports") { query("from", "Desde (ISO)"); query("to", "Hasta (ISO)") },
        op("report_warranty", ParityModule.Reports, "Garantías", "Consulta reporte real del backend.", ParityHttpMethod.GET, "reports/warranty", permission = "reports") { query("from", "Desde (ISO)"); query("to", "Hasta (ISO)") },
        op("report_feedback", ParityModule.Reports, "Satisfacción", "Consulta reporte real del backend.", ParityHttpMethod.GET, "reports/feedback", permission = "reports") { query("from", "Desde (ISO)"); query("to", "Hasta (ISO)") },
        op("report_inventory", ParityModule.Reports, "Reporte de inventario", "Consulta valorización y estado de inventario.", ParityHttpMethod.GET, "reports/inventory", permission = "reports"),
        op("report_export", ParityModule.Reports, "Exportar reporte", "Descarga reporte en formato generado por backend.", ParityHttpMethod.DOWNLOAD, "reports/{report}/export", permission = "reports", fileName = "reporte.xlsx", mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") {
            // The report name is a path field, so path's default makes it required, and its nine
            // choices make it CHOICE. Its key matches the {report} placeholder in
            // reports/{report}/export. The choices match the trailing segments of the GET report
            // entries earlier in the list, for example revenue for reports/revenue and
            // repair-times for reports/repair-times. The sample revenue is the first choice.
            path("report", "Reporte", choices = listOf("revenue", "margins", "repair-times", "quotes", "top-issues", "technicians", "warranty", "feedback", "inventory"), sample = "revenue")
            // Query filters for the export. Unlike report_revenue, groupBy here passes no choices,
            // so it stays TEXT with sample day instead of becoming CHOICE. from and to are
            // optional TEXT with empty samples.
            query("from", "Desde (ISO)"); query("to", "Hasta (ISO)"); query("groupBy", "Agrupar", sample = "day")
        },

        op("fiscal_invoices", ParityModule.Fiscal, "Facturas fiscales", "Lista facturas fiscales sólo en país/configuración compatible.", ParityHttpMethod.GET, "invoices", permission = "sales") { query("dateFrom", "Desde ISO"); query("dateTo", "Hasta ISO"); query("skip", "Omitir", ParityFieldKind.NUMBER, "0"); query("take", "Cantidad", ParityFieldKind.NUMBER, "50") },
        op("fiscal_invoice_get", ParityModule.Fiscal, "Consultar factura fiscal", "Consulta los datos de la factura autorizada por el proveedor fiscal.", ParityHttpMethod.GET, "invoices/{id}", permission = "sales") { path("id", "ID de factura", selectionKey = "id") },
        op("fiscal_invoice_pdf", ParityModule.Fiscal, "Descargar factura fiscal", "Descarga el PDF de la factura fiscal autorizada.", ParityHttpMethod.DOWNLOAD, "invoices/{id}/pdf", permission = "sales", fileName = "factura.pdf", mimeType = "application/pdf") { path("id", "ID de factura", selectionKey = "id") },
        op("fiscal_credit_note", ParityModule.Fiscal, "Nota de crédito", "Genera nota de crédito fiscal donde aplique.", ParityHttpMethod.POST, "invoices/{id}/credit-note", permission = "admin", idempotent = true, destructive = true) { path("id", "ID factura", selectionKey = "id") },
        op("exchange_rates", ParityModule.Fiscal, "Tipos de cambio", "Lista tipos de cambio fiscales.", ParityHttpMethod.GET, "exchange-rates", permission = "admin") { query("take", "Cantidad", ParityFieldKind.NUMBER, "30") },
        op("exchange_rate_set", ParityModule.Fiscal, "Fijar tipo de cambio", "Establece tipo de cambio manual donde aplique.", ParityHttpMethod.PUT, "exchange-rates", permission = "admin") { body("date", "Fecha YYYY-MM-DD", required = true); body("rate", "Tasa", required = true, kind = ParityFieldKind.NUMBER); body("baseCurrency", "Moneda base", sample = "USD"); body("quoteCurrency", "Moneda cotizada", sample = "ARS"); body("source", "Fuente", sample = "manual") },
        op("exchange_rate_refresh", ParityModule.Fiscal, "Actualizar tipos de cambio", "Solicita actualización al proveedor configurado.", ParityHttpMethod.POST, "exchange-rates/refresh", permission = "admin"),

        op("dashboard_revenue", ParityModule.Reports, "Tendencia de ingresos", "Consulta puntos de ingresos del dashboard.", ParityHttpMethod.GET, "dashboard/revenue", permission = "reports") { query("days", "Días", ParityFieldKind.NUMBER, "30") },
        op("dashboard_consolidated", ParityModule.Reports, "Dashboard consolidado", "Consulta resumen consolidado autorizado para reportes.", ParityHttpMethod.GET, "dashboard/consolidated", permission = "reports"),
        op("billing_config", ParityModule.Billing, "Configuración pública de cobro", "Consulta configuración pública necesaria para onboarding/checkout.", ParityHttpMethod.GET, "billing/config", permission = "admin"),

        op("customers_list", ParityModule.Customers, "Buscar clientes", "Busca clientes y permite seleccionar uno para acciones avanzadas.", ParityHttpMethod.GET, "customers") { query("q", "Buscar"); query("tag", "Etiqueta"); query("skip", "Omitir", ParityFieldKind.NUMBER, "0"); query("take", "Cantidad", ParityFieldKind.NUMBER, "50") },
        op("devices_list", ParityModule.Customers, "Buscar equipos", "Busca equipos por texto o cliente.", ParityHttpMethod.GET, "devices") { query("q", "Buscar"); query("customerId", "ID cliente"); query("skip", "Omitir", ParityFieldKind.NUMBER, "0"); query("take", "Cantidad", ParityFieldKind.NUMBER, "50") },
        op("order_attachments", ParityModule.Orders, "Adjuntos de orden", "Lista adjuntos y permite seleccionar uno.", ParityHttpMethod.GET, "orders/{id}/attachments") { path("id", "ID orden", selectionKey = "id") },
        op("order_payments_adv", ParityModule.Orders, "Pagos de orden", "Lista pagos para seleccionar uno y, si corresponde, devolverlo.", ParityHttpMethod.GET, "orders/{id}/payments", permission = "sales") { path("id", "ID orden", selectionKey = "id") },
        op("inventory_list_adv", ParityModule.Inventory, "Buscar inventario", "Busca artículos y permite seleccionar uno para editar/compatibilidad.", ParityHttpMethod.GET, "inventory") {
            // Query filters for the inventory search, all optional. Positional calls follow
            // query's order of key, label, kind, sample. So includeInactive gets BOOLEAN with
            // sample false, while onlySellable and onlyLowStock get BOOLEAN with an empty sample
            // because no fourth argument is passed. skip and take are NUMBER with samples 0 and
            // 50.
            query("q", "Buscar"); query("includeInactive", "Incluir inactivos", ParityFieldKind.BOOLEAN, "false"); query("onlySellable", "Sólo vendibles", ParityFieldKind.BOOLEAN); query("onlyLowStock", "Bajo stock", ParityFieldKind.BOOLEAN); query("category", "Categoría"); query("skip", "Omitir", ParityFieldKind.NUMBER, "0"); query("take", "Cantidad", ParityFieldKind.NUMBER, "50")
        }
    )

    /**
     * Searches the list linearly for an exact, case-sensitive id and returns the first match. If
     * two entries ever shared an id, the later one could not be found this way. A null or unknown
     * id returns null, because every id in the list is a non-null string literal.
     */
    fun byId(id: String?): ParityOperation? = operations.firstOrNull { it.id == id }
    /**
     * An operation with a null permission passes for everyone, even with an empty collection;
     * otherwise its exact permission string must be present. No permission implies another here. A
     * caller holding only admin is refused order_agreed_price, whose permission is orders.work,
     * and one holding only sales is refused sales_void, which needs admin.
     */
    fun allowed(operation: ParityOperation, permissions: Collection<String>): Boolean = operation.permission == null || operation.permission in permissions
    /**
     * Walks ParityModule.entries in enum declaration order and keeps a module only if at least one
     * of its operations passes allowed. Modules with nothing visible are dropped, as are enum
     * entries with no operations at all. With an empty permission collection, only Security,
     * Branches, Customers, Orders and Inventory survive. They hold permission-free entries such as
     * security_me, branches_list, customers_duplicates, order_get and inventory_by_code.
     */
    fun modules(permissions: Collection<String>): List<ParityModule> = ParityModule.entries.filter { module -> operations.any { it.module == module && allowed(it, permissions) } }
    /**
     * This overload shares the property's name, and inside it operations refers to the list. It
     * keeps catalog order and applies the same test as modules, so any module returned by modules
     * yields a non-empty list here for the same permissions. Example: with permissions [sales],
     * ParityModule.Orders yields the permission-free entries plus sales ones such as
     * order_refund_payment and order_payment_links, but not order_delete, which needs admin.
     */
    fun operations(module: ParityModule, permissions: Collection<String>): List<ParityOperation> = operations.filter { it.module == module && allowed(it, permissions) }

    // Builds an operation; the fields block collects its path, query, body and file fields in order.
    private fun op(
        id: String,
        module: ParityModule,
        title: String,
        description: String,
        method: ParityHttpMethod,
        path: String,
        permission: String? = null,
        idempotent: Boolean = false,
        destructive: Boolean = false,
        fileName: String? = null,
        mimeType: String? = null,
        fields: ParityFieldsBuilder.() -> Unit = {}
    ): ParityOperation =
        ParityOperation(id, module, title, description, method, path, permission, ParityFieldsBuilder().apply(fields).build(), idempotent, destructive, fileName, mimeType)

    /**
     * Collects the field specs for one operation. op creates a new instance for every entry, so
     * specs never carry over from one operation to the next. path, query, body and filePicker each
     * fix a target and their own defaults, then pass everything to add. build then takes a
     * snapshot of what was collected.
     */
    private class ParityFieldsBuilder {
        // Holds the specs in call order. This is the builder's only mutable state; it is private
        // and is reached only through add and build.
        private val fields = mutableListOf<ParityFieldSpec>()

        // Path fields default to required, unlike query and body fields. After label, the
        // positional order is required, sample, description, kind, so a third positional argument
        // sets required here but kind in query and body. Some path fields pass no selectionKey and
        // so carry null, such as shopId in users_revoke_shop and the target id in customers_merge.
        fun path(key: String, label: String, required: Boolean = true, sample: String = "", description: String? = null, kind: ParityFieldKind = ParityFieldKind.TEXT, choices: List<String> = emptyList(), selectionKey: String? = null) =
            add(key, label, ParityFieldTarget.PATH, required, sample, description, kind, choices, selectionKey)

        // Query fields default to optional TEXT. The positional order is key, label, kind, sample,
        // and the catalog relies on it: query("take", "Cantidad", ParityFieldKind.NUMBER, "50")
        // gives a NUMBER field with sample 50. Reordering these parameters would change the
        // meaning of every such positional call across the list.
        fun query(key: String, label: String, kind: ParityFieldKind = ParityFieldKind.TEXT, sample: String = "", required: Boolean = false, description: String? = null, choices: List<String> = emptyList(), selectionKey: String? = null) =
            add(key, label, ParityFieldTarget.QUERY, required, sample, description, kind, choices, selectionKey)

        // Body fields default to optional TEXT. masked = true forces PASSWORD whatever kind says,
        // as security_change_password does for both password fields. PASSWORD can also be passed
        // directly as kind, as settings_mp and settings_fiscal do. If choices are given as well,
        // add still replaces the result with CHOICE, so choices take precedence over masking.
        fun body(key: String, label: String, kind: ParityFieldKind = ParityFieldKind.TEXT, required: Boolean = false, sample: String = "", description: String? = null, choices: List<String> = emptyList(), masked: Boolean = false, selectionKey: String? = null) =
            add(key, label, ParityFieldTarget.BODY, required, sample, description, if (masked) ParityFieldKind.PASSWORD else kind, choices, selectionKey)

        // File fields default to required with kind FILE, and this method always gives them an
        // empty sample, no choices and a null selectionKey. order_signature passes kind
        // IMAGE_DATA_URL for its imageDataUrl field, so a FILE target does not fix the kind.
        // Because choices are always empty here, add never turns a file field into CHOICE.
        fun filePicker(key: String, label: String, required: Boolean = true, description: String? = null, kind: ParityFieldKind = ParityFieldKind.FILE) =
            add(key, label, ParityFieldTarget.FILE, required, "", description, kind, emptyList(), null)

        // toList copies the backing list, so later add calls on this builder cannot change the
        // returned specs. op calls build once, right after running the entry's block.
        fun build(): List<ParityFieldSpec> = fields.toList()

        // A field that offers choices is always a CHOICE field.
        private fun add(key: String, label: String, target: ParityFieldTarget, required: Boolean, sample: String, description: String?, kind: ParityFieldKind, choices: List<String>, selectionKey: String?) {
            // The incoming kind, already PASSWORD for masked bodies, is replaced by CHOICE
            // whenever choices is non-empty. Example: body("role", "Rol", required = true, choices
            // = listOf("Admin", "Tech", "Reception", "Cashier"), sample = "Tech") arrives as TEXT
            // and is stored as CHOICE with those four choices and sample Tech. Arguments reach
            // ParityFieldSpec by position as key, label, target, kind, required, choices, sample,
            // description, selectionKey, so its parameter order must match this call.
            fields.add(ParityFieldSpec(key, label, target, if (choices.isNotEmpty()) ParityFieldKind.CHOICE else kind, required, choices, sample, description, selectionKey))
        }
    }
}
