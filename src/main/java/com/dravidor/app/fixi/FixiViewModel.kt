/*
 * Owns the app's one FixiClient and publishes FixiUiState. Every screen action lands here, calls
 * the shop backend through FixiApi or FixiRawApi, and writes the answer, or the fixiErrorMessage
 * text of its failure, into the state. Requests started for one shop are dropped when their answer
 * arrives after a shop switch or a logout (ShopRequestEpoch). Unwraps ApiEnvelope data from
 * Retrofit responses, throwing ApiException with the status code and error body text when a call
 * fails.
 */
package com.dravidor.app.fixi

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dravidor.app.BuildConfig
import java.io.File
import java.io.IOException
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

class FixiViewModel(application: Application) : AndroidViewModel(application) {
    private val client = FixiClient(application, apiBaseUrl())
    private val api: FixiApi get() = client.api
    private val store: FixiSessionStore get() = client.session
    private val _state = MutableStateFlow(FixiUiState())
    val state: StateFlow<FixiUiState> = _state.asStateFlow()

    // Bumped on every shop switch and logout, so answers that belong to the previous shop are
    // dropped instead of being written over the new shop's state.
    private var epoch = ShopRequestEpoch(0)
    // The running search of each list, so a newer query cancels the answer of an older one.
    private val searches = mutableMapOf<String, Job>()

    init {
        viewModelScope.launch {
            try {
                client.restoreSession()?.let { signedIn(it) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.update { it.copy(error = fixiErrorMessage(e)) }
            } finally {
                _state.update { it.copy(sessionChecked = true) }
            }
        }
    }

    private fun update(block: (FixiUiState) -> FixiUiState) = _state.update(block)

    /**
     * Runs one request with busy set; a failure becomes the state's error text. Answers that
     * arrive after a shop switch or logout are not applied: block gets the epoch to check.
     */
    private fun launchBusy(search: String? = null, block: suspend (ShopRequestEpoch) -> Unit) {
        val job = launchRequest(block)
        if (search != null) searches.put(search, job)?.cancel()
    }

    private fun launchRequest(block: suspend (ShopRequestEpoch) -> Unit): Job = viewModelScope.launch {
        val started = epoch
        update { it.copy(busy = true, error = null, message = null) }
        try {
            block(started)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (started.isCurrent(epoch)) update { it.copy(error = fixiErrorMessage(e)) }
        } finally {
            update { it.copy(busy = false) }
        }
    }

    /** Applies an answer only while the shop it was asked for is still the current one. */
    private fun apply(started: ShopRequestEpoch, block: (FixiUiState) -> FixiUiState) {
        if (started.isCurrent(epoch)) update(block)
    }

    /**
     * Sends a request kept in the store with its Idempotency-Key. A network failure leaves its
     * outcome unknown: it stays pending and the next attempt resends it with the same key. Any
     * answer clears it; an error answer then throws.
     */
    private suspend fun <T> sendKept(
        started: ShopRequestEpoch,
        markPending: (FixiUiState, Boolean) -> FixiUiState,
        clear: () -> Unit,
        call: suspend () -> Response<ApiEnvelope<T>>,
    ): T {
        val response = try {
            call()
        } catch (e: IOException) {
            apply(started) { markPending(it, true) }
            throw e
        }
        clear()
        apply(started) { markPending(it, false) }
        return response.requireData()
    }

    private fun account(): LoginResponse = checkNotNull(_state.value.account) { "No hay sesión activa." }

    // region Session, navigation and Home

    fun login(email: String, password: String) = launchBusy {
        signedIn(client.login(email, password))
    }

    private fun signedIn(login: LoginResponse) {
        epoch = ShopRequestEpoch(epoch.value + 1)
        update {
            it.clearWorkshopData().copy(
                account = login,
                error = null,
                pendingReception = store.pendingReception()?.takeIf { p -> p.userId == login.user.id && p.shopId == login.user.shopId },
            )
        }
        loadHome()
        loadShopSettings()
    }

    fun logout() = launchBusy {
        client.logout()
        epoch = ShopRequestEpoch(epoch.value + 1)
        update { it.clearWorkshopData().copy(account = null, error = null) }
    }

    fun switchShop(shopId: String) = launchBusy {
        val switched = api.switchShop(SwitchShopRequest(shopId)).requireData()
        store.accessToken = switched.accessToken
        signedIn(switched)
        update { it.copy(message = "Sucursal activa: ${switched.user.shopName ?: shopId}") }
    }

    fun selectSection(section: FixiSection) {
        update {
            it.copy(
                section = section, boardVisible = false, selectedOrder = null, selectedCustomer = null,
                selectedInventoryItem = null, receptionVisible = false, posVisible = false, cashVisible = false,
                purchasingVisible = false, parity = ParityUiState(), error = null, message = null,
            )
        }
        when (section) {
            FixiSection.Home -> loadHome()
            FixiSection.Orders -> loadOrders()
            FixiSection.Customers -> loadCustomers()
            FixiSection.Inventory -> loadInventory()
            FixiSection.Notifications -> loadNotifications()
            FixiSection.Settings -> loadShopSettings()
            FixiSection.Reports -> loadReports()
            else -> Unit
        }
    }

    /** Back from a sub-screen: the innermost one open closes first. */
    fun closeSubScreen() = update {
        when {
            it.receptionVisible -> it.copy(receptionVisible = false)
            it.selectedOrder != null -> it.copy(selectedOrder = null, orderEditorVisible = false)
            it.boardVisible -> it.copy(boardVisible = false)
            it.selectedCustomer != null -> it.copy(selectedCustomer = null, customerEditorVisible = false, editingDevice = null)
            else -> it.copy(posVisible = false, cashVisible = false, purchasingVisible = false)
        }
    }

    fun loadHome() = launchBusy { started ->
        val summary = api.dashboard().requireData()
        val active = api.orders(take = 20).requireData()
        apply(started) { it.copy(dashboard = summary, orders = active) }
    }

    /** The revenue metrics on Home lead to the reports. */
    fun metricActionFor() = openReports()

    fun overviewPrimaryAction() = selectSection(FixiSection.Orders)

    fun overviewSecondaryAction() = openOrderBoard()

    // endregion

    // region Orders: list, board, detail, documents, edit

    fun loadOrders() = launchBusy("orders") { started ->
        val page = api.orders(query = _state.value.orderQuery.ifBlank { null }, take = ORDER_PAGE).requireData()
        apply(started) { it.copy(orders = page, hasMoreOrders = page.size == ORDER_PAGE) }
    }

    fun onOrderQuery(query: String) {
        update { it.copy(orderQuery = query) }
        loadOrders()
    }

    /** Appends the next page to the list instead of replacing it. */
    fun loadMoreOrders() = launchBusy { started ->
        val current = _state.value.orders
        val page = api.orders(query = _state.value.orderQuery.ifBlank { null }, skip = current.size, take = ORDER_PAGE).requireData()
        apply(started) { s -> s.copy(orders = current + page.filter { o -> current.none { it.id == o.id } }, hasMoreOrders = page.size == ORDER_PAGE) }
    }

    fun openOrderBoard() {
        update { it.copy(section = FixiSection.Orders, boardVisible = true, selectedOrder = null) }
        launchBusy { started ->
            val board = api.orderBoard().requireData()
            apply(started) { it.copy(orderBoard = board) }
        }
    }

    fun closeOrderBoard() = update { it.copy(boardVisible = false) }

    fun openOrder(id: String) = launchBusy { started ->
        val order = api.order(id).requireData()
        apply(started) {
            it.copy(
                section = if (it.receptionVisible || it.selectedCustomer != null) FixiSection.Orders else it.section,
                selectedOrder = order, receptionVisible = false, selectedCustomer = null, parity = ParityUiState(),
                orderEditorVisible = false, quoteEditorVisible = false, paymentEditorVisible = false,
                warrantyClaimEditorVisible = false, lastStatusChange = null, selectedTechnicianId = order.assignedTechnicianId,
            )
        }
        loadOrderDetail(order.id, started)
    }

    fun closeOrder() = update { it.copy(selectedOrder = null, orderEditorVisible = false) }

    private suspend fun loadOrderDetail(id: String, started: ShopRequestEpoch) {
        val history = api.orderHistory(id).requireData()
        val notes = api.orderNotes(id).requireData()
        val evidence = api.orderEvidence(id).requireData()
        val quotes = api.quotes(id).requireData()
        val financials = runCatching { api.orderFinancials(id).requireData() }.getOrNull()
        val payments = api.orderPayments(id).requireData()
        val checklist = api.receptionChecklist(id).requireData()
        val qa = api.qaChecklist(id).requireData()
        val pendingPayment = store.pendingOrderPayment()?.takeIf { it.orderId == id }
        apply(started) {
            it.copy(
                orderHistory = history, orderNotes = notes, orderEvidence = evidence, orderQuotes = quotes,
                orderFinancials = financials, orderPayments = payments, paymentPending = pendingPayment != null,
                receptionChecklist = checklist.toRequest(), qaChecklist = qa.toRequest(),
            ).let { s ->
                // A payment whose outcome is unknown is shown again as it was sent: the next
                // confirmation resends it with its key.
                if (pendingPayment == null) s else s.copy(
                    paymentEditorVisible = true, paymentAmount = pendingPayment.amount.toString(),
                    paymentMethod = pendingPayment.method, paymentReference = pendingPayment.reference.orEmpty(),
                )
            }
        }
    }

    /** The changed order replaces the open one and its entry in the list; an open board is reloaded. */
    private suspend fun showChangedOrder(order: RepairOrder, started: ShopRequestEpoch) {
        apply(started) { s -> s.copy(selectedOrder = order, orders = s.orders.map { if (it.id == order.id) order else it }) }
        if (_state.value.boardVisible) {
            val board = api.orderBoard().requireData()
            apply(started) { it.copy(orderBoard = board) }
        }
    }

    private suspend fun reloadSelectedOrder(started: ShopRequestEpoch) {
        val id = _state.value.selectedOrder?.id ?: return
        showChangedOrder(api.order(id).requireData(), started)
        loadOrderDetail(id, started)
    }

    fun changeStatus(status: String) = launchBusy { started ->
        val order = _state.value.selectedOrder ?: return@launchBusy
        val change = api.changeStatus(order.id, ChangeOrderStatusRequest(status, enqueueOutbox = true)).requireData()
        apply(started) { it.copy(lastStatusChange = change) }
        reloadSelectedOrder(started)
    }

    fun onNoteDraft(text: String) = update { it.copy(noteDraft = text) }

    fun addOrderNote(text: String) = launchBusy { started ->
        val order = _state.value.selectedOrder ?: return@launchBusy
        if (text.isBlank()) return@launchBusy
        api.addOrderNote(order.id, AddOrderNoteRequest(text.trim())).requireData()
        val notes = api.orderNotes(order.id).requireData()
        apply(started) { it.copy(orderNotes = notes, noteDraft = if (it.noteDraft == text) "" else it.noteDraft) }
    }

    /** Loads one stored image file and decodes it; the caller shows a retry when this throws. */
    suspend fun evidencePreview(fileId: String): Bitmap = withContext(Dispatchers.IO) {
        val response = api.storedFile(fileId)
        val body = response.body()
        if (!response.isSuccessful || body == null) throw ApiException(response.code(), response.errorBody()?.string())
        body.use { BitmapFactory.decodeStream(it.byteStream()) } ?: throw IOException("La imagen no se pudo leer.")
    }

    /**
     * Downloads the intake, warranty, quote (id: the quote) or payment PDF of the open order, or a
     * sale's ticket (id: the sale), keeps it in the app's shared documents folder and starts a
     * share chooser.
     */
    fun shareOrderDocument(kind: String, id: String? = null, paymentId: String? = null) = launchBusy {
        val orderId = _state.value.selectedOrder?.id
        val (response, name) = when (kind) {
            "intake" -> api.intakeReceiptPdf(checkNotNull(orderId)) to "recepcion-$orderId.pdf"
            "warranty" -> api.warrantyPdf(checkNotNull(orderId)) to "garantia-$orderId.pdf"
            "quote" -> api.quotePdf(checkNotNull(orderId), id) to "cotizacion-${id ?: orderId}.pdf"
            "payment" -> api.paymentReceiptPdf(checkNotNull(orderId), checkNotNull(paymentId)) to "pago-$paymentId.pdf"
            "ticket" -> api.saleTicketPdf(checkNotNull(id)) to "ticket-$id.pdf"
            else -> error("Documento desconocido: $kind")
        }
        shareDownloaded(response, name, "application/pdf")
    }

    private suspend fun shareDownloaded(response: Response<ResponseBody>, name: String, type: String) {
        val body = response.body()
        if (!response.isSuccessful || body == null) throw ApiException(response.code(), response.errorBody()?.string())
        val file = withContext(Dispatchers.IO) {
            File(getApplication<Application>().cacheDir, "documents").apply { mkdirs() }.resolve(name).also { out ->
                body.use { b -> out.outputStream().use { b.byteStream().copyTo(it) } }
            }
        }
        val context = getApplication<Application>()
        val uri = FileProvider.getUriForFile(context, FILES_AUTHORITY, file)
        val share = Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(share, "Compartir documento").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The manage button opens the order editor with the order's current values. */
    fun openOrderEditor() {
        val order = _state.value.selectedOrder ?: return
        update {
            it.copy(
                orderEditorVisible = !it.orderEditorVisible, orderIssueDraft = order.issueDescription,
                orderNotesDraft = order.notes.orEmpty(), orderWarrantyDaysDraft = order.warrantyDays?.toString().orEmpty(),
            )
        }
        if (_state.value.technicians.isEmpty()) loadTechnicians()
    }

    fun onOrderIssueDraft(text: String) = update { it.copy(orderIssueDraft = text) }

    fun onOrderNotesDraft(text: String) = update { it.copy(orderNotesDraft = text) }

    fun onOrderWarrantyDaysDraft(text: String) = update { it.copy(orderWarrantyDaysDraft = text) }

    fun cancelOrderEdit() = update { it.copy(orderEditorVisible = false) }

    fun saveOrderEdit() = launchBusy { started ->
        val s = _state.value
        val order = s.selectedOrder ?: return@launchBusy
        val saved = api.updateOrder(
            order.id,
            RepairOrderUpdateRequest(s.orderIssueDraft.trim(), s.orderNotesDraft.ifBlank { null }, warrantyDays = s.orderWarrantyDaysDraft.toIntOrNull()),
        ).requireData()
        showChangedOrder(saved, started)
        apply(started) { it.copy(orderEditorVisible = false, message = "Orden actualizada.") }
    }

    fun loadTechnicians() = launchBusy { started ->
        val technicians = api.assignableTechnicians().requireData()
        apply(started) { it.copy(technicians = technicians) }
    }

    fun selectTechnician(id: String?) = update { it.copy(selectedTechnicianId = id) }

    fun assignTechnician() = launchBusy { started ->
        val s = _state.value
        val order = s.selectedOrder ?: return@launchBusy
        val planned = api.planOrder(order.id, PlanOrderRequest(s.selectedTechnicianId, order.priority, order.promisedAtUtc)).requireData()
        showChangedOrder(planned, started)
        apply(started) { it.copy(message = "Técnico asignado.") }
    }

    // endregion

    // region Quotes and payments

    fun openQuoteEditor() = update { it.copy(quoteEditorVisible = !it.quoteEditorVisible) }

    fun onQuoteKind(kind: String) = update { it.copy(quoteKind = kind) }

    fun onQuoteDescription(text: String) = update { it.copy(quoteDescription = text) }

    fun onQuotePrice(text: String) = update { it.copy(quotePrice = text) }

    fun saveQuote() = launchBusy { started ->
        val s = _state.value
        val order = s.selectedOrder ?: return@launchBusy
        val price = s.quotePrice.replace(',', '.').toDouble()
        api.createQuote(order.id, SaveQuoteRequest(order.currency, listOf(QuoteItemRequest(s.quoteKind, s.quoteDescription.trim(), 1.0, price)))).requireData()
        val quotes = api.quotes(order.id).requireData()
        apply(started) { it.copy(orderQuotes = quotes, quoteEditorVisible = false, quotePrice = "") }
    }

    fun sendQuote(quoteId: String) = launchBusy { started ->
        val order = _state.value.selectedOrder ?: return@launchBusy
        api.sendQuote(order.id, quoteId, SendQuoteRequest()).requireData()
        val quotes = api.quotes(order.id).requireData()
        apply(started) { it.copy(orderQuotes = quotes) }
    }

    fun decideQuote(quoteId: String, approve: Boolean) = launchBusy { started ->
        val order = _state.value.selectedOrder ?: return@launchBusy
        if (approve) api.approveQuote(order.id, quoteId, DecideQuoteRequest()).requireData()
        else api.rejectQuote(order.id, quoteId, DecideQuoteRequest()).requireData()
        reloadSelectedOrder(started)
    }

    fun openPaymentEditor() = update { it.copy(paymentEditorVisible = !it.paymentEditorVisible) }

    fun onPaymentAmount(text: String) = update { it.copy(paymentAmount = text) }

    fun onPaymentMethod(method: String) = update { it.copy(paymentMethod = method) }

    fun onPaymentReference(text: String) = update { it.copy(paymentReference = text) }

    /**
     * Saves the payment with its Idempotency-Key before sending it. A definite answer clears the
     * pending record; a network failure keeps it, and the next call resends it with the same key.
     */
    fun addOrderPayment() = launchBusy { started ->
        val s = _state.value
        val order = s.selectedOrder ?: return@launchBusy
        val account = account()
        val pending = store.pendingOrderPayment()?.takeIf { it.orderId == order.id && isMine(it.userId, it.shopId) }
            ?: PendingOrderPayment(
                account.user.id, account.user.shopId, order.id, s.paymentAmount.replace(',', '.').toDouble(),
                s.orderFinancials?.currency ?: order.currency, s.paymentMethod, s.paymentReference.ifBlank { null },
                UUID.randomUUID().toString(), System.currentTimeMillis(),
            ).also { store.savePendingOrderPayment(it) }
        sendKept(started, { ui, kept -> ui.copy(paymentPending = kept) }, store::clearPendingOrderPayment) {
            api.addOrderPayment(order.id, pending.idempotencyKey, AddOrderPaymentRequest(pending.amount, pending.currency, pending.method, pending.reference))
        }
        apply(started) { it.copy(paymentAmount = "", paymentReference = "", paymentEditorVisible = false, message = "Pago registrado.") }
        reloadSelectedOrder(started)
    }

    // endregion

    // region Checklists and warranty claim

    fun onReceptionChecklist(checklist: ReceptionChecklistRequest) = update { it.copy(receptionChecklist = checklist) }

    fun saveReceptionChecklist() = launchBusy { started ->
        val order = _state.value.selectedOrder ?: return@launchBusy
        val saved = api.saveReceptionChecklist(order.id, _state.value.receptionChecklist).requireData()
        apply(started) { it.copy(receptionChecklist = saved.toRequest(), message = "Recepción guardada.") }
    }

    fun onQaChecklist(checklist: QaChecklistRequest) = update { it.copy(qaChecklist = checklist) }

    fun saveQaChecklist(approve: Boolean) = launchBusy { started ->
        val order = _state.value.selectedOrder ?: return@launchBusy
        val saved = api.saveQaChecklist(order.id, _state.value.qaChecklist.copy(approve = approve)).requireData()
        apply(started) { it.copy(qaChecklist = saved.toRequest(), message = if (saved.passed) "Control de calidad aprobado." else "Control de calidad guardado.") }
        if (approve) reloadSelectedOrder(started)
    }

    fun toggleWarrantyClaimEditor() = update { it.copy(warrantyClaimEditorVisible = !it.warrantyClaimEditorVisible) }

    fun onWarrantyClaimDescription(text: String) = update { it.copy(warrantyClaimDescription = text) }

    fun onWarrantyClaimNotes(text: String) = update { it.copy(warrantyClaimNotes = text) }

    fun createWarrantyClaim() = launchBusy { started ->
        val s = _state.value
        val order = s.selectedOrder ?: return@launchBusy
        val claim = api.createWarrantyClaim(order.id, WarrantyClaimRequest(s.warrantyClaimDescription.trim(), s.warrantyClaimNotes.ifBlank { null })).requireData()
        apply(started) { it.copy(warrantyClaimEditorVisible = false, warrantyClaimDescription = "", warrantyClaimNotes = "") }
        openOrder(claim.id)
    }

    // endregion

    // region New reception

    fun startReception() {
        update {
            it.copy(
                receptionVisible = true, receptionStep = 0, selectedOrder = null, boardVisible = false,
                receiveCustomerId = null, receiveDeviceId = null, receiveCreatedDeviceId = null, receiveDeviceOutcomeUncertain = false,
                receptionCustomerQuery = "", receptionCustomers = emptyList(), receptionDevices = emptyList(),
                receptionBrand = "", receptionModel = "", receptionIssue = "", receptionNotes = "",
                receptionChecklist = ReceptionChecklistRequest(), receptionCustomerEditor = false, customerName = "", customerPhone = "",
            )
        }
        searchReceptionCustomers("")
    }

    /** Steps back: issue → device (its list read again) → customer → leave the reception. */
    fun receptionBack() {
        update { if (it.receptionStep > 0) it.copy(receptionStep = it.receptionStep - 1) else it.copy(receptionVisible = false) }
        _state.value.takeIf { it.receptionVisible && it.receptionStep == 1 }?.receiveCustomerId?.let(::loadReceptionDevices)
    }

    private fun loadReceptionDevices(customerId: String) = launchBusy { started ->
        val devices = api.devices(customerId).requireData()
        apply(started) { it.copy(receptionDevices = devices) }
    }

    fun searchReceptionCustomers(query: String) {
        update { it.copy(receptionCustomerQuery = query) }
        launchBusy("reception") { started ->
            val found = api.customers(query.ifBlank { null }, take = 20).requireData()
            apply(started) { it.copy(receptionCustomers = found) }
        }
    }

    fun toggleReceptionCustomerEditor() = update { it.copy(receptionCustomerEditor = !it.receptionCustomerEditor) }

    /** Puts the customer first in receptionCustomers, where the summary card finds the chosen one. */
    private fun FixiUiState.withReceptionCustomer(customer: Customer) =
        copy(receptionCustomers = listOf(customer) + receptionCustomers.filter { it.id != customer.id })

    fun selectReceptionCustomer(customer: Customer) {
        update {
            it.withReceptionCustomer(customer)
                .copy(receiveCustomerId = customer.id, receptionStep = 1, receiveDeviceId = null, receptionCustomerEditor = false)
        }
        loadReceptionDevices(customer.id)
    }

    /**
     * Picks one of the customer's devices. After an unknown device outcome the list, read again
     * from the server, is the answer: the device picked there is the one the pending reception uses.
     */
    fun selectReceptionDevice(device: Device) {
        update { it.copy(receiveDeviceId = device.id, receptionBrand = device.brand, receptionModel = device.model, receptionStep = 2) }
        val pending = _state.value.pendingReception?.takeIf { it.customerId == device.customerId && it.orderId == null } ?: return
        val resolved = pending.copy(selectedExistingDeviceId = device.id, brand = device.brand, model = device.model)
        store.savePendingReception(resolved)
        update { it.copy(pendingReception = resolved, receiveDeviceOutcomeUncertain = false) }
    }

    /** Goes on to the issue step with the device typed in. */
    fun receptionContinue() = update { it.copy(receptionStep = 2) }

    fun onReceptionBrand(text: String) = update { it.copy(receptionBrand = text, receiveDeviceId = null) }

    fun onReceptionModel(text: String) = update { it.copy(receptionModel = text, receiveDeviceId = null) }

    fun onReceptionIssue(text: String) = update { it.copy(receptionIssue = text) }

    fun onReceptionNotes(text: String) = update { it.copy(receptionNotes = text) }

    /**
     * Creates the device if needed, then the order with an Idempotency-Key, then its checklist.
     * A PendingReception is saved before each request and updated as each step answers, so a
     * retry after a crash or a lost answer follows deviceRetryDecision and
     * canRetryOrderWithStoredKey instead of creating doubles.
     */
    fun submitReception() = launchBusy { started ->
        val s = _state.value
        val account = account()
        val customerId = s.receiveCustomerId ?: return@launchBusy
        var pending = s.pendingReception?.takeIf { it.customerId == customerId }
            ?: PendingReception(
                userId = account.user.id, shopId = account.user.shopId, customerId = customerId,
                brand = s.receptionBrand.trim(), model = s.receptionModel.trim(), issue = s.receptionIssue.trim(),
                notes = s.receptionNotes.ifBlank { null }, powersOn = s.receptionChecklist.powersOn,
                idempotencyKey = UUID.randomUUID().toString(), selectedExistingDeviceId = s.receiveDeviceId,
            )
        fun keep(value: PendingReception) {
            pending = value
            store.savePendingReception(value)
            apply(started) { it.copy(pendingReception = value) }
        }
        keep(pending)
        val deviceId = pending.selectedExistingDeviceId ?: when (deviceRetryDecision(pending.deviceId, pending.deviceRequestStarted)) {
            DeviceRetryDecision.REUSE_CONFIRMED -> checkNotNull(pending.deviceId)
            DeviceRetryDecision.BLOCK_AMBIGUOUS -> {
                apply(started) { it.copy(receiveDeviceOutcomeUncertain = true) }
                error("No se sabe si el equipo se registró. Revisa los equipos del cliente antes de continuar.")
            }
            DeviceRetryDecision.CREATE -> {
                keep(pending.copy(deviceRequestStarted = true))
                val device = try {
                    api.createDevice(DeviceCreateRequest(customerId, pending.brand, pending.model)).requireData()
                } catch (e: IOException) {
                    apply(started) { it.copy(receiveDeviceOutcomeUncertain = true) }
                    throw e
                } catch (e: ApiException) {
                    keep(pending.copy(deviceRequestStarted = false))
                    throw e
                }
                keep(pending.copy(deviceId = device.id))
                apply(started) { it.copy(receiveCreatedDeviceId = device.id) }
                device.id
            }
        }
        val order = pending.orderId?.let { api.order(it).requireData() } ?: run {
            if (!canRetryOrderWithStoredKey(pending.orderRequestStarted, pending.orderRequestStartedAtEpochMillis, System.currentTimeMillis())) {
                keep(pending.copy(idempotencyKey = UUID.randomUUID().toString(), orderRequestStarted = false, orderRequestStartedAtEpochMillis = null))
            }
            keep(pending.copy(deviceId = deviceId, orderRequestStarted = true, orderRequestStartedAtEpochMillis = pending.orderRequestStartedAtEpochMillis ?: System.currentTimeMillis()))
            api.createOrder(pending.idempotencyKey, RepairOrderCreateRequest(customerId, deviceId, pending.issue, pending.notes)).requireData()
                .also { keep(pending.copy(orderId = it.id)) }
        }
        api.saveReceptionChecklist(order.id, _state.value.receptionChecklist).requireData()
        store.clearPendingReception()
        apply(started) { it.copy(pendingReception = null, receptionVisible = false, receiveDeviceOutcomeUncertain = false, message = "Orden ${order.code} creada.") }
        openOrder(order.id)
    }

    /** Offers a pending reception found at start again: its customer, device and answers are reselected. */
    fun resumePendingReception() {
        val pending = _state.value.pendingReception ?: return
        update {
            it.copy(
                receptionVisible = true, receptionStep = 2, receiveCustomerId = pending.customerId,
                receiveDeviceId = pending.selectedExistingDeviceId, receiveCreatedDeviceId = pending.deviceId,
                receiveDeviceOutcomeUncertain = pending.selectedExistingDeviceId == null &&
                    deviceRetryDecision(pending.deviceId, pending.deviceRequestStarted) == DeviceRetryDecision.BLOCK_AMBIGUOUS,
                receptionBrand = pending.brand, receptionModel = pending.model, receptionIssue = pending.issue,
                receptionNotes = pending.notes.orEmpty(), receptionChecklist = ReceptionChecklistRequest(powersOn = pending.powersOn),
            )
        }
        launchBusy { started ->
            val customer = api.customer(pending.customerId).requireData()
            apply(started) { it.withReceptionCustomer(customer) }
        }
    }

    fun discardPendingReception() {
        store.clearPendingReception()
        update { it.copy(pendingReception = null, receiveDeviceOutcomeUncertain = false) }
    }

    // endregion

    // region Customers and devices

    fun loadCustomers() = launchBusy("customers") { started ->
        val list = api.customers(_state.value.query.ifBlank { null }).requireData()
        apply(started) { it.copy(customers = list) }
    }

    fun onQuery(query: String) {
        update { it.copy(query = query) }
        loadCustomers()
    }

    fun onCustomerName(text: String) = update { it.copy(customerName = text) }

    fun onCustomerPhone(text: String) = update { it.copy(customerPhone = text) }

    fun onCustomerEmail(text: String) = update { it.copy(customerEmail = text) }

    fun onCustomerAddress(text: String) = update { it.copy(customerAddress = text) }

    fun onCustomerNotes(text: String) = update { it.copy(customerNotes = text) }

    /** Creates the customer of the form; inside a reception the new customer is picked at once. */
    fun createCustomer() = launchBusy { started ->
        val s = _state.value
        val created = api.createCustomer(
            CustomerCreateRequest(s.customerName.trim(), s.customerPhone.trim(), s.customerEmail.ifBlank { null }, s.customerAddress.ifBlank { null }, s.customerNotes.ifBlank { null }),
        ).requireData()
        apply(started) {
            it.copy(
                customers = listOf(created) + it.customers, customerName = "", customerPhone = "", customerEmail = "",
                customerAddress = "", customerNotes = "", message = "Cliente ${created.fullName} registrado.",
            )
        }
        if (_state.value.receptionVisible) selectReceptionCustomer(created)
    }

    fun openCustomer(id: String) = launchBusy { started ->
        val summary = api.customerSummary(id).requireData()
        apply(started) { it.copy(selectedCustomer = summary, customerEditorVisible = false, editingDevice = null) }
    }

    fun closeCustomer() = update { it.copy(selectedCustomer = null, customerEditorVisible = false) }

    /** Opens the edit block with the customer's current values. */
    fun startCustomerEdit() {
        val customer = _state.value.selectedCustomer?.customer ?: return
        update {
            it.copy(
                customerEditorVisible = true, customerName = customer.fullName, customerPhone = customer.phone,
                customerEmail = customer.email.orEmpty(), customerAddress = customer.address.orEmpty(), customerNotes = customer.notes.orEmpty(),
            )
        }
    }

    fun onCancelEdit() = update {
        it.copy(customerEditorVisible = false, customerName = "", customerPhone = "", customerEmail = "", customerAddress = "", customerNotes = "")
    }

    fun onSaveCustomer() = launchBusy { started ->
        val s = _state.value
        val customer = s.selectedCustomer?.customer ?: return@launchBusy
        api.updateCustomer(
            customer.id,
            CustomerUpdateRequest(s.customerName.trim(), s.customerPhone.trim(), s.customerEmail.ifBlank { null }, s.customerAddress.ifBlank { null }, s.customerNotes.ifBlank { null }),
        ).requireData()
        val summary = api.customerSummary(customer.id).requireData()
        apply(started) {
            it.copy(
                selectedCustomer = summary, customerEditorVisible = false, customerName = "", customerPhone = "", customerEmail = "",
                customerAddress = "", customerNotes = "", customers = it.customers.map { c -> if (c.id == customer.id) summary.customer else c },
            )
        }
    }

    fun startDeviceEdit(device: Device) = update {
        it.copy(
            editingDevice = device, deviceBrandDraft = device.brand, deviceModelDraft = device.model, deviceLabelDraft = device.label.orEmpty(),
            deviceSerialDraft = device.serialNumber.orEmpty(), deviceImeiDraft = device.imei.orEmpty(), deviceNotesDraft = device.notes.orEmpty(),
        )
    }

    fun onDeviceBrandDraft(text: String) = update { it.copy(deviceBrandDraft = text) }

    fun onDeviceModelDraft(text: String) = update { it.copy(deviceModelDraft = text) }

    fun onDeviceLabelDraft(text: String) = update { it.copy(deviceLabelDraft = text) }

    fun onDeviceSerialDraft(text: String) = update { it.copy(deviceSerialDraft = text) }

    fun onDeviceImeiDraft(text: String) = update { it.copy(deviceImeiDraft = text) }

    fun onDeviceNotesDraft(text: String) = update { it.copy(deviceNotesDraft = text) }

    fun cancelDeviceEdit() = update { it.copy(editingDevice = null) }

    fun saveDeviceEdit() = launchBusy { started ->
        val s = _state.value
        val device = s.editingDevice ?: return@launchBusy
        val saved = api.updateDevice(
            device.id,
            DeviceUpdateRequest(
                s.deviceBrandDraft.trim(), s.deviceModelDraft.trim(), s.deviceLabelDraft.ifBlank { null },
                s.deviceSerialDraft.ifBlank { null }, s.deviceNotesDraft.ifBlank { null }, s.deviceImeiDraft.ifBlank { null },
            ),
        ).requireData()
        apply(started) {
            it.copy(
                editingDevice = null,
                selectedCustomer = it.selectedCustomer?.let { c -> c.copy(devices = c.devices.map { d -> if (d.id == saved.id) saved else d }) },
            )
        }
    }

    // endregion

    // region Point of sale and cash register

    fun openPos() {
        update { it.copy(posVisible = true, cashVisible = false, purchasingVisible = false, posSalePending = store.pendingPosSale()?.let { p -> isMine(p.userId, p.shopId) } == true) }
        searchCatalog(_state.value.posQuery)
        if (_state.value.customers.isEmpty()) loadCustomers()
    }

    fun closePos() = update { it.copy(posVisible = false) }

    /** Whether a stored pending operation belongs to the signed-in user and the shop in use. */
    private fun isMine(userId: String, shopId: String) = _state.value.account?.user?.let { it.id == userId && it.shopId == shopId } == true

    fun searchCatalog(query: String) {
        update { it.copy(posQuery = query) }
        launchBusy("catalog") { started ->
            val items = api.salesCatalog(query.ifBlank { null }).requireData()
            apply(started) { it.copy(catalog = items) }
        }
    }

    fun addToCart(item: PosCatalogItem) = update { s ->
        val line = s.cart.firstOrNull { it.item.id == item.id }
        s.copy(cart = if (line == null) s.cart + PosCartLine(item, 1) else s.cart.map { if (it.item.id == item.id) it.copy(quantity = it.quantity + 1) else it })
    }

    /** Changes a cart line's quantity; a line brought to zero leaves the cart. */
    fun changeCartQuantity(itemId: String, delta: Int) = update { s ->
        s.copy(cart = s.cart.map { if (it.item.id == itemId) it.copy(quantity = it.quantity + delta) else it }.filter { it.quantity > 0 })
    }

    fun selectPosCustomer(customer: Customer?) = update { it.copy(posCustomer = customer) }

    fun onPosPaymentMethod(method: String) = update { it.copy(posPaymentMethod = method) }

    /**
     * Checks out the cart with an Idempotency-Key. The request is saved as a PendingPosSale before
     * the call; an unknown outcome keeps it, and the next checkout resends that same request with
     * the same key before anything else is sold.
     */
    fun checkout() = launchBusy { started ->
        val s = _state.value
        val account = account()
        val pending = store.pendingPosSale()?.takeIf { isMine(it.userId, it.shopId) } ?: run {
            val total = s.cart.sumOf { (it.item.salePrice ?: 0.0) * it.quantity }
            PendingPosSale(
                account.user.id, account.user.shopId,
                CreateSaleRequest(
                    lines = s.cart.map { SaleLineRequest(inventoryItemId = it.item.id, quantity = it.quantity) },
                    payments = listOf(SalePaymentRequest(s.posPaymentMethod, total)),
                    customerId = s.posCustomer?.id, currency = s.cart.firstOrNull()?.item?.currency,
                ),
                UUID.randomUUID().toString(), System.currentTimeMillis(),
            ).also { store.savePendingPosSale(it) }
        }
        val sale = sendKept(started, { ui, kept -> ui.copy(posSalePending = kept) }, store::clearPendingPosSale) {
            api.createSale(pending.idempotencyKey, pending.body)
        }
        apply(started) { it.copy(lastSale = sale, cart = emptyList(), posCustomer = null, message = "Venta ${sale.code} registrada: ${sale.currency} ${sale.total}") }
        val items = api.salesCatalog(_state.value.posQuery.ifBlank { null }).requireData()
        apply(started) { it.copy(catalog = items) }
    }

    fun openCashRegister() {
        update { it.copy(cashVisible = true, posVisible = false, purchasingVisible = false, cashOperationPending = store.pendingCashOperation()?.let { p -> isMine(p.userId, p.shopId) } == true) }
        loadCashSession()
    }

    fun closeCashRegister() = update { it.copy(cashVisible = false) }

    fun loadCashSession() = launchBusy { started ->
        val session = api.currentCashSession().requireNullableData()
        apply(started) { it.copy(cashSession = session) }
    }

    fun onCashOpeningAmount(text: String) = update { it.copy(cashOpeningAmount = text) }

    fun onCashCurrency(text: String) = update { it.copy(cashCurrency = text) }

    fun onCashNotes(text: String) = update { it.copy(cashNotes = text) }

    fun onCashMovementType(type: String) = update { it.copy(cashMovementType = type) }

    fun onCashMovementMethod(method: String) = update { it.copy(cashMovementMethod = method) }

    fun onCashMovementAmount(text: String) = update { it.copy(cashMovementAmount = text) }

    fun onCashMovementDescription(text: String) = update { it.copy(cashMovementDescription = text) }

    fun onCashMovementCategory(text: String) = update { it.copy(cashMovementCategory = text) }

    fun onCashClosingCount(text: String) = update { it.copy(cashClosingCount = text) }

    fun onCashClosingNotes(text: String) = update { it.copy(cashClosingNotes = text) }

    fun openCashSession() = cashOperation("open") { account, s ->
        PendingCashOperation(
            "open", account.user.id, account.user.shopId, amount = s.cashOpeningAmount.replace(',', '.').toDouble(),
            currency = s.cashCurrency.ifBlank { null }, notes = s.cashNotes.ifBlank { null },
            idempotencyKey = UUID.randomUUID().toString(), startedAtEpochMillis = System.currentTimeMillis(),
        )
    }

    fun addCashMovement() = cashOperation("movement") { account, s ->
        PendingCashOperation(
            "movement", account.user.id, account.user.shopId, s.cashSession?.id, s.cashMovementAmount.replace(',', '.').toDouble(),
            s.cashSession?.currency, s.cashMovementType, s.cashMovementMethod, s.cashMovementDescription.trim(),
            s.cashMovementCategory.ifBlank { null }, idempotencyKey = UUID.randomUUID().toString(), startedAtEpochMillis = System.currentTimeMillis(),
        )
    }

    fun closeCashSession() = cashOperation("close") { account, s ->
        PendingCashOperation(
            "close", account.user.id, account.user.shopId, s.cashSession?.id, s.cashClosingCount.replace(',', '.').toDouble(),
            s.cashSession?.currency, notes = s.cashClosingNotes.ifBlank { null },
            idempotencyKey = UUID.randomUUID().toString(), startedAtEpochMillis = System.currentTimeMillis(),
        )
    }

    /**
     * Open, movement and close share one rule: the operation is saved with its own key before the
     * call; a definite answer clears it, an unknown outcome keeps it so the next attempt of the same
     * action resends it with the same key.
     */
    private fun cashOperation(action: String, build: (LoginResponse, FixiUiState) -> PendingCashOperation) = launchBusy { started ->
        val account = account()
        val op = store.pendingCashOperation()?.takeIf { it.action == action && isMine(it.userId, it.shopId) }
            ?: build(account, _state.value).also { store.savePendingCashOperation(it) }
        suspend fun <T> send(call: suspend () -> Response<ApiEnvelope<T>>): T =
            sendKept(started, { ui, kept -> ui.copy(cashOperationPending = kept) }, store::clearPendingCashOperation, call)
        when (action) {
            "open" -> {
                send { api.openCashSession(op.idempotencyKey, OpenCashSessionRequest(op.amount, op.currency, op.notes)) }
                apply(started) { it.copy(cashOpeningAmount = "", cashNotes = "") }
            }
            "movement" -> {
                val movement = send {
                    api.addCashMovement(op.idempotencyKey, AddCashMovementRequest(checkNotNull(op.type), op.amount, checkNotNull(op.method), op.currency, op.description.orEmpty(), op.category))
                }
                apply(started) { it.copy(lastCashMovement = movement, cashMovementAmount = "", cashMovementDescription = "", cashMovementCategory = "") }
            }
            else -> {
                val closed = send { api.closeCashSession(op.idempotencyKey, CloseCashSessionRequest(op.amount, notes = op.notes)) }
                apply(started) { it.copy(lastClosedSession = closed, cashClosingCount = "", cashClosingNotes = "") }
            }
        }
        val session = api.currentCashSession().requireNullableData()
        apply(started) { it.copy(cashSession = session) }
    }

    // endregion

    // region Inventory and purchasing

    fun loadInventory() = launchBusy("inventory") { started ->
        val s = _state.value
        val items = api.inventory(s.inventoryQuery.ifBlank { null }, if (s.onlyLowStock) true else null).requireData()
        apply(started) { it.copy(inventory = items) }
    }

    fun onInventoryQuery(query: String) {
        update { it.copy(inventoryQuery = query) }
        loadInventory()
    }

    fun toggleLowStock() {
        update { it.copy(onlyLowStock = !it.onlyLowStock) }
        loadInventory()
    }

    fun selectInventoryItem(item: InventoryItem?) {
        update { it.copy(selectedInventoryItem = item, inventoryAdjustments = emptyList(), adjustmentPending = store.pendingInventoryAdjustment()?.let { p -> p.itemId == item?.id && isMine(p.userId, p.shopId) } == true) }
        if (item != null) launchBusy { started ->
            val adjustments = api.inventoryAdjustments(item.id).requireData()
            apply(started) { it.copy(inventoryAdjustments = adjustments) }
        }
    }

    fun onAdjustmentType(type: String) = update { it.copy(adjustmentType = type) }

    fun onAdjustmentQuantity(text: String) = update { it.copy(adjustmentQuantity = text) }

    fun onAdjustmentReason(text: String) = update { it.copy(adjustmentReason = text) }

    fun adjustInventory() = launchBusy { started ->
        val s = _state.value
        val item = s.selectedInventoryItem ?: return@launchBusy
        val account = account()
        val pending = store.pendingInventoryAdjustment()?.takeIf { it.itemId == item.id && isMine(it.userId, it.shopId) }
            ?: PendingInventoryAdjustment(
                account.user.id, account.user.shopId, item.id, s.adjustmentType, s.adjustmentQuantity.trim().toInt(),
                s.adjustmentReason.ifBlank { null }, UUID.randomUUID().toString(), System.currentTimeMillis(),
            ).also { store.savePendingInventoryAdjustment(it) }
        val updated = sendKept(started, { ui, kept -> ui.copy(adjustmentPending = kept) }, store::clearPendingInventoryAdjustment) {
            api.adjustInventory(item.id, pending.idempotencyKey, CreateInventoryAdjustmentRequest(pending.type, pending.deltaQuantity, pending.reason))
        }
        val adjustments = api.inventoryAdjustments(item.id).requireData()
        apply(started) {
            it.copy(
                selectedInventoryItem = updated, inventoryAdjustments = adjustments, adjustmentQuantity = "", adjustmentReason = "",
                inventory = it.inventory.map { i -> if (i.id == updated.id) updated else i },
            )
        }
    }

    fun openPurchasing() {
        update { it.copy(purchasingVisible = true, posVisible = false, cashVisible = false, receiptPending = store.pendingPurchaseReceipt()?.let { p -> isMine(p.userId, p.shopId) } == true) }
        loadPurchasing()
    }

    fun closePurchasing() = update { it.copy(purchasingVisible = false) }

    fun loadPurchasing() = launchBusy { started ->
        val orders = api.purchaseOrders().requireData()
        val suppliers = api.suppliers().requireData()
        apply(started) { it.copy(purchaseOrders = orders, suppliers = suppliers) }
    }

    fun markPurchaseOrdered(id: String) = launchBusy { started ->
        val ordered = api.markPurchaseOrderOrdered(id).requireData()
        apply(started) { it.copy(purchaseOrders = it.purchaseOrders.map { o -> if (o.id == id) ordered else o }) }
    }

    fun updatePurchaseReceiptQuantity(lineId: String, quantity: String) = update {
        it.copy(purchaseReceiptQuantities = it.purchaseReceiptQuantities + (lineId to quantity))
    }

    /** Receives the typed quantities with an Idempotency-Key kept as a PendingPurchaseReceipt. */
    fun receivePurchaseGoods(order: PurchaseOrder) = launchBusy { started ->
        val s = _state.value
        val account = account()
        val pending = store.pendingPurchaseReceipt()?.takeIf { it.orderId == order.id && isMine(it.userId, it.shopId) }
            ?: PendingPurchaseReceipt(
                account.user.id, account.user.shopId, order.id,
                order.lines.mapNotNull { line -> s.purchaseReceiptQuantities[line.id]?.toIntOrNull()?.takeIf { it > 0 }?.let { ReceivePurchaseOrderLine(line.id, it) } },
                UUID.randomUUID().toString(), System.currentTimeMillis(),
            ).also { store.savePendingPurchaseReceipt(it) }
        val received = sendKept(started, { ui, kept -> ui.copy(receiptPending = kept) }, store::clearPendingPurchaseReceipt) {
            api.receivePurchaseOrder(order.id, pending.idempotencyKey, ReceivePurchaseOrderRequest(pending.lines))
        }
        apply(started) {
            it.copy(
                purchaseOrders = it.purchaseOrders.map { o -> if (o.id == received.id) received else o },
                purchaseReceiptQuantities = it.purchaseReceiptQuantities - order.lines.map { l -> l.id }.toSet(),
                message = "Recepción registrada.",
            )
        }
    }

    // endregion

    // region Reports, notifications, settings

    fun openReports() = selectSection(FixiSection.Reports)

    fun selectReportPeriod(days: Int) {
        update { it.copy(reportDays = days) }
        loadReports()
    }

    /** Asks each report for the last reportDays days, up to now. */
    fun loadReports() = launchBusy { started ->
        val to = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        val from = to.minus(_state.value.reportDays.toLong(), ChronoUnit.DAYS)
        try {
            val revenue = api.revenueReport(from.toString(), to.toString()).requireData()
            val quotes = api.quoteStatsReport(from.toString(), to.toString()).requireData()
            val times = api.repairTimesReport(from.toString(), to.toString()).requireData()
            apply(started) { it.copy(revenueReport = revenue, quoteStatsReport = quotes, repairTimesReport = times, reportsError = null) }
        } catch (e: ApiException) {
            apply(started) { it.copy(reportsError = fixiErrorMessage(e)) }
        }
    }

    fun loadNotifications() = launchBusy { started ->
        try {
            val list = api.notifications().requireData()
            apply(started) { it.copy(notifications = list, notificationsError = null) }
        } catch (e: ApiException) {
            apply(started) { it.copy(notificationsError = fixiErrorMessage(e)) }
        }
    }

    fun retryNotification(id: String) = notificationAction { api.retryNotification(id) }

    fun cancelNotification(id: String) = notificationAction { api.cancelNotification(id) }

    /** The returned entry replaces the old one in the list. */
    private fun notificationAction(call: suspend () -> Response<ApiEnvelope<ShopNotification>>) = launchBusy { started ->
        try {
            val updated = call().requireData()
            apply(started) { it.copy(notifications = it.notifications.map { n -> if (n.id == updated.id) updated else n }, notificationsError = null) }
        } catch (e: ApiException) {
            apply(started) { it.copy(notificationsError = fixiErrorMessage(e)) }
        }
    }

    fun loadShopSettings() = launchBusy { started ->
        val settings = api.shopSettings().requireData()
        apply(started) { it.copy(shopSettings = settings) }
    }

    // endregion

    // region Operations hub

    fun openParityHub() = update { it.copy(parity = ParityUiState(visible = true)) }

    fun openParityModule(module: ParityModule) = update { it.copy(parity = it.parity.copy(visible = true, module = module, operationId = null)) }

    // The bytes of the file picked for the open operation; the state keeps its name, type and URI.
    private var parityFileBytes: ByteArray? = null

    /** Opens an operation's form: each field from the selected record (its sourceKey), else its default. */
    fun openParityOperation(operationId: String) {
        val operation = ParityCatalog.byId(operationId) ?: return
        parityFileBytes = null
        update { s ->
            val selected = s.parity.selectedRecord
            val form = operation.fields.associate { field ->
                field.key to (field.sourceKey?.let { selected?.get(it) }?.let(::parityFieldText) ?: field.defaultValue)
            }
            s.copy(parity = s.parity.atModule().copy(module = operation.module, operationId = operation.id, form = form))
        }
    }

    /** Opens the hub on the order module with the open order as the selected record. */
    fun openSelectedOrderParity() {
        val order = _state.value.selectedOrder ?: return
        val record = API_JSON.encodeToJsonElement(RepairOrder.serializer(), order) as kotlinx.serialization.json.JsonObject
        parityFileBytes = null
        update { it.copy(parity = ParityUiState(visible = true, module = ParityModule.Orders, selectedRecord = record)) }
    }

    fun updateParityField(key: String, value: String) = update { it.copy(parity = it.parity.copy(form = it.parity.form + (key to value))) }

    /** Keeps the record for the next operation's fields and goes back to the module's operations. */
    fun selectParityRecord(record: kotlinx.serialization.json.JsonObject) {
        parityFileBytes = null
        update { it.copy(parity = it.parity.atModule().copy(selectedRecord = record)) }
    }

    /** One level up: operation → module → hub → the screen the hub was opened from. */
    fun parityBack() {
        parityFileBytes = null
        update { s ->
            val p = s.parity
            s.copy(parity = when {
                p.operationId != null -> p.atModule()
                p.module != null -> p.copy(module = null)
                else -> ParityUiState()
            })
        }
    }

    private fun ParityUiState.atModule() = copy(
        operationId = null, form = emptyMap(), records = emptyList(), resultText = null, busy = false, error = null, message = null,
        fileFieldKey = null, fileUri = null, fileMime = null, fileName = null, externalUrl = null,
    )

    /** Reads the picked file's name, type and bytes; an image kept as a data URL goes in the form. */
    fun setParityFile(key: String, uri: android.net.Uri) {
        val operationId = _state.value.parity.operationId
        val field = ParityCatalog.byId(operationId)?.fields?.firstOrNull { it.key == key } ?: return
        viewModelScope.launch {
            try {
                val file = withContext(Dispatchers.IO) { readParityFile(getApplication(), uri) }
                if (_state.value.parity.operationId != operationId) return@launch
                parityFileBytes = file.bytes
                update { s ->
                    val form = if (field.kind == ParityFieldKind.IMAGE_DATA_URL) s.parity.form + (key to file.dataUrl()) else s.parity.form
                    s.copy(parity = s.parity.copy(form = form, fileFieldKey = key, fileUri = uri.toString(), fileName = file.name, fileMime = file.type, error = null))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                update { it.copy(parity = it.parity.copy(error = "No se pudo leer el archivo: ${fixiErrorMessage(e)}")) }
            }
        }
    }

    /**
     * Sends the open operation through FixiRawApi and puts the answer into the hub. An idempotent
     * operation keeps its Idempotency-Key (stored with the request's fingerprint) until a definite
     * answer, so a retry after a lost answer sends the same key.
     */
    fun executeParityOperation() {
        val s = _state.value
        val p = s.parity
        val operation = ParityCatalog.byId(p.operationId) ?: return
        if (p.busy) return
        val started = epoch
        val fileBytes = parityFileBytes
        fun applyParity(block: (ParityUiState) -> ParityUiState) =
            apply(started) { if (it.parity.operationId == operation.id) it.copy(parity = block(it.parity)) else it }
        update { it.copy(parity = it.parity.copy(busy = true, error = null, message = null, externalUrl = null)) }
        viewModelScope.launch {
            try {
                val request = buildParityRequest(operation, p.form)
                val raw = client.rawApi
                val response = when (operation.method) {
                    ParityHttpMethod.GET -> raw.get(request.url)
                    ParityHttpMethod.DOWNLOAD -> raw.download(request.url)
                    ParityHttpMethod.DELETE -> raw.delete(request.url)
                    ParityHttpMethod.PUT -> raw.put(request.url, request.jsonBody())
                    ParityHttpMethod.UPLOAD -> {
                        val field = operation.fields.first { it.target == ParityFieldTarget.FILE }
                        val bytes = fileBytes?.takeIf { p.fileFieldKey == field.key }
                            ?: throw IllegalArgumentException("Selecciona un archivo para \"${field.label}\".")
                        raw.upload(request.url, parityFilePart(field.key, p.fileName, p.fileMime, bytes))
                    }
                    ParityHttpMethod.POST -> {
                        val key = if (operation.idempotent) {
                            val user = account().user
                            val fingerprint = parityFingerprint(user.id, user.shopId, operation, request)
                            store.pendingParityOperation()?.takeIf { it.first == fingerprint }?.second
                                ?: UUID.randomUUID().toString().also { store.savePendingParityOperation(fingerprint, it) }
                        } else {
                            null
                        }
                        raw.post(request.url, key, request.jsonBody()).also {
                            // An answer below 500 is definite: the key is done with. A lost answer
                            // (an exception) or a server failure keeps it for the retry.
                            if (key != null && it.code() < 500) store.clearPendingParityOperation()
                        }
                    }
                }
                if (!response.isSuccessful) {
                    val message = apiExceptionMessage(response.code(), response.errorBody()?.string())
                    applyParity { it.copy(error = message, records = emptyList(), resultText = null) }
                } else if (operation.method == ParityHttpMethod.DOWNLOAD) {
                    val (uri, name, type) = withContext(Dispatchers.IO) { parityOperationUri(this@FixiViewModel, operation, response) }
                    applyParity {
                        it.copy(fileFieldKey = null, fileUri = uri?.toString(), fileName = name, fileMime = type, message = "Archivo descargado: $name")
                    }
                } else {
                    val text = withContext(Dispatchers.IO) { response.body()?.string() }
                    applyParity { it.withResponse(parityResponse(response.code(), text)) }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                applyParity { it.copy(error = fixiErrorMessage(e)) }
            } finally {
                update { it.copy(parity = it.parity.copy(busy = false)) }
            }
        }
    }

    // endregion

    companion object {
        const val ORDER_PAGE = 80

        /** The FileProvider of the manifest that hands downloaded documents to other apps. */
        const val FILES_AUTHORITY = "com.dravidor.app.files"

        /** A setting (system property fixi4v.api.base.url) points the app at another backend. */
        fun apiBaseUrl(): String = System.getProperty("fixi4v.api.base.url") ?: BuildConfig.FIXI4V_API_BASE_URL
    }
}

private fun ReceptionChecklistResponse.toRequest() = ReceptionChecklistRequest(
    powersOn, chargingOk, screenOk, camerasOk, speakersOk, microphoneOk, buttonsOk, faceIdOk, fingerprintOk, cloudLock, batteryPercent, cosmeticNotes,
)

private fun QaChecklistResponse.toRequest() = QaChecklistRequest(
    powersOn, screenOk, touchOk, camerasOk, audioOk, microphoneOk, buttonsOk, chargingOk, connectivityOk, biometricsOk, batteryHealthPercent, notes,
)

private fun <T> Response<ApiEnvelope<T>>.requireData(): T {
    if (!isSuccessful) {
        throw ApiException(code(), errorBody()?.string())
    }
    // A successful reply with no body or null data also throws here; requireNullableData returns
    // null instead.
    return body()?.data ?: throw ApiException(code(), errorBody()?.string())
}

private fun <T> Response<ApiEnvelope<T>>.requireNullableData(): T? {
    if (!isSuccessful) {
        throw ApiException(code(), errorBody()?.string())
    }
    return body()?.data
}
