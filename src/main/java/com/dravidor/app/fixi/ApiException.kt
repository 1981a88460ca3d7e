/*
 * Exception that keeps statusCode, with its message built from statusCode and payload.
 */
package com.dravidor.app.fixi

class ApiException(val statusCode: Int, payload: String?) : Exception(apiExceptionMessage(statusCode, payload))
