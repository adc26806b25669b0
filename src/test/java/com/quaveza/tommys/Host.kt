package com.quaveza.tommys

import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric

/** Android starts the manifest's providers before the app; Robolectric leaves that to the test. */
fun startFirebaseProvider() {
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.quaveza.tommys.firebaseinitprovider")
}
