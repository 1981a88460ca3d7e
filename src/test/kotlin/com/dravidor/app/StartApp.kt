package com.dravidor.app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start example: runs MainActivity under Robolectric against the backend stand-in on
 * 127.0.0.1 and prints the text of the screen. It then follows the steps given in the system
 * property "steps", separated by ';', printing the screen after each one:
 *   type <label or test tag>=<text>   types into that field
 *   click <text or test tag>          taps it
 *   wait <text>                       waits until the text shows
 *   restart                           starts the activity again over the stored session
 * e.g. -Dsteps='type Correo=admin@fixi.test; type Contraseña=demo1234; click Entrar; wait Órdenes abiertas'
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = AppDriver()
        try {
            app.launch()
            app.waitUntil("the first screen") { app.screenText().isNotBlank() }
            println("=== Backend stand-in at ${app.backend.baseUrl}\n=== Screen:\n${app.screenText()}")
            System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
                val (command, argument) = step.substringBefore(' ') to step.substringAfter(' ', "").trim()
                when (command) {
                    "type" -> app.type(argument.substringBefore('='), argument.substringAfter('='))
                    "click" -> app.click(argument)
                    "wait" -> app.waitFor(argument)
                    "restart" -> app.restart()
                    else -> error("Unknown step: $step")
                }
                repeat(10) { app.settle(); Thread.sleep(50) }
                println("=== After '$step':\n${app.screenText()}")
            }
        } finally {
            app.close()
        }
    }
}
