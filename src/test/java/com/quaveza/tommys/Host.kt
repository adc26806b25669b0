package com.quaveza.tommys

import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import java.net.ServerSocket

/**
 * Android starts the manifest's providers before the app; Robolectric leaves that to the test.
 * Firebase's servers can't be had: its https calls go to a closed local port and fail at once.
 */
fun startFirebaseProvider() {
    System.setProperty("https.proxyHost", "127.0.0.1")
    System.setProperty("https.proxyPort", ServerSocket(0).use { it.localPort }.toString())
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.quaveza.tommys.firebaseinitprovider")
}
