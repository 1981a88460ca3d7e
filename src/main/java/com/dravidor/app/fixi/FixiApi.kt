/*
 * Declares the Retrofit contract for the shop backend, where each suspend method is one HTTP call
 * and Retrofit generates the implementation from the annotations. Most calls return
 * Response<ApiEnvelope<T>>, so an HTTP error status arrives as a Response whose isSuccessful is
 * false rather than as an exception, and callers must check it before reading the body; network
 * failures still throw. Document endpoints return a bare ResponseBody of raw bytes, and storedFile
 * is marked @Streaming, so its body is read from the connection as it is consumed and must be
 * closed by the caller. Calls that move money or stock take a caller-supplied Idempotency-Key
 * header, and list endpoints page with skip and take.
 */
package com.dravidor.app.fixi

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * No path starts with a slash, so Retrofit resolves each one against the base URL, which must end
 * in a slash: a base path ending in /api/ turns orders/{id} into /api/orders/{id}.
 */
interface FixiApi {
    /**
     * Returns the same LoginResponse payload as refresh and switchShop, so the result of any of
     * the three has the same shape.
     */
    @POST("auth/login")
    suspend fun login(@Body body: LoginRequest): Response<ApiEnvelope<LoginResponse>>

    /**
     * Unlike login and me, this call and the next two carry the fixed header X-RS-Refresh: 1. None
     * of them takes a token argument, so any credential they need has to be attached outside these
     * signatures.
     */
    @POST("auth/refresh")
    @Headers("X-RS-Refresh: 1")
    suspend fun refresh(): Response<ApiEnvelope<LoginResponse>>

    /**
     * The Unit body type means the response content is discarded, and only the status code shows
     * whether logout succeeded.
     */
    @POST("auth/logout")
    @Headers("X-RS-Refresh: 1")
    suspend fun logout(): Response<Unit>

    @POST("auth/switch-shop")
    @Headers("X-RS-Refresh: 1")
    suspend fun switchShop(@Body body: SwitchShopRequest): Response<ApiEnvelope<LoginResponse>>

    @GET("auth/me")
    suspend fun me(): Response<ApiEnvelope<MeResponse>>

    @GET("dashboard/summary")
    suspend fun dashboard(): Response<ApiEnvelope<DashboardSummary>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so calling orderBoard() with its
     * defaults requests orders/board with neither q nor mine.
     */
    @GET("orders/board")
    suspend fun orderBoard(
        @Query("q") query: String? = null,
        @Query("mine") mine: Boolean? = null,
    ): Response<ApiEnvelope<OrderBoard>>

    /**
     * onlyOpen defaults to true, not null, so orders() sends onlyOpen=true&skip=0&take=50. To drop
     * the filter, a caller must pass null explicitly; passing false sends onlyOpen=false. With
     * take 50, the second page is skip 50.
     */
    @GET("orders")
    suspend fun orders(
        @Query("q") query: String? = null,
        @Query("onlyOpen") onlyOpen: Boolean? = true,
        @Query("mine") mine: Boolean? = null,
        @Query("skip") skip: Int = 0,
        @Query("take") take: Int = 50,
    ): Response<ApiEnvelope<List<RepairOrder>>>

    @GET("orders/{id}")
    suspend fun order(@Path("id") id: String): Response<ApiEnvelope<RepairOrder>>

    @GET("orders/{id}/financials")
    suspend fun orderFinancials(@Path("id") id: String): Response<ApiEnvelope<OrderFinancials>>

    @GET("orders/{id}/history")
    suspend fun orderHistory(@Path("id") id: String): Response<ApiEnvelope<List<OrderHistoryItem>>>

    @GET("orders/{id}/qa")
    suspend fun qaChecklist(@Path("id") id: String): Response<ApiEnvelope<QaChecklistResponse>>

    @PUT("orders/{id}/qa")
    suspend fun saveQaChecklist(
        @Path("id") id: String,
        @Body body: QaChecklistRequest,
    ): Response<ApiEnvelope<QaChecklistResponse>>

    @GET("orders/{id}/checklist")
    suspend fun receptionChecklist(@Path("id") id: String): Response<ApiEnvelope<ReceptionChecklistResponse>>

    @PUT("orders/{id}/checklist")
    suspend fun saveReceptionChecklist(
        @Path("id") id: String,
        @Body body: ReceptionChecklistRequest,
    ): Response<ApiEnvelope<ReceptionChecklistResponse>>

    @GET("orders/{id}/notes")
    suspend fun orderNotes(@Path("id") id: String): Response<ApiEnvelope<List<RepairOrderNote>>>

    @POST("orders/{id}/notes")
    suspend fun addOrderNote(
        @Path("id") id: String,
        @Body body: AddOrderNoteRequest,
    ): Response<ApiEnvelope<RepairOrderNote>>

    @GET("orders/{id}/payments")
    suspend fun orderPayments(@Path("id") id: String): Response<ApiEnvelope<List<OrderPayment>>>

    /**
     * The key has no default, so every payment call must supply one. Retrying the same payment
     * should reuse its key so the request can be recognised as a repeat, while each new payment
     * needs a new key.
     */
    @POST("orders/{id}/payments")
    suspend fun addOrderPayment(
        @Path("id") id: String,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: AddOrderPaymentRequest,
    ): Response<ApiEnvelope<OrderPayment>>

    @GET("orders/{id}/attachments")
    suspend fun orderEvidence(@Path("id") id: String): Response<ApiEnvelope<List<OrderAttachment>>>

    /**
     * The Idempotency-Key rule is the same as for addOrderPayment: keep one key across retries of
     * a single creation.
     */
    @POST("orders")
    suspend fun createOrder(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: RepairOrderCreateRequest,
    ): Response<ApiEnvelope<RepairOrder>>

    @PUT("orders/{id}")
    suspend fun updateOrder(
        @Path("id") id: String,
        @Body body: RepairOrderUpdateRequest,
    ): Response<ApiEnvelope<RepairOrder>>

    @POST("orders/{id}/quotes")
    suspend fun createQuote(
        @Path("id") id: String,
        @Body body: SaveQuoteRequest,
    ): Response<ApiEnvelope<RepairQuote>>

    @GET("orders/{id}/quotes")
    suspend fun quotes(@Path("id") id: String): Response<ApiEnvelope<List<RepairQuote>>>

    @GET("orders/{id}/documents/quote")
    suspend fun quotePdf(
        @Path("id") id: String,
        @Query("quoteId") quoteId: String? = null,
    ): Response<ResponseBody>

    @GET("orders/{id}/documents/intake")
    suspend fun intakeReceiptPdf(@Path("id") id: String): Response<ResponseBody>

    // PDF receipt for one payment from the order's payment history.
    @GET("orders/{id}/documents/payments/{paymentId}")
    suspend fun paymentReceiptPdf(
        @Path("id") id: String,
        @Path("paymentId") paymentId: String,
    ): Response<ResponseBody>

    @GET("orders/{id}/documents/warranty")
    suspend fun warrantyPdf(@Path("id") id: String): Response<ResponseBody>

    @GET("sales/{id}/ticket")
    suspend fun saleTicketPdf(@Path("id") id: String): Response<ResponseBody>

    @POST("orders/{id}/warranty-claim")
    suspend fun createWarrantyClaim(
        @Path("id") id: String,
        @Body body: WarrantyClaimRequest,
    ): Response<ApiEnvelope<RepairOrder>>

    @POST("orders/{id}/quotes/{quoteId}/send")
    suspend fun sendQuote(
        @Path("id") id: String,
        @Path("quoteId") quoteId: String,
        @Body body: SendQuoteRequest,
    ): Response<ApiEnvelope<QuoteActionResponse>>

    /**
     * Approve and reject take the same DecideQuoteRequest body and return QuoteActionResponse, and
     * both need the order id and the quote id in the path.
     */
    @POST("orders/{id}/quotes/{quoteId}/approve")
    suspend fun approveQuote(
        @Path("id") id: String,
        @Path("quoteId") quoteId: String,
        @Body body: DecideQuoteRequest,
    ): Response<ApiEnvelope<QuoteActionResponse>>

    @POST("orders/{id}/quotes/{quoteId}/reject")
    suspend fun rejectQuote(
        @Path("id") id: String,
        @Path("quoteId") quoteId: String,
        @Body body: DecideQuoteRequest,
    ): Response<ApiEnvelope<QuoteActionResponse>>

    /**
     * Returns ChangeOrderStatusResponse rather than the RepairOrder that updateOrder and planOrder
     * return, so callers read the new state from that type.
     */
    @POST("orders/{id}/status")
    suspend fun changeStatus(
        @Path("id") id: String,
        @Body body: ChangeOrderStatusRequest,
    ): Response<ApiEnvelope<ChangeOrderStatusResponse>>

    @PUT("orders/{id}/plan")
    suspend fun planOrder(
        @Path("id") id: String,
        @Body body: PlanOrderRequest,
    ): Response<ApiEnvelope<RepairOrder>>

    /**
     * All filters are optional, and a null status or supplierId is left out of the URL, while skip
     * and take are always sent.
     */
    @GET("purchase-orders")
    suspend fun purchaseOrders(
        @Query("status") status: String? = null,
        @Query("supplierId") supplierId: String? = null,
        @Query("skip") skip: Int = 0,
        @Query("take") take: Int = 50,
    ): Response<ApiEnvelope<List<PurchaseOrder>>>

    @POST("purchase-orders/{id}/ordered")
    suspend fun markPurchaseOrderOrdered(@Path("id") id: String): Response<ApiEnvelope<PurchaseOrder>>

    /**
     * Marking an order as ordered takes no key, but receiving does, so a repeated receive can be
     * told apart from a new one.
     */
    @POST("purchase-orders/{id}/receive")
    suspend fun receivePurchaseOrder(
        @Path("id") id: String,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: ReceivePurchaseOrderRequest,
    ): Response<ApiEnvelope<PurchaseOrder>>

    @GET("users/assignable")
    suspend fun assignableTechnicians(): Response<ApiEnvelope<List<AssignableTechnician>>>

    /**
     * There is no skip parameter, so only the first take items, 60 by default, can be fetched for
     * a given query.
     */
    @GET("sales/catalog")
    suspend fun salesCatalog(
        @Query("q") query: String? = null,
        @Query("take") take: Int = 60,
    ): Response<ApiEnvelope<List<PosCatalogItem>>>

    @POST("sales")
    suspend fun createSale(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreateSaleRequest,
    ): Response<ApiEnvelope<CreatedSale>>

    @GET("customers")
    suspend fun customers(
        @Query("q") query: String? = null,
        @Query("skip") skip: Int = 0,
        @Query("take") take: Int = 50,
    ): Response<ApiEnvelope<List<Customer>>>

    @GET("customers/{id}")
    suspend fun customer(@Path("id") id: String): Response<ApiEnvelope<Customer>>

    @GET("customers/{id}/summary")
    suspend fun customerSummary(@Path("id") id: String): Response<ApiEnvelope<CustomerSummary>>

    @POST("customers")
    suspend fun createCustomer(@Body body: CustomerCreateRequest): Response<ApiEnvelope<Customer>>

    @PUT("customers/{id}")
    suspend fun updateCustomer(
        @Path("id") id: String,
        @Body body: CustomerUpdateRequest,
    ): Response<ApiEnvelope<Customer>>

    /**
     * customerId is non-null, so it is always sent, and devices can only be listed per customer.
     */
    @GET("devices")
    suspend fun devices(
        @Query("customerId") customerId: String,
        @Query("skip") skip: Int = 0,
        @Query("take") take: Int = 50,
    ): Response<ApiEnvelope<List<Device>>>

    @POST("devices")
    suspend fun createDevice(@Body body: DeviceCreateRequest): Response<ApiEnvelope<Device>>

    @PUT("devices/{id}")
    suspend fun updateDevice(
        @Path("id") id: String,
        @Body body: DeviceUpdateRequest,
    ): Response<ApiEnvelope<Device>>

    /**
     * A null onlyLowStock omits the filter, while false sends onlyLowStock=false, which the server
     * may treat differently from leaving it out.
     */
    @GET("inventory")
    suspend fun inventory(
        @Query("q") query: String? = null,
        @Query("onlyLowStock") onlyLowStock: Boolean? = null,
        @Query("skip") skip: Int = 0,
        @Query("take") take: Int = 50,
    ): Response<ApiEnvelope<List<InventoryItem>>>

    @GET("inventory/{id}")
    suspend fun inventoryItem(@Path("id") id: String): Response<ApiEnvelope<InventoryItem>>

    @GET("inventory/{id}/adjustments")
    suspend fun inventoryAdjustments(
        @Path("id") id: String,
        @Query("skip") skip: Int = 0,
        @Query("take") take: Int = 50,
    ): Response<ApiEnvelope<List<InventoryAdjustment>>>

    /**
     * Returns the updated InventoryItem, not the new adjustment record, so the adjustment list
     * must be fetched again to show it.
     */
    @POST("inventory/{id}/adjustments")
    suspend fun adjustInventory(
        @Path("id") id: String,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreateInventoryAdjustmentRequest,
    ): Response<ApiEnvelope<InventoryItem>>

    /**
     * The payload type is nullable, so a successful response can still carry no session, and
     * callers must handle that case before using the result.
     */
    @GET("cash/current")
    suspend fun currentCashSession(): Response<ApiEnvelope<CashSession?>>

    @POST("cash/open")
    suspend fun openCashSession(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: OpenCashSessionRequest,
    ): Response<ApiEnvelope<CashSession>>

    /**
     * Opening, closing and adding movements each take their own Idempotency-Key, which stays fixed
     * across retries of one action.
     */
    @POST("cash/close")
    suspend fun closeCashSession(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CloseCashSessionRequest,
    ): Response<ApiEnvelope<CashSession>>

    @POST("cash/movements")
    suspend fun addCashMovement(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: AddCashMovementRequest,
    ): Response<ApiEnvelope<CashMovement>>

    /**
     * from and to are passed through unchanged as strings, so their format is up to the caller.
     * groupBy is always sent and defaults to day.
     */
    @GET("reports/revenue")
    suspend fun revenueReport(
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("groupBy") groupBy: String = "day",
    ): Response<ApiEnvelope<RevenueReport>>

    @GET("reports/quotes")
    suspend fun quoteStatsReport(
        @Query("from") from: String,
        @Query("to") to: String,
    ): Response<ApiEnvelope<QuoteStatsReport>>

    @GET("reports/repair-times")
    suspend fun repairTimesReport(
        @Query("from") from: String,
        @Query("to") to: String,
    ): Response<ApiEnvelope<RepairTimesReport>>

    @GET("settings")
    suspend fun shopSettings(): Response<ApiEnvelope<ShopSettings>>

    // ── Suppliers (Partes) ──
    @GET("suppliers")
    suspend fun suppliers(
        @Query("q") query: String? = null,
        @Query("includeInactive") includeInactive: Boolean = false,
        @Query("skip") skip: Int = 0,
        @Query("take") take: Int = 100,
    ): Response<ApiEnvelope<List<Supplier>>>

    // ── Shop Notifications ──
    @GET("notifications")
    suspend fun notifications(
        @Query("skip") skip: Int = 0,
        @Query("take") take: Int = 50,
    ): Response<ApiEnvelope<List<ShopNotification>>>

    /**
     * Retry and cancel both return the updated ShopNotification, so a list can replace the single
     * entry instead of reloading.
     */
    @POST("notifications/{id}/retry")
    suspend fun retryNotification(@Path("id") id: String): Response<ApiEnvelope<ShopNotification>>

    @POST("notifications/{id}/cancel")
    suspend fun cancelNotification(@Path("id") id: String): Response<ApiEnvelope<ShopNotification>>

    // ── Files ──
    @GET("files/{id}")
    @Streaming
    suspend fun storedFile(@Path("id") id: String): Response<ResponseBody>

    @Multipart
    @POST("orders/{orderId}/attachments/upload")
    suspend fun uploadOrderEvidence(
        @Path("orderId") id: String,
        @Part file: MultipartBody.Part,
        @Part("label") label: RequestBody? = null,
    ): Response<ApiEnvelope<OrderAttachment>>
}
