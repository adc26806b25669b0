/*
 * Robolectric test of RegisterActivity. Its WebView gets the giveaway form URL while the progress
 * bar shows, the bar hides when the page finishes, and the close text finishes the activity.
 */
package com.quaveza.tommys.ui.main

import android.view.View
import android.webkit.WebView
import com.quaveza.tommys.R
import com.quaveza.tommys.startFirebaseProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegisterTest {

    @Test
    fun formLoadsSpinnerHidesCloseFinishes() {
        startFirebaseProvider()
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val web = register.findViewById<WebView>(R.id.webviewRegisterForm)
        val bar = register.findViewById<View>(R.id.progressBar1)
        assertEquals("https://restaurant.example/giveaway-entry/", shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, bar.visibility)
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand to reach the
        // client's hiding step.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        assertEquals(View.GONE, bar.visibility)
        register.findViewById<View>(R.id.txtCloseWindow).performClick()
        assertTrue(register.isFinishing)
    }
}
