/*
 * Robolectric tests of SplashActivity under the night and day qualifiers. Each test runs the
 * splash and checks that it hands off to MainActivity after a fixed delay. It then checks that the
 * system night setting is saved in SessionManager and applied as the AppCompat default night mode.
 */
package com.quaveza.tommys.ui.splash

import androidx.appcompat.app.AppCompatDelegate
import com.quaveza.tommys.ui.main.MainActivity
import com.quaveza.tommys.utils.session.Keys
import com.quaveza.tommys.utils.session.SessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    /**
     * The default night mode is process-wide static state, so it is reset after each test.
     */
    @After
    fun followSystem() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    private fun splashOpensMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash is still open after 2900 ms and finishing after 3000 ms, so the delay is over
        // 2900 ms and at most 3000 ms.
        ShadowLooper.idleMainLooper(2900, MILLISECONDS)
        assertFalse(splash.isFinishing)
        ShadowLooper.idleMainLooper(100, MILLISECONDS)
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(qualifiers = "night")
    fun nightIsSaved() {
        splashOpensMain()
        assertTrue(SessionManager.instance.getBoolean(Keys.NIGHT_MODE))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    @Config(qualifiers = "notnight")
    fun dayIsSaved() {
        // Storing true first shows that a day configuration overwrites a saved night value.
        SessionManager.instance.save(true)
        splashOpensMain()
        assertFalse(SessionManager.instance.getBoolean(Keys.NIGHT_MODE))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }
}
