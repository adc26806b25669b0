/*
 * Lets the location view model reach the screen's map, location text and direction image, open
 * details and request permission.
 */
package com.quaveza.tommys.ui.locations

import android.widget.ImageView
import android.widget.TextView
import com.quaveza.tommys.ui.base.BaseView
import com.google.android.gms.maps.SupportMapFragment

interface LocationView : BaseView{

    fun openLocationDetail()
    fun mapFragment(): SupportMapFragment
    fun locText(): TextView
    fun imgDirection(): ImageView
    fun requestLocationPermission()

}
