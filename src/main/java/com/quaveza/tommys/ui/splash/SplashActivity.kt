/*
 * Sets up the splash screen by inflating its data-bound layout, then creating a BaseVM with this
 * activity as both context and view. It binds that model to the layout and calls performAction
 * once.
 */
package com.quaveza.tommys.ui.splash

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.quaveza.tommys.R
import com.quaveza.tommys.databinding.ActivitySplashBinding
import com.quaveza.tommys.ui.base.BaseActivity
import com.quaveza.tommys.ui.base.BaseVM
import com.quaveza.tommys.ui.base.BaseView

class SplashActivity : BaseActivity(), BaseView {

    private lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= DataBindingUtil.setContentView(this, R.layout.activity_splash)
        // Fills the viewModel property inherited from BaseActivity; the later non-null assertion
        // depends on this assignment.
        viewModel = BaseVM(this, this)
        binding.viewModel = viewModel
        // Runs after the binding has its model, so the layout is already bound when the action
        // starts.
        viewModel!!.performAction()
    }

}
