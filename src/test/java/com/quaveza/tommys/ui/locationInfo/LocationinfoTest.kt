/*
 * Checks LocationinfoActivity for one restaurant. open posts a sticky MessageEvent before building
 * the activity, then waits for the photo view to show an image. The test checks the title and
 * address texts and the three buttons. Directions starts a maps VIEW intent from the origin to the
 * restaurant, Call asks for CALL_PHONE before dialling, and Back finishes the activity.
 */
package com.quaveza.tommys.ui.locationInfo

import android.Manifest.permission.CALL_PHONE
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import com.google.android.gms.maps.model.LatLng
import com.quaveza.tommys.event.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationinfoTest {

    private fun open(photo: String): LocationinfoActivity {
        // Sticky, so the event is still held when the activity is built after the post.
        EventBus.getDefault().postSticky(MessageEvent(LatLng(34.1, -118.3), photo, LatLng(34.189718, -118.320401),
            "Burbank, CA", "1004 EXAMPLE BLVD.", "91504", "(555) 010-1004"))
        val info = Robolectric.buildActivity(LocationinfoActivity::class.java).setup().get()
        // Up to 250 rounds 20 ms apart, about five seconds, running main-looper work each time; if
        // no drawable arrives, open returns anyway.
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (info.binding.ivRest.drawable != null) break
            Thread.sleep(20)
        }
        return info
    }

    private fun tap(info: LocationinfoActivity, text: String) {
        // Buttons are matched by label in the fourth child of the root, whose children must all be
        // Buttons; first throws if no label matches.
        val row = (info.binding.root as ViewGroup).getChildAt(3) as ViewGroup
        (0 until row.childCount).map { row.getChildAt(it) as Button }.first { it.text == text }.performClick()
    }

    @Test
    fun showsRestaurantAndDirectionsCallBack() {
        val info = open("")
        assertEquals("Sample Grill Burbank, CA", info.binding.tvResTitle.text.toString())
        assertEquals("1004 EXAMPLE BLVD.\nBurbank, CA 91504", info.binding.tvResAddress.text.toString())

        tap(info, "Directions")
        val directions = shadowOf(info).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, directions.action)
        assertEquals("http://maps.google.com/maps?saddr=34.1,-118.3&daddr=34.189718,-118.320401 (To Sample Grill Burbank, CA, 91504)",
            directions.dataString)

        tap(info, "Call")
        assertEquals(listOf(CALL_PHONE), shadowOf(info).lastRequestedPermission.requestedPermissions.toList())
        // While CALL_PHONE is missing, no ACTION_CALL may be started at all, only the permission
        // request.
        assertTrue(generateSequence { shadowOf(info).nextStartedActivity }.none { it.action == Intent.ACTION_CALL })
        shadowOf(info.application).grantPermissions(CALL_PHONE)
        tap(info, "Call")
        val call = shadowOf(info).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:(555) 010-1004", call.dataString)

        tap(info, "Back")
        assertTrue(info.isFinishing)
    }
}
