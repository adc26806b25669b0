/*
 * Opens two fixed store pages in a Chrome Custom Tab coloured with the app's primary colour. Each
 * click handler builds its own intent, and the handlers differ only in URL and log tag.
 */
package com.quaveza.tommys.ui.store

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import com.quaveza.tommys.R

/**
 * The context passed here is the one used for both the colour lookup and the tab launch.
 */
class StoreViewModel(var context: Context,var listener: StoreView): ViewModel() {


    fun onGearClick(view: View){
        try {
            var builder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
            var customTabsIntent: CustomTabsIntent = builder.build()
            // Pinning the package means the tab opens only in Chrome. If Chrome is missing,
            // launchUrl throws, and the catch below logs that instead of crashing.
            customTabsIntent.intent.setPackage("com.android.chrome")
            customTabsIntent.launchUrl(context, Uri.parse("https://shop.example/online-store"))
        }catch (e: Exception){
            Log.e("onGearClick ", e.toString())
        }
    }

    fun onChiliClick(view: View){
        try {
            var builder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
            var customTabsIntent: CustomTabsIntent = builder.build()
            customTabsIntent.intent.setPackage("com.android.chrome")
            customTabsIntent.launchUrl(context, Uri.parse("https://shop.example/chili-to-go"))
        }catch (e: Exception){
            Log.e("onChiliClick ", e.toString())
        }
    }

}
