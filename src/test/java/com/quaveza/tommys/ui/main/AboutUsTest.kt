/*
 * Robolectric tests for the about screen and the hauler binding adapters. One test launches
 * AboutUsActivity and checks its view model and status bar colour. It then sends synthetic drags
 * to show that a short drag leaves the activity open and a long one finishes it. The other test
 * builds the drag and scroll views directly and checks that the adapters store the dismiss
 * listener and turn touch handling off.
 */
package com.quaveza.tommys.ui.main

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.obvozo.hauler.HaulerView
import com.obvozo.hauler.LockableNestedScrollView
import com.obvozo.hauler.databinding.isDragEnabled
import com.obvozo.hauler.databinding.isScrollable
import com.obvozo.hauler.databinding.setOnDragDismissedListener
import com.quaveza.tommys.R
import com.quaveza.tommys.startFirebaseProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AboutUsTest {

    /**
     * Sends DOWN, MOVE and UP at x 100 and y 120, 120+dy, 120+dy, all with one timestamp; for dy
     * 300 the finger ends at y 420.
     */
    private fun drag(activity: Activity, dy: Float) {
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dy, MotionEvent.ACTION_UP to dy).forEach { (action, d) ->
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, 120f + d, 0))
        }
    }

    @Test
    fun dragAwayClosesShortDragDoesNot() {
        startFirebaseProvider()
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertNotNull(about.viewModel)
        assertEquals(about.getColor(R.color.colorPrimary), about.window.statusBarColor)
        // A 40 px drag leaves the activity open and a 300 px drag finishes it, so the dismiss
        // distance lies between the two.
        drag(about, 40f)
        assertFalse(about.isFinishing)
        drag(about, 300f)
        assertTrue(about.isFinishing)
    }

    @Test
    fun bindingAdaptersReachTheirViews() {
        val app = RuntimeEnvironment.getApplication()
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        val hauler = HaulerView(app)
        var dismissed = false
        hauler.setOnDragDismissedListener(Runnable { dismissed = true })
        hauler.onDragDismissedListener!!.invoke()
        assertTrue(dismissed)
        assertTrue(hauler.onTouchEvent(down))
        hauler.isDragEnabled(false)
        assertFalse(hauler.onTouchEvent(down))

        // NestedScrollView declines a DOWN event when it has no child, so one is added for the
        // first check to hold.
        val scroll = LockableNestedScrollView(app).apply { addView(View(app)) }
        assertTrue(scroll.onTouchEvent(down))
        scroll.isScrollable(false)
        assertFalse(scroll.onTouchEvent(down))
    }
}
