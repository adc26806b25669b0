/*
 * Supplies map marker info-window contents. The view comes from the marker_icon layout, with the
 * image hidden and the address text showing the marker's title and snippet on two lines.
 */
package com.quaveza.tommys.utils.cluster

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quaveza.tommys.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class CustomInfoWindowGoogleMap(var context: Context) : GoogleMap.InfoWindowAdapter {

    override fun getInfoContents(marker: Marker?): View? {
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException. A fresh view is inflated on every call.
        val mWindow = (context as Activity).getLayoutInflater().inflate(R.layout.marker_icon, null)
        val ivIcon = mWindow.findViewById<ImageView>(R.id.m_icon)
        ivIcon.visibility = View.GONE

        val tvSubTitle = mWindow.findViewById<TextView>(R.id.tv_address)
        tvSubTitle.visibility = View.VISIBLE
        // With a null marker, Kotlin string concatenation produces "null\nnull".
        tvSubTitle.text = marker?.title + "\n" + marker?.snippet
        return mWindow
    }

    /**
     * Returning null tells GoogleMap to keep its default window frame and fill it from
     * getInfoContents.
     */
    override fun getInfoWindow(marker:Marker?): View? {
      return null
    }
}
