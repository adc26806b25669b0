/*
 * Shows the about screen from the fragment_about layout as its own activity, and closes it when
 * the user drags the HaulerView far enough to dismiss it.
 */
package com.quaveza.tommys.ui.main

import android.os.Bundle
import com.quaveza.tommys.R
import com.quaveza.tommys.ui.base.BaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.obvozo.hauler.HaulerView

class AboutUsActivity : BaseActivity() {

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var haulerView: HaulerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_about)

        firebaseAnalytics = Firebase.analytics

        haulerView = findViewById(R.id.haulerView)
        // Dragging the view away ends the activity and returns to the screen that started it, such
        // as MainActivity after its about-us link.
        haulerView.setOnDragDismissedListener {
            finish()
        }
    }
}
