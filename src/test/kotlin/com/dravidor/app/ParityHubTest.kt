/*
 * The operations hub (J26) run from the app's start against the backend stand-in: modules and
 * operations by permission and country, forms filled from the selected record, confirmation,
 * typed JSON bodies, downloads shared, uploads, the kept Idempotency-Key, and back level by level.
 */
package com.dravidor.app

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.lifecycle.ViewModelProvider
import com.dravidor.app.fixi.FixiViewModel
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ParityHubTest {
    private val app = AppDriver()
    private val st get() = app.backend.state

    // Idling after close runs what the closed activity left queued: the next test's Compose
    // dispatcher would otherwise wait forever for a discarded message.
    @After
    fun tearDown() {
        app.close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun hubListsCreatesSelectsAndGoesBackLevelByLevel() {
        openHub()
        tap("Personal"); tap("Usuarios"); tap("Ejecutar")
        app.waitFor("tech@fixi.test")
        assertFalse("a GET runs without confirmation", dialogShown())
        app.click("Volver"); app.click("Volver")

        tap("Sucursales"); tap("Crear sucursal")
        app.type("Nombre", "Taller Sur")
        tap("Ejecutar")
        assertEquals(0, app.backend.hits("settings/branches"))
        confirm()
        app.waitUntil("the branch created") { synchronized(st) { st.shops.any { it.name == "Taller Sur" } } }
        val branch = synchronized(st) { st.shops.first { it.name == "Taller Sur" } }
        app.click("Volver")

        tap("Sucursales"); tap("Ejecutar")
        app.waitFor("Taller Sur")
        tap("Taller Sur")
        app.waitFor("Registro seleccionado: Taller Sur")
        tap("Activar/desactivar sucursal")
        app.waitFor(branch.id)
        app.click("field_value")
        tap("Ejecutar"); confirm()
        app.waitUntil("the branch deactivated") { synchronized(st) { !branch.isActive } }
        assertEquals(mapOf("value" to "false"), app.backend.requests.last { it.path == "settings/branches/${branch.id}/active" }.query)

        app.click("Volver"); app.waitFor("Registro seleccionado: Taller Sur")
        app.click("Volver"); app.waitFor("Todo lo operativo del taller")
        app.click("Volver"); app.waitFor("Centro de operaciones")
    }

    @Test
    fun orderOperationsUseTheOrderAndDownloadIsShared() {
        app.launch().login()
        app.waitFor("Órdenes abiertas")
        app.click("Órdenes"); app.click("OT-0001"); tap("Operaciones de esta orden")
        app.waitFor("Registro seleccionado: OT-0001")
        tap("Comprobante de recepción")
        app.waitFor("ord-1")
        tap("Descargar"); confirm()
        app.waitFor("Archivo descargado: recepcion.pdf")
        assertEquals(1, app.backend.hits("orders/ord-1/documents/intake"))
        tap("Compartir archivo")
        val chooser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://com.dravidor.app.files", "${stream.scheme}://${stream.authority}")
        // The view model's application holds the documents folder.
        val model = ViewModelProvider(app.activity)[FixiViewModel::class.java]
        val bytes = File(model.getApplication<Application>().cacheDir, "documents/recepcion.pdf").readBytes()
        assertEquals("%PDF-", String(bytes, 0, 5))

        app.click("Volver"); app.click("Volver"); app.click("Volver")
        app.scrollTo("Operaciones de esta orden")
        assertTrue(app.shows("OT-0001"))
    }

    @Test
    fun pathPlaceholdersAndTypedBodiesAndUnservedPaths() {
        openHub()
        tap("Personal"); tap("Editar usuario"); tap("Ejecutar"); confirm()
        app.waitFor("Falta el valor de \"ID de usuario\"")
        assertEquals(0, app.backend.requests.count { it.path.startsWith("users") })
        app.click("Volver"); app.click("Volver")

        tap("Administración"); tap("Editar configuración")
        app.type("field_defaultWarrantyDays", "45")
        tap("Ejecutar"); confirm()
        app.waitFor("El servidor de pruebas no atiende PUT settings.")
        val body = Json.parseToJsonElement(app.backend.requests.last { it.path == "settings" }.body).jsonObject
        assertEquals(JsonPrimitive(45), body["defaultWarrantyDays"])
        assertEquals(JsonPrimitive(true), body["notificationsEnabled"])
        assertEquals(JsonPrimitive("MXN"), body["defaultCurrency"])
    }

    @Test
    fun confirmationRuleDeleteAndUpload() {
        openHub()
        tap("Administración"); tap("Cambiar logotipo"); tap("Seleccionar archivo")
        val pick = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val png = File(app.activity.cacheDir, "logo.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10, 1, 2, 3)) }
        shadowOf(app.activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        app.waitFor("logo.png")
        tap("Ejecutar"); confirm()
        app.waitUntil("the logo stored") { synchronized(st) { st.shops.first { it.id == "shop-centro" }.logoFileId != null } }
        val logo = synchronized(st) { st.files.first { it.id == st.shops.first { s -> s.id == "shop-centro" }.logoFileId } }
        assertEquals("logo.png", logo.fileName)
        assertEquals(11, logo.bytes.size)
        app.click("Volver")

        tap("Eliminar logotipo"); tap("Ejecutar")
        tap("Cancelar")
        assertFalse(dialogShown())
        assertEquals(0, app.backend.requests.count { it.method == "DELETE" })
        tap("Ejecutar"); confirm()
        app.waitUntil("the logo removed") { synchronized(st) { st.shops.first { it.id == "shop-centro" }.logoFileId == null } }
    }

    @Test
    fun modulesFollowPermissionsAndFiscalOnlyInArgentina() {
        app.launch().login("tech@fixi.test")
        app.waitFor("Órdenes abiertas")
        app.click("Más"); app.click("Centro de operaciones"); app.waitFor("Órdenes avanzadas")
        assertFalse("Users has no operation for a technician", app.shows("Personal") && enabled("Personal"))
        assertTrue(enabled("Órdenes avanzadas"))
        tap("Órdenes avanzadas")
        assertFalse(app.shows("Eliminar orden"))
        app.click("Volver"); app.click("Volver")
        app.click("Configuración"); app.click("Cerrar sesión")

        app.login(); app.waitFor("Órdenes abiertas")
        app.click("Más"); app.click("Centro de operaciones")
        app.scrollTo("Reportes")
        assertFalse(app.shows("Fiscal por país"))
        tap("Administración"); assertFalse(app.shows("Fiscal Argentina"))
        app.click("Volver"); app.click("Volver")
        app.click("Configuración"); app.click("Taller Norte")
        app.waitUntil("Taller Norte active") { app.shows("Sucursal activa: Taller Norte") }
        app.click("Más"); app.click("Centro de operaciones")
        app.scrollTo("Fiscal por país")
        app.scrollTo("Administración"); tap("Administración")
        app.scrollTo("Fiscal Argentina")
    }

    @Test
    fun replayedIdempotentOperationReusesItsKey() {
        openHub()
        tap("Compras y proveedores"); tap("Órdenes de compra"); tap("Ejecutar")
        tap("OC-0002"); tap("Recibir compra")
        app.waitFor("po-2")
        app.type("field_lines", """[{"lineId":"pol-2","quantity":1}]""")
        val onHand = synchronized(st) { st.items.first { it.id == "inv-1" }.onHand }
        app.backend.dropAnswersTo("purchase-orders/po-2/receive")
        tap("Ejecutar"); confirm()
        app.waitFor("No se pudo conectar")
        app.backend.dropAnswersTo(null)
        tap("Ejecutar"); confirm()
        app.waitFor("Operación completada")
        val sent = app.backend.requests.filter { it.path == "purchase-orders/po-2/receive" }
        assertTrue(sent.size >= 2)
        assertEquals(1, sent.map { it.idempotencyKey }.distinct().size)
        assertTrue(sent.first().idempotencyKey != null)
        assertTrue(Json.parseToJsonElement(sent.last().body).jsonObject["lines"] is JsonArray)
        synchronized(st) {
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

    // The driver reads the activity's window; the confirmation dialog has its own window, and a
    // card's text sits in a ListItem node of its own. A person taps the text: the tap reaches the
    // nearest clickable node around it.
    private fun roots(): List<ViewRootForTest> {
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val windows = listOf(app.activity.window) + ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window }
        return windows.mapNotNull { find(it.decorView) }
    }

    private fun nodes(): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        return roots().flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    private fun SemanticsNode.says(text: String) = with(app) { texts().any { it == text } } ||
        config.getOrNull(SemanticsProperties.TestTag) == text

    private fun clickableFor(text: String): SemanticsNode? = nodes().filter { it.says(text) }
        .mapNotNull { generateSequence(it) { n -> n.parent }.firstOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null } }
        .lastOrNull()

    private fun enabled(text: String) = clickableFor(text)!!.config.getOrNull(SemanticsProperties.Disabled) == null

    private fun dialogShown() = nodes().any { it.says("Confirmar acción") }

    private fun tap(text: String) {
        if (nodes().none { it.says(text) }) runCatching { app.scrollTo(text) }
        var node: SemanticsNode? = null
        app.waitUntil("\"$text\" to tap") { clickableFor(text)?.takeIf { it.config.getOrNull(SemanticsProperties.Disabled) == null }?.also { node = it } != null }
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        app.settle()
    }

    private fun confirm() {
        app.waitUntil("the confirmation dialog") { dialogShown() }
        tap("Ejecutar")
    }
}
