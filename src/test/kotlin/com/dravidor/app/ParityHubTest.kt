/*
 * The operations hub run from the app's start against the backend stand-in: modules and
 * operations by permission and country, forms filled from the selected record, confirmation,
 * typed JSON bodies, downloads shared, uploads, the kept Idempotency-Key, and back level by level.
 */
package com.dravidor.app

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.dravidor.app.fixi.FixiViewModel
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Four of the six tests start at openHub. Writes wait for a confirmation dialog that dialogShown
 * and confirm detect. The request log, through requests and hits, is the main check that a write
 * was held back until confirmed and then sent with the expected path, query and body.
 */
@RunWith(RobolectricTestRunner::class)
class ParityHubTest {
    private val app = AppDriver()
    private val st get() = app.backend.state

    @After
    fun tearDown() = app.close()

    @Test
    fun hubListsCreatesSelectsAndGoesBackLevelByLevel() {
        openHub()
        // The user list is a GET, so it runs at once, and its rows include the technician's email.
        app.click("Personal"); app.click("Usuarios"); app.click("Ejecutar")
        app.waitFor("tech@fixi.test")
        assertFalse("a GET runs without confirmation", dialogShown())
        app.click("Volver"); app.click("Volver")

        app.click("Sucursales"); app.click("Crear sucursal")
        app.type("Nombre", "Taller Sur")
        app.click("Ejecutar")
        // No request has reached settings/branches before confirmation, so the dialog holds the
        // create back.
        assertEquals(0, app.backend.hits("settings/branches"))
        confirm()
        app.waitUntil("the branch created") { synchronized(st) { st.shops.any { it.name == "Taller Sur" } } }
        // The record is kept for its id and to read isActive directly later.
        val branch = synchronized(st) { st.shops.first { it.name == "Taller Sur" } }
        app.click("Volver")

        app.click("Sucursales"); app.click("Ejecutar")
        app.waitFor("Taller Sur")
        app.click("Taller Sur")
        // Tapping a result row selects it, and the module page then reports it as the selected
        // record.
        app.waitFor("Registro seleccionado: Taller Sur")
        app.click("Activar/desactivar sucursal")
        // The toggle's form is filled from the selection, so the branch id appears without typing.
        app.waitFor(branch.id)
        // Tapping field_value once sets the flag that the request carries as value=false.
        app.click("field_value")
        app.click("Ejecutar"); confirm()
        // The kept record is the same object held in st.shops, so its flag is read under the lock.
        app.waitUntil("the branch deactivated") { synchronized(st) { !branch.isActive } }
        // The flag travels as the only query parameter, not in a body.
        assertEquals(mapOf("value" to "false"), app.backend.requests.last { it.path == "settings/branches/${branch.id}/active" }.query)

        // Back walks one level at a time: from the form to the module with its selection kept,
        // then to the hub, then to the screen that lists the hub.
        app.click("Volver"); app.waitFor("Registro seleccionado: Taller Sur")
        app.click("Volver"); app.waitFor("Todo lo operativo del taller")
        app.click("Volver"); app.waitFor("Centro de operaciones")
    }

    @Test
    fun orderOperationsUseTheOrderAndDownloadIsShared() {
        app.launch().login()
        app.waitFor("Órdenes abiertas")
        // Starting from the order detail opens the operations with OT-0001 already selected.
        app.click("Órdenes"); app.click("OT-0001"); app.click("Operaciones de esta orden")
        app.waitFor("Registro seleccionado: OT-0001")
        app.click("Comprobante de recepción")
        // The order's id fills the path of the intake receipt without typing.
        app.waitFor("ord-1")
        // The download is confirmed like a write and fetches the document exactly once.
        app.click("Descargar"); confirm()
        app.waitFor("Archivo descargado: recepcion.pdf")
        assertEquals(1, app.backend.hits("orders/ord-1/documents/intake"))
        app.click("Compartir archivo")
        // The chooser was started from the activity, so that activity's shadow holds it.
        val chooser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://com.dravidor.app.files", "${stream.scheme}://${stream.authority}")
        // The view model's application holds the documents folder.
        val model = ViewModelProvider(app.activity)[FixiViewModel::class.java]
        val bytes = File(model.getApplication<Application>().cacheDir, "documents/recepcion.pdf").readBytes()
        // The first five bytes must be the PDF header, so an empty or failed download fails here.
        assertEquals("%PDF-", String(bytes, 0, 5))

        // Three levels back lead to the order detail, where the operations entry and the order
        // code are on screen again.
        app.click("Volver"); app.click("Volver"); app.click("Volver")
        app.scrollTo("Operaciones de esta orden")
        assertTrue(app.shows("OT-0001"))
    }

    @Test
    fun pathPlaceholdersAndTypedBodiesAndUnservedPaths() {
        openHub()
        // The edit needs a user id in its path. With nothing selected the app stops before
        // sending, so no users request is logged.
        app.click("Personal"); app.click("Editar usuario"); app.click("Ejecutar"); confirm()
        app.waitFor("Falta el valor de \"ID de usuario\"")
        assertEquals(0, app.backend.requests.count { it.path.startsWith("users") })
        app.click("Volver"); app.click("Volver")

        app.click("Administración"); app.click("Editar configuración")
        // Only the warranty days are typed; the other fields keep the values the form already
        // shows, as the body checks confirm.
        app.type("field_defaultWarrantyDays", "45")
        app.click("Ejecutar"); confirm()
        // The backend does not serve PUT settings, yet the request and its body are still logged.
        app.waitFor("El servidor de pruebas no atiende PUT settings.")
        val body = Json.parseToJsonElement(app.backend.requests.last { it.path == "settings" }.body).jsonObject
        // The body is typed: 45 goes out as a JSON number, not the string "45", and the boolean
        // and text fields keep their types.
        assertEquals(JsonPrimitive(45), body["defaultWarrantyDays"])
        assertEquals(JsonPrimitive(true), body["notificationsEnabled"])
        assertEquals(JsonPrimitive("MXN"), body["defaultCurrency"])
    }

    @Test
    fun confirmationRuleDeleteAndUpload() {
        openHub()
        app.click("Administración"); app.click("Cambiar logotipo"); app.click("Seleccionar archivo")
        // Seleccionar archivo starts a GET_CONTENT pick, which the test answers with a file URI as
        // a picker would.
        val pick = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // An 11-byte file is written to the cache; its stored copy must have the same size.
        val png = File(app.activity.cacheDir, "logo.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10, 1, 2, 3)) }
        shadowOf(app.activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        app.waitFor("logo.png")
        app.click("Ejecutar"); confirm()
        // The upload has finished once shop-centro gains a logoFileId.
        app.waitUntil("the logo stored") { synchronized(st) { st.shops.first { it.id == "shop-centro" }.logoFileId != null } }
        val logo = synchronized(st) { st.files.first { it.id == st.shops.first { s -> s.id == "shop-centro" }.logoFileId } }
        assertEquals("logo.png", logo.fileName)
        assertEquals(11, logo.bytes.size)
        app.click("Volver")

        app.click("Eliminar logotipo"); app.click("Ejecutar")
        // Cancelling closes the dialog and sends nothing, so no DELETE appears until the second
        // run is confirmed.
        app.click("Cancelar")
        assertFalse(dialogShown())
        assertEquals(0, app.backend.requests.count { it.method == "DELETE" })
        app.click("Ejecutar"); confirm()
        app.waitUntil("the logo removed") { synchronized(st) { st.shops.first { it.id == "shop-centro" }.logoFileId == null } }
    }

    @Test
    fun modulesFollowPermissionsAndFiscalOnlyInArgentina() {
        app.launch().login("tech@fixi.test")
        app.waitFor("Órdenes abiertas")
        app.click("Más"); app.click("Centro de operaciones"); app.waitFor("Órdenes avanzadas")
        // The check passes if Personal is absent or shown disabled; it fails only when the entry
        // is both shown and enabled.
        assertFalse("Users has no operation for a technician", app.shows("Personal") && app.isEnabled("Personal"))
        assertTrue(app.isEnabled("Órdenes avanzadas"))
        app.click("Órdenes avanzadas")
        // Within a module a technician sees the operations they may run, and the delete is not
        // among them.
        assertFalse(app.shows("Eliminar orden"))
        app.click("Volver"); app.click("Volver")
        app.click("Configuración"); app.click("Cerrar sesión")

        // Signs in again with the default account after logging out.
        app.login(); app.waitFor("Órdenes abiertas")
        app.click("Más"); app.click("Centro de operaciones")
        app.scrollTo("Reportes")
        // The fiscal modules stay hidden while the first branch is active.
        assertFalse(app.shows("Fiscal por país"))
        app.click("Administración"); assertFalse(app.shows("Fiscal Argentina"))
        app.click("Volver"); app.click("Volver")
        // Making Taller Norte the active branch is what brings up the fiscal module and Fiscal
        // Argentina below.
        app.click("Configuración"); app.click("Taller Norte")
        app.waitUntil("Taller Norte active") { app.shows("Sucursal activa: Taller Norte") }
        app.click("Más"); app.click("Centro de operaciones")
        app.scrollTo("Fiscal por país")
        app.scrollTo("Administración"); app.click("Administración")
        app.scrollTo("Fiscal Argentina")
    }

    @Test
    fun replayedIdempotentOperationReusesItsKey() {
        openHub()
        app.click("Compras y proveedores"); app.click("Órdenes de compra"); app.click("Ejecutar")
        // Selecting OC-0002 from the list fills Recibir compra with po-2, and the lines are then
        // typed as a JSON array.
        app.click("OC-0002"); app.click("Recibir compra")
        app.waitFor("po-2")
        app.type("field_lines", """[{"lineId":"pol-2","quantity":1}]""")
        // Stock is read before the receipt so the test can check it was applied once.
        val onHand = synchronized(st) { st.items.first { it.id == "inv-1" }.onHand }
        // The answer to this path never reaches the app, so the first run reports that it could
        // not connect.
        app.backend.dropAnswersTo("purchase-orders/po-2/receive")
        app.click("Ejecutar"); confirm()
        app.waitFor("No se pudo conectar")
        app.backend.dropAnswersTo(null)
        // The retry must carry the first attempt's key.
        app.click("Ejecutar"); confirm()
        app.waitFor("Operación completada")
        val sent = app.backend.requests.filter { it.path == "purchase-orders/po-2/receive" }
        assertTrue(sent.size >= 2)
        assertEquals(1, sent.map { it.idempotencyKey }.distinct().size)
        assertTrue(sent.first().idempotencyKey != null)
        // Every post shares one non-null key, and lines is sent as a real JSON array, not a
        // string.
        assertTrue(Json.parseToJsonElement(sent.last().body).jsonObject["lines"] is JsonArray)
        synchronized(st) {
            // One more unit in stock and one unit received show the retried receipt took effect
            // once.
            assertEquals(onHand + 1, st.items.first { it.id == "inv-1" }.onHand)
            assertEquals(1, st.purchaseOrders.first { it.id == "po-2" }.lines.first { it.id == "pol-2" }.received)
        }
    }

    private fun openHub() {
        app.launch().login()
        app.waitFor("Órdenes abiertas")
        app.click("Más"); app.click("Centro de operaciones")
        app.waitFor("Todo lo operativo del taller")
    }

    private fun dialogShown() = app.shows("Confirmar acción")

    /** Accepts the confirmation dialog; its button is the last "Ejecutar" on screen. */
    private fun confirm() {
        // Waiting matters here: before the dialog shows, the only "Ejecutar" on screen is the
        // form's own button, so an early click would hit that button instead of accepting.
        app.waitUntil("the confirmation dialog") { dialogShown() }
        app.click("Ejecutar")
    }
}
