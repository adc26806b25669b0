/*
 * Actions the location details view model asks its screen to perform.
 */
package com.quaveza.tommys.ui.locationInfo

import com.quaveza.tommys.ui.base.BaseView

interface LocationinfoView : BaseView{
    fun startNavigation()
    fun callTommy()
    fun backToMap()
}
