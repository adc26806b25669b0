/*
 * Hosts the store screen. The fragment inflates a data-bound layout and hands it a StoreViewModel
 * that holds this fragment as its StoreView listener. It also reacts to one permission result by
 * showing a toast when that permission is denied or the request is cancelled.
 */
package com.quaveza.tommys.ui.store

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.quaveza.tommys.R
import com.quaveza.tommys.databinding.StoreFragmentBinding
import com.quaveza.tommys.ui.base.BaseFragment

class StoreFragment : BaseFragment(), StoreView  {

    companion object {
        fun newInstance() = StoreFragment()
    }

    private lateinit var binding:StoreFragmentBinding
    private lateinit var viewModel: StoreViewModel

    override fun onCreateView(
        inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.store_fragment, container, false)
        // context!! throws if the fragment is not attached. That cannot happen while onCreateView
        // runs as part of normal fragment creation.
        viewModel = StoreViewModel(context!!,this)
        binding.viewModel = viewModel
        return binding.getRoot()
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only request code 42 is handled; results for any other code are ignored.
        when (requestCode) {
            42 -> {
                // An empty grantResults array means the request was cancelled, so a cancellation
                // gets the same toast as a denial.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("Please accapt permission for call")
                }
            }
        }
    }
}
