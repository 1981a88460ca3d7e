/*
 * Unit tests of the two functions that turn failures into user text. apiExceptionMessage picks a
 * message from an HTTP status and a problem-JSON body, and fixiErrorMessage maps thrown
 * exceptions, including ApiException, to text.
 */
package com.dravidor.app.fixi

import java.io.IOException
import java.net.SocketTimeoutException
import org.junit.Assert.assertEquals
import org.junit.Test

class ErrorMessagesTest {
    @Test
    fun problemDetailsChooseTheMessagePerStatus() {
        // 400: field errors win over detail and title, each message as "field: message".
        assertEquals(
            "Revisa los datos: fullName: requerido · phone: corto",
            apiExceptionMessage(400, """{"title":"t","detail":"d","errors":{"fullName":["requerido"],"phone":"corto"}}"""),
        )
        // Without errors, a 400 puts the detail after the same prefix.
        assertEquals("Revisa los datos: d", apiExceptionMessage(400, """{"title":"t","detail":"d"}"""))
        // Elsewhere a non-blank detail wins over the title, and the title over the fixed text.
        assertEquals("d", apiExceptionMessage(409, """{"title":"t","detail":"d"}"""))
        // A blank detail counts as missing, so the title is used.
        assertEquals("t", apiExceptionMessage(404, """{"title":"t","detail":"  "}"""))
        // Without a readable problem each status has its own text.
        assertEquals("La sesión venció o las credenciales no son válidas.", apiExceptionMessage(401, "<html>"))
        assertEquals("Tu usuario no tiene permiso para esta operación.", apiExceptionMessage(403, null))
        assertEquals("RepairShop no está disponible temporalmente. Inténtalo más tarde.", apiExceptionMessage(503, "[]"))
        assertEquals("No se pudo completar la solicitud (HTTP 418).", apiExceptionMessage(418, ""))
    }

    @Test
    fun thrownErrorsBecomeUserText() {
        // An ApiException goes through the same problem parsing as its body.
        assertEquals("d", fixiErrorMessage(ApiException(409, """{"detail":"d"}""")))
        assertEquals(
            "RepairShop tardó demasiado en responder. Comprueba tu conexión e inténtalo de nuevo.",
            fixiErrorMessage(SocketTimeoutException()),
        )
        assertEquals(
            "No se pudo conectar con RepairShop. Comprueba tu conexión e inténtalo de nuevo.",
            fixiErrorMessage(IOException("reset")),
        )
        // Any other exception shows its own message, or the fixed text when the message is null.
        assertEquals("falló", fixiErrorMessage(IllegalStateException("falló")))
        assertEquals("No se pudo completar la solicitud.", fixiErrorMessage(IllegalStateException()))
    }
}
