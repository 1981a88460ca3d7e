package com.dravidor.app

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {
    private val app = AppDriver()

    @After
    fun tearDown() = app.close()

    @Test
    fun loginShowsHomeWithTheStandInNumbers() {
        app.launch().login()
        app.waitFor("Órdenes abiertas")
        val open = app.backend.state.orders.count { it.status !in setOf("Delivered", "Cancelled") }
        assertTrue(app.screenText(), app.shows("$open"))
    }
}
