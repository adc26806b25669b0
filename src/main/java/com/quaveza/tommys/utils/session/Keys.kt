/*
 * Preference file name and keys SessionManager uses: a night mode flag and two int dialog
 * settings.
 */
package com.quaveza.tommys.utils.session

class Keys {

    companion object {
        const val PREF_NAME = "com.quaveza.tommys"
        const val NIGHT_MODE = "NIGHT_MODE"
        const val FIFTY_PERCENT_OFFER_DIALOG = "FIFTY_PERCENT_OFFER_DIALOG"
        const val ORDER_ONLINE_DIALOG = "ORDER_ONLINE_DIALOG"
    }
}
