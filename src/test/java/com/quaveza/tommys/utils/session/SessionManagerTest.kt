/*
 * Checks SessionManager's defaults, and that its save methods write to the preferences file named
 * by Keys.PREF_NAME under literal key strings, so a renamed key or file breaks this test.
 */
package com.quaveza.tommys.utils.session

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {

    @Test
    fun defaultsAndSavesUnderTheKeysTheAppReads() {
        val app = RuntimeEnvironment.getApplication()
        val session = SessionManager(app)
        // A fresh store reads 1 for the order-online counter and false for night mode.
        assertEquals(1, session.getInt("ORDER_ONLINE_DIALOG"))
        assertFalse(session.getBoolean("NIGHT_MODE"))
        session.save(true)
        session.save_Offer(5)
        session.save_Order(7)
        val prefs = app.getSharedPreferences(Keys.PREF_NAME, Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("NIGHT_MODE", false))
        assertEquals(5, prefs.getInt("FIFTY_PERCENT_OFFER_DIALOG", 0))
        assertEquals(7, prefs.getInt("ORDER_ONLINE_DIALOG", 0))
    }
}
