/*
 * Passes a parity operation's download response to saveParityDownload and returns its nullable URI
 * and two strings.
 */
package com.dravidor.app.fixi

import android.net.Uri
import okhttp3.ResponseBody
import retrofit2.Response

internal fun parityOperationUri(
    model: FixiViewModel,
    operation: ParityOperation,
    response: Response<ResponseBody>,
): Triple<Uri?, String, String> = saveParityDownload(model, operation, response)
