/*
 * Starts MainActivity with Firebase running. It checks that each bottom tab tap selects that item
 * and that Firebase Messaging logs a failed token fetch within twenty seconds. No uncaught
 * exception may reach the default handler on any thread. The earlier handler is restored in
 * finally so later tests get it back.
 */
package com.quaveza.tommys.application

import android.Manifest
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaveza.tommys.R
import com.quaveza.tommys.startFirebaseProvider
import com.quaveza.tommys.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FirebaseStartTest {
    @Test
    fun mainStartsFirebaseAndLogsTabTaps() {
        val uncaught = mutableListOf<Throwable>()
        val oldHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions on background threads would otherwise pass unseen; the list must be empty at
        // the end.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught.add(e) }
        try {
            val app = RuntimeEnvironment.getApplication()
            // The network permissions are granted before the provider starts, so the app has them
            // from its first call.
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
            startFirebaseProvider()
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavView)
            for (tab in listOf(R.id.navigation_order_online, R.id.navigation_store, R.id.navigation_food_truck, R.id.navigation_menu)) {
                nav.findViewById<View>(tab).performClick()
                ShadowLooper.idleMainLooper()
                assertEquals(tab, nav.selectedItemId)
            }
            // The token answer arrives from another thread, so the loop polls the log every 100
            // ms, runs posted main-thread work each time and stops after 20 s; the assertTrue
            // below then fails.
            val deadline = System.currentTimeMillis() + 20_000
            fun tokenAnswered() = ShadowLog.getLogsForTag("FirebaseMessaging").any { it.msg == "Fetching FCM registration token failed" }
            while (!tokenAnswered() && System.currentTimeMillis() < deadline) {
                Thread.sleep(100)
                ShadowLooper.idleMainLooper()
            }
            assertTrue(tokenAnswered())
            assertEquals(listOf<Throwable>(), uncaught)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(oldHandler)
        }
    }
}
