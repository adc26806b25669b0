/*
 * Holds shared compile-time constants: a permission request code, string identifiers for fragments
 * and menu categories, and two web page URLs.
 */
package com.quaveza.tommys.utils.constants

class Constant {

    companion object {
        const val REQUEST_LOCATION_PERMISSION = 101
        const val ABOUT_FRAGMENT = "about_fragment"
        const val LOCATION_FRAGMENT = "location_fragment"
        const val MENU_FRAGMENT = "menu_fragment"
        const val FOODTRUCK_FRAGMENT = "foodtruck_fragment"
        const val STORE_FRAGMENT = "store_fragment"
        const val ORDER_ONLINE_FRAGMENT = "order_online_fragment"
        /**
         * Menu category keys are lowercase with no separators, as in chilitogo, so any compared
         * values must match exactly.
         */
        const val OUR_MENU = "menu"
        const val BREAKFAST = "breakfast"
        const val DRINKS = "drinks"
        const val CHILI_TO_GO = "chilitogo"
        const val AVAIL_AT_LOC = "availatloc"
        const val REGISTER_FORM_URL = "https://restaurant.example/giveaway-entry/"
        const val ORDER_ONLINE_URL = "https://restaurant.example/order-partner"
    }
}
