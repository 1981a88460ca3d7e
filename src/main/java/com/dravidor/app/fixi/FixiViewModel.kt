/*
 * Unwraps ApiEnvelope data from Retrofit responses, throwing ApiException with the status code and
 * error body text when a call fails.
 */
package com.dravidor.app.fixi

import retrofit2.Response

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
