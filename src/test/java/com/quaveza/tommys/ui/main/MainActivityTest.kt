/*
 * Robolectric tests of MainActivity, each started through launchMain and driven by tapping
 * bottom-bar items. They follow the offer and order-online counters in SessionManager as tabs are
 * shown, and check which fragment lands in the container for each tab. They also check start-up
 * effects: a notification channel, the About link, and no register dialog once the offer count is
 * 4. The last test shows that a fragment's location check makes no permission request once the
 * permission is granted.
 */
package com.quaveza.tommys.ui.main

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.view.View
import com.quaveza.tommys.R
import com.quaveza.tommys.ui.base.BaseFragment
import com.quaveza.tommys.ui.foodtruck.FoodTruckFragment
import com.quaveza.tommys.ui.locations.LocationFragment
import com.quaveza.tommys.ui.menu.MenuFragment
import com.quaveza.tommys.ui.orderonline.OrderOnlineFragment
import com.quaveza.tommys.ui.store.StoreFragment
import com.quaveza.tommys.utils.session.Keys
import com.quaveza.tommys.utils.session.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun tabsLoadTheirFragmentsAndSaveCounts() {
        val main = launchMain()
        val session = SessionManager.instance
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is MenuFragment)
        // The offer counter reads 2 right after launch and 3 after one return to the menu tab.
        assertEquals(2, session.getInt(Keys.FIFTY_PERCENT_OFFER_DIALOG))
        assertTrue(main.tap(R.id.navigation_order_online) is OrderOnlineFragment)
        // SessionManagerTest shows this counter defaults to 1, so the first visit raised it to 2.
        assertEquals(2, session.getInt(Keys.ORDER_ONLINE_DIALOG))
        assertTrue(main.tap(R.id.navigation_store) is StoreFragment)
        assertTrue(main.tap(R.id.navigation_location) is LocationFragment)
        assertTrue(main.tap(R.id.navigation_food_truck) is FoodTruckFragment)
        assertTrue(main.tap(R.id.navigation_menu) is MenuFragment)
        assertEquals(3, session.getInt(Keys.FIFTY_PERCENT_OFFER_DIALOG))
    }

    @Test
    fun startUpCapsCountMakesChannelAboutLinkAndNoOfferPastCutoff() {
        // commit writes the value synchronously, so it is stored before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(Keys.PREF_NAME, Context.MODE_PRIVATE)
            .edit().putInt(Keys.FIFTY_PERCENT_OFFER_DIALOG, 4).commit()
        val main = launchMain()
        // A stored 4 is still 4 after launch, unlike the rise from 2 to 3 in the test above.
        assertEquals(4, SessionManager.instance.getInt(Keys.FIFTY_PERCENT_OFFER_DIALOG))
        val channelId = main.getString(R.string.default_notification_channel_id)
        assertNotNull(main.getSystemService(NotificationManager::class.java).getNotificationChannel(channelId))

        main.tap(R.id.navigation_menu)
        assertTrue(ShadowDialog.getShownDialogs().none { it.findViewById<View>(R.id.txtRegister) != null })

        main.findViewById<View>(R.id.llAboutUs).performClick()
        assertEquals(AboutUsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun fragmentLocationCheckAsksForLocationNotCalls() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = launchMain()
        // The permission was granted before launch, so the check returns true and no request is
        // made.
        assertTrue((main.supportFragmentManager.findFragmentById(R.id.container) as BaseFragment).checkLocationPermission())
        assertNull(shadowOf(main).lastRequestedPermission)
    }
}
