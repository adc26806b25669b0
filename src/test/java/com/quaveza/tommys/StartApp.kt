/*
 * Launches the app in Robolectric as a device start would. The clock is advanced three seconds so
 * that delayed work on the splash screen runs. MainActivity is then built from the intent the
 * splash screen started, and its window is walked for visible text and drawn to a PNG. Native
 * graphics and the xhdpi 360x640dp qualifiers make the bitmap look like a phone screen.
 */
package com.quaveza.tommys

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quaveza.tommys.ui.main.MainActivity
import com.quaveza.tommys.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The README's start: runs the app as the phone would, prints the texts on the screen and saves
 * target/screen.png. Not part of the test run; it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        startFirebaseProvider()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // next is null if the splash screen started nothing within these three seconds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val next = shadowOf(splash).nextStartedActivity
        println("Splash finished: ${splash.isFinishing}, next: ${next?.component?.className}")
        // Building MainActivity from that very intent gives it any extras the splash screen set.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        val root = main.window.decorView
        printTexts(root)
        // The decor view has its laid-out size only after setup and idling, so a bitmap of that
        // size holds the whole window.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/screen.png")
    }

    /**
     * Depth first; a hidden view is skipped along with all its children, and Buttons print too,
     * since they are TextViews.
     */
    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
