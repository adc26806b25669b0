/*
 * Turns click handlers that take the clicked View into calls on the FoodView it was built with.
 */
package com.quaveza.tommys.ui.foodtruck

import android.content.Context
import android.view.View
import com.quaveza.tommys.ui.base.BaseVM

class FoodTruckViewModel(context: Context, val foodView: FoodView) : BaseVM(context,foodView) {

    fun makeCall(view: View){
        foodView.callPhone()
    }

    fun sendEmail(view: View){
        foodView.sendMail()
    }
}
