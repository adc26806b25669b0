/*
 * Robolectric tests of the order-online tab's WebView and start dialog, reached through launchMain
 * and tap. The first test checks the order page URL and that the spinner hides when the page
 * finishes. It also checks that links open in the same WebView, that Back goes back only when
 * there is history, and that Start Over reloads the first URL. The second test checks that Get
 * Started closes the start dialog and that a later visit shows no new one.
 */
package com.quaveza.tommys.ui.orderonline

import android.view.View
import android.webkit.WebView
import com.quaveza.tommys.R
import com.quaveza.tommys.ui.main.idle
import com.quaveza.tommys.ui.main.launchMain
import com.quaveza.tommys.ui.main.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OrderOnlineTest {

    @Test
    fun orderPageSpinnerBackAndStartOver() {
        val view = launchMain().tap(R.id.navigation_order_online)!!.requireView()
        val web = view.findViewById<WebView>(R.id.webviewOrderOnline)
        val shadow = shadowOf(web)
        val bar = view.findViewById<View>(R.id.progressBar1)
        val orderUrl = shadow.lastLoadedUrl
        assertTrue(orderUrl.endsWith("/order-partner"))
        assertEquals(View.VISIBLE, bar.visibility)
        shadow.webViewClient.onPageFinished(web, orderUrl)
        assertEquals(View.GONE, bar.visibility)

        // Returning true and loading the link itself keeps navigation inside this WebView, as
        // lastLoadedUrl shows.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, "http://127.0.0.1/menu"))
        assertEquals("http://127.0.0.1/menu", shadow.lastLoadedUrl)
        view.findViewById<View>(R.id.txtBack).performClick()
        // ShadowWebView reports no history by default, so Back calls goBack only after
        // setCanGoBack(true).
        assertEquals(0, shadow.goBackInvocations)
        shadow.setCanGoBack(true)
        view.findViewById<View>(R.id.txtBack).performClick()
        assertEquals(1, shadow.goBackInvocations)
        view.findViewById<View>(R.id.txtStartOver).performClick()
        assertEquals(orderUrl, shadow.lastLoadedUrl)
    }

    @Test
    fun startDialogOnlyOnFirstVisit() {
        val main = launchMain()
        main.tap(R.id.navigation_order_online)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.txtGetStarted).performClick()
        idle()
        assertFalse(dialog.isShowing)
        main.tap(R.id.navigation_store)
        main.tap(R.id.navigation_order_online)
        // The latest dialog is still the same instance, so the second visit showed no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }
}
