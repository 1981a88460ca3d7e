package com.dravidor.app

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Started activities (dialer, chooser, browser) are read from Robolectric, whatever context started them. */
internal object OrdersTestSupport {
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
}
