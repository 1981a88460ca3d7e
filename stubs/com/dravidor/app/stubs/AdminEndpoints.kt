/*
 * Part of the backend stand-in that tests and the start example run in-process on 127.0.0.1; it is
 * not the real shop backend. The few "operations hub" endpoints it serves: users (and their
 * password reset link), branches, templates and the shop logo (customers/export lives with the customers). Anything else the hub
 * asks for answers 404 problem JSON from the router.
 */
package com.dravidor.app.stubs

internal fun StandInState.userJson(u: UserRecord) = obj("id" to u.id, "email" to u.email, "displayName" to u.displayName, "role" to u.role,
    "isActive" to u.isActive, "homeShopId" to u.homeShopId, "shopIds" to u.shopIds, "permissions" to u.permissions, "emailVerified" to (u.password != null))

internal fun branchJson(s: ShopRecord) = obj("id" to s.id, "name" to s.name, "phone" to s.phone, "addressLine" to s.addressLine, "city" to s.city,
    "isActive" to s.isActive, "country" to s.country, "currency" to s.currency)

internal fun templateJson(t: TemplateRecord) = obj("id" to t.id, "key" to t.key, "title" to t.title, "body" to t.body, "isActive" to t.isActive)

internal fun ApiRouter.adminRoutes() {
    fun ApiCall.roleOf(c: Check): String = c.text(body, "role").also { if (it.isNotEmpty()) c.rule(it in ROLE_PERMISSIONS, "role", "Debe ser uno de: ${ROLE_PERMISSIONS.keys.joinToString()}.") }
    fun ApiCall.orgUser() = st.users.firstOrNull { it.id == p("id") && it.shopIds.any { s -> st.shops.any { it.id == s && it.organizationId == shop.organizationId } } }
        ?: notFound("El usuario ${p("id")} no existe.")

    get("users") {
        need("admin")
        val orgShops = st.shops.filter { it.organizationId == shop.organizationId }.map { it.id }
        st.users.filter { u -> u.shopIds.any { it in orgShops } }.map(st::userJson)
    }
    post("users") {
        need("admin")
        val (email, name, role) = validate {
            val email = text(body, "email")
            if (email.isNotEmpty()) rule(email.contains("@"), "email", "El correo no es válido.")
            Triple(email, text(body, "displayName"), roleOf(this))
        }
        if (st.users.any { it.email.equals(email, ignoreCase = true) }) conflict("Ya existe un usuario con el correo $email.")
        st.userJson(UserRecord(st.newId("usr"), email, name, role, null, shop.id, mutableListOf(shop.id)).also { st.users += it })
    }
    put("users/{id}") {
        need("admin")
        val u = orgUser()
        val (name, role) = validate { text(body, "displayName") to roleOf(this) }
        u.displayName = name; u.role = role
        body.bool("isActive")?.let { u.isActive = it }
        st.userJson(u)
    }
    post("users/{id}/reset-link") {
        need("admin")
        val u = orgUser()
        val token = java.util.UUID.nameUUIDFromBytes("${u.id}|${u.email}|${st.now()}".toByteArray())
        obj("userId" to u.id, "email" to u.email, "resetUrl" to "https://fixi.test/restablecer?token=$token", "expiresAtUtc" to st.now().plusSeconds(86_400))
    }

    get("settings/branches") { st.shops.filter { it.organizationId == shop.organizationId }.map(::branchJson) }
    post("settings/branches") {
        need("admin")
        val name = validate { text(body, "name") }
        val b = ShopRecord(st.newId("shop"), shop.organizationId, name, body.str("phone"), body.str("addressLine"), body.str("city"),
            shop.country, shop.currency, shop.phoneCountryCode, shop.timeZone, shop.taxCondition)
        st.shops += b
        user.shopIds += b.id
        if (body.bool("copyTemplates") == true) st.templates.filter { it.shopId == shop.id }.forEach { st.templates += it.copy(id = st.newId("tpl"), shopId = b.id) }
        if (body.bool("copyCatalog") == true) st.items.filter { it.shopId == shop.id }.forEach {
            st.items += it.copy(id = st.newId("inv"), shopId = b.id, onHand = 0, reserved = 0, createdAt = st.now(), updatedAt = st.now())
        }
        branchJson(b)
    }
    post("settings/branches/{id}/active") {
        need("admin")
        val b = st.shops.firstOrNull { it.id == p("id") && it.organizationId == shop.organizationId } ?: notFound("La sucursal ${p("id")} no existe.")
        val value = qBool("value") ?: bad("value", "Es obligatorio (true o false).")
        if (!value && b.id == shop.id) conflict("No puedes desactivar la sucursal en la que estás trabajando.")
        b.isActive = value
        branchJson(b)
    }

    get("templates") {
        need("admin")
        val all = qBool("includeInactive") != false
        st.templates.filter { it.shopId == shop.id && (all || it.isActive) }.map(::templateJson)
    }
    delete("templates/{id}") {
        need("admin")
        val t = st.templates.firstOrNull { it.id == p("id") && it.shopId == shop.id } ?: notFound("La plantilla ${p("id")} no existe.")
        st.templates -= t
        NO_CONTENT
    }

    post("settings/logo") {
        need("admin")
        val f = storeUpload(imagesOnly = true)
        shop.logoFileId?.let { old -> st.files.removeIf { it.id == old } }
        shop.logoFileId = f.id
        obj("fileId" to f.id, "fileName" to f.fileName, "contentType" to f.contentType, "size" to f.bytes.size)
    }
    delete("settings/logo") {
        need("admin")
        shop.logoFileId?.let { old -> st.files.removeIf { it.id == old } }
        shop.logoFileId = null
        NO_CONTENT
    }
}
