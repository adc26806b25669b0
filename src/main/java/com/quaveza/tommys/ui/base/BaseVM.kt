/*
 * Holds the screen's context and BaseView callback, supplies fixed menu lists for binding, and
 * schedules a delayed hand-off to the view's openMain. Each list getter builds a new ArrayList on
 * every call, and the calorie counts live inside the display text rather than as separate numbers.
 */
package com.quaveza.tommys.ui.base

import android.content.Context
import android.os.Handler
import android.text.Html

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel

open class BaseVM (context: Context, view: BaseView): ViewModel() {
    val view:BaseView
    val context:Context
     init {
         this.context=context
         this.view=view
    }

    // Opens the main screen after a three second delay
    fun performAction(){
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread; the callback then runs on that same thread.
        Handler().postDelayed(
            {
                view.openMain()
            }, 3000)
    }
    /**
     * A nested holder whose visible flag starts false and notifies bound views whenever it
     * changes.
     */
    class BooleanObserver {
        val visible: ObservableBoolean = ObservableBoolean(false)
    }


    fun getMenu():List<String>{
        var menu = ArrayList<String>()
        menu.add("Hamburger (460 calories)")
        menu.add("Cheeseburger (530 calories)")
        menu.add("Double Hamburger (650 calories)")
        menu.add("Double Cheeseburger (710 calories)")
        menu.add("Triple Hamburger (820 calories)")
        menu.add("Triple Cheeseburger (950 calories)")
        menu.add("Caliente Burger (780 calories)")
        menu.add("Caliente Classic (480 calories)")
        menu.add("Chili Hot Dog (510 calories)")
        menu.add("Chili Hot Dog w/ Cheese (570 calories)")
        menu.add("Chili Tamale (450 calories)")
        menu.add("Chili Boat (440 calories)")
        menu.add("Fries (680 calories)")
        menu.add("Cheese Fries (800 calories)")
        menu.add("Chili Fries (860 calories)")
        menu.add("Chili Cheese Fries (920 calories)")
        return menu
    }

    fun getchilitogo():List<String>{
        var chillito = ArrayList<String>()
        chillito.add("8oz (480 calories)")
        chillito.add("12oz (720 calories)")
        chillito.add("32oz (1920 calories)")
        return chillito
    }
    fun getsoftDrink():List<String>{
        var softDrink = ArrayList<String>()
        // Calling toString on the parsed HTML keeps only the text, so this header entry is plain
        // like the others and its bold tags do not reach the list.
        softDrink.add(Html.fromHtml("<b>Pepsi Products</b>", 0).toString())
        softDrink.add("Coffee (5 calories)")
        softDrink.add("Milk (210 calories)")
        softDrink.add("Bottle Waters (0 calories)")
        return softDrink
    }
    fun getBreakfast():List<String>{
        var breakfast = ArrayList<String>()
        breakfast.add("Sausage & Egg Sandwich (630 calories)")
        breakfast.add("Sausage & Egg Sandwich with Cheese (700 calories)")
        breakfast.add("Breakfast Burrito (980 calories)")
        breakfast.add("Hash Browns (70 calories)")
        return breakfast
    }
}
