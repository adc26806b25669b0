/*
 * Callbacks a view model or fragment uses to reach its screen; BaseActivity implements them, and
 * BaseFragment forwards some to its host.
 */
package com.quaveza.tommys.ui.base

import android.content.Context
import android.content.Intent

interface BaseView {
    fun showProgress()
    fun showToast(msg:String)
    fun startNewIntent(intent: Intent)
    fun hideProgress()
    fun isConnected(): Boolean
    fun openMain()
    fun checkPermission(context: Context): Boolean
    fun checkLocationPermission():Boolean
    fun showActionBar()
    fun hideActionBar()
}
