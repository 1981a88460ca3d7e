/*
 * Declares a Retrofit service whose calls take the target URL per call and return the raw
 * response, leaving status checks and body parsing to the caller.
 */
package com.dravidor.app.fixi

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FixiRawApi {
    @GET
    suspend fun get(@Url url: String): Response<ResponseBody>

    /**
     * Streaming leaves the body unbuffered, so the caller must read and close it.
     */
    @Streaming
    @GET
    suspend fun download(@Url url: String): Response<ResponseBody>

    @Multipart
    @POST
    suspend fun upload(
        @Url url: String,
        @Part file: MultipartBody.Part,
    ): Response<ResponseBody>

    /**
     * A null idempotency key omits the header.
     */
    @POST
    suspend fun post(
        @Url url: String,
        @Header("Idempotency-Key") idempotencyKey: String? = null,
        @Body body: RequestBody,
    ): Response<ResponseBody>

    @PUT
    suspend fun put(@Url url: String, @Body body: RequestBody): Response<ResponseBody>

    @DELETE
    suspend fun delete(@Url url: String): Response<ResponseBody>
}
