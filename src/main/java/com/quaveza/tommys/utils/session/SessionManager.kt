/*
 * Wraps one private SharedPreferences file with typed reads and three writers, each bound to a
 * fixed key and applied asynchronously. A companion holds a single shared instance; sharedInstance
 * must run before instance is read, or the lateinit access throws.
 */
package com.quaveza.tommys.utils.session

import android.content.Context
import android.content.SharedPreferences

class SessionManager(val context: Context) {

    var sharedPref: SharedPreferences = context.getSharedPreferences(Keys.PREF_NAME, Context.MODE_PRIVATE)
    var editor: SharedPreferences.Editor? = null

    /**
     * Unset booleans, such as night mode before the first save, read as false.
     */
    fun getBoolean(key: String) = sharedPref.getBoolean(key, false)

    /**
     * Missing keys read as 1, so an unsaved dialog setting returns 1 rather than 0.
     */
    fun getInt(key: String) = sharedPref.getInt(key, 1)

    fun save(value: Boolean) {
        editor = sharedPref.edit()
        editor!!.putBoolean(Keys.NIGHT_MODE, value)
        editor!!.apply()
    }

    fun save_Offer(value: Int) {
        editor = sharedPref.edit()
        editor!!.putInt(Keys.FIFTY_PERCENT_OFFER_DIALOG, value)
        editor!!.apply()
    }

    fun save_Order(value: Int) {
        editor = sharedPref.edit()
        editor!!.putInt(Keys.ORDER_ONLINE_DIALOG, value)
        editor!!.apply()
    }

    companion object {
        lateinit var sharedPreferences: SessionManager
        val instance: SessionManager get() = sharedPreferences
        fun sharedInstance(context: Context) {
            sharedPreferences = SessionManager(context)
        }
    }
}
