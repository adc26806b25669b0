/*
 * Shared helpers for the main-screen tests. launchMain starts Firebase, builds MainActivity
 * through its lifecycle and drains the main looper. tap clicks a bottom-bar item and drains the
 * looper again, so fragment transactions posted to it have run before the container is read.
 */
package com.quaveza.tommys.ui.main

import android.os.Looper
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarItemView
import com.quaveza.tommys.R
import com.quaveza.tommys.startFirebaseProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun launchMain(): MainActivity {
    startFirebaseProvider()
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}

/** Taps the bottom bar's item view for [itemId]; returns the fragment then in the container. */
fun MainActivity.tap(itemId: Int): Fragment? {
    // first throws if no item view has that id.
    findViewById<BottomNavigationView>(R.id.bottomNavView).touchables
        .filterIsInstance<NavigationBarItemView>().first { it.itemData.itemId == itemId }.performClick()
    idle()
    return supportFragmentManager.findFragmentById(R.id.container)
}
