/*
 * Lets fragments hosted by a BaseActivity share the host's view model and pass toasts, navigation
 * and permission checks to it.
 */
package com.quaveza.tommys.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() , BaseView {
    var vm: BaseVM? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies whatever the host's viewModel holds at this moment, so the fragment shares the
        // host's instance.
        vm=baseActivity().viewModel
    }
    override fun showActionBar() {
        TODO("not implemented")
    }
    override fun hideActionBar() {
        TODO("not implemented")
    }
    fun baseActivity(): BaseActivity {
        // Throws if the fragment is detached, leaving activity null, or if its host is not a
        // BaseActivity.
        return activity!! as BaseActivity
    }
    override fun showProgress() {
        TODO("not implemented")
    }

    override fun showToast(msg: String) {
        baseActivity().showToast(msg)
    }
    override fun startNewIntent(intent: Intent) {
        baseActivity().startNewIntent(intent)
    }

    override fun hideProgress() {
        TODO("not implemented")
    }

    override fun isConnected(): Boolean {
        TODO("not implemented")
    }

    override fun openMain() {
        TODO("not implemented")
    }
    override fun checkPermission(context: Context): Boolean {
        return baseActivity().checkPermission(context)
    }
    override fun checkLocationPermission(): Boolean {
        var isLocation:Boolean?=null
        // The host is asked only while the fragment has a context; otherwise isLocation stays null
        // and the !! below throws.
        context?.let {
            isLocation= baseActivity().checkLocationPermission()
        }

       return isLocation!!
    }
}
