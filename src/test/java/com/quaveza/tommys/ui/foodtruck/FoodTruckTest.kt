/*
 * Checks the contact actions on the food truck tab, found by position among the children of the
 * fragment's root view. The call control first requests CALL_PHONE with request code 42 and starts
 * no call; only after the grant does a tap start ACTION_CALL. The email control starts nothing
 * until an activity accepting SENDTO mailto is registered; after that, a tap starts a mail intent
 * with a subject.
 */
package com.quaveza.tommys.ui.foodtruck

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.ViewGroup
import com.quaveza.tommys.R
import com.quaveza.tommys.ui.main.launchMain
import com.quaveza.tommys.ui.main.tap
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FoodTruckTest {

    @Test
    fun callAsksForPermissionThenDials() {
        val main = launchMain()
        // The second child of the fragment's root view is taken as the call control, so reordering
        // that layout breaks this test.
        val call = (main.tap(R.id.navigation_food_truck)!!.requireView() as ViewGroup).getChildAt(1)
        call.performClick()
        // generateSequence drains every started activity until null, so no ACTION_CALL may be
        // among any of them, not only the last.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.action == Intent.ACTION_CALL })
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(42, asked.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.CALL_PHONE), asked.requestedPermissions)

        // The grant is made on the application, so a check made through the activity sees it.
        shadowOf(main.application).grantPermissions(Manifest.permission.CALL_PHONE)
        call.performClick()
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, dial.action)
        assertEquals("tel:1-555-010-0199", dial.dataString)
    }

    @Test
    fun emailOnlyWhenAMailAppExists() {
        val main = launchMain()
        val email = (main.tap(R.id.navigation_food_truck)!!.requireView() as ViewGroup).getChildAt(2)
        email.performClick()
        assertNull(shadowOf(main).nextStartedActivity)

        val mailApp = ComponentName("org.example.mail", "org.example.mail.Compose")
        // Registers an activity with a default-category SENDTO filter for mailto; before this, a
        // tap started nothing.
        shadowOf(main.packageManager).addActivityIfNotPresent(mailApp)
        shadowOf(main.packageManager).addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SENDTO).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("mailto")
        })
        email.performClick()
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertNotNull(mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
