/*
 * Robolectric tests of the store tab. Its first two buttons each start an ACTION_VIEW intent for a
 * shop page. A denied call permission result shows a toast, while a granted one shows none.
 */
package com.quaveza.tommys.ui.store

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import com.quaveza.tommys.R
import com.quaveza.tommys.ui.main.launchMain
import com.quaveza.tommys.ui.main.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StoreTest {

    @Test
    fun buttonsOpenShopPagesInCustomTab() {
        val main = launchMain()
        val buttons = main.tap(R.id.navigation_store)!!.requireView() as ViewGroup
        // Children 0 and 1 of the fragment's root view are taken as the buttons and matched to the
        // URLs in list order.
        listOf("https://shop.example/online-store", "https://shop.example/chili-to-go").forEachIndexed { i, url ->
            buttons.getChildAt(i).performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }
    }

    @Test
    fun refusedCallPermissionShowsToast() {
        val store = launchMain().tap(R.id.navigation_store) as StoreFragment
        val call = arrayOf(Manifest.permission.CALL_PHONE)
        store.onRequestPermissionsResult(42, call, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // No toast has been shown yet in this test, so null proves that the granted path stays
        // silent.
        assertNull(ShadowToast.getLatestToast())
        // Both calls use code 42 and differ only in the grant result.
        store.onRequestPermissionsResult(42, call, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Please accapt permission for call", ShadowToast.getTextOfLatestToast())
    }
}
