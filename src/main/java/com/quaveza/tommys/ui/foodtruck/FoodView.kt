/*
 * Callbacks a view model uses to ask its screen to call or mail.
 */
package com.quaveza.tommys.ui.foodtruck

import com.quaveza.tommys.ui.base.BaseView

interface FoodView : BaseView {
    fun callPhone()
    fun sendMail()
}
