/*
 * Shows the about screen by inflating its data-binding layout and binding a view model whose view
 * callbacks point at this fragment.
 */
package com.quaveza.tommys.ui.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.quaveza.tommys.R
import com.quaveza.tommys.databinding.FragmentAboutBinding
import com.quaveza.tommys.ui.base.BaseFragment
import com.quaveza.tommys.ui.base.BaseVM
import com.quaveza.tommys.ui.base.BaseView

class AboutFragment : BaseFragment(),BaseView {
     lateinit var binding:FragmentAboutBinding
    companion object {

        fun newInstance() = AboutFragment()

    }
    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?,  savedInstanceState: Bundle?):
            View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_about, container, false)
        // A new BaseVM replaces the one copied from the host in BaseFragment.onCreate, so the
        // binding gets a separate instance; context!! throws if the fragment is not attached.
        vm =BaseVM(context!!,this)
        binding.vm=vm
        return binding.root
    }
}
