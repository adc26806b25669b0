/*
 * Exposes click handlers that take the clicked View and pass each one to the LocationinfoView it
 * was given: directions, calling the restaurant and going back to the map.
 */
package com.quaveza.tommys.ui.locationInfo

import android.content.Context
import android.view.View
import com.quaveza.tommys.ui.base.BaseVM

class LocationinfoViewModel(context: Context, val listener: LocationinfoView) : BaseVM(context,listener) {


    fun drivingDirection(v: View){
        listener.startNavigation()
    }

    fun callTommys(v: View){
        listener.callTommy()
    }
    fun backtoMap(v: View){
        listener.backToMap()
    }

}
