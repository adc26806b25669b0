/*
 * Hosts the food truck screen: it inflates the data-bound layout and hands itself to a
 * FoodTruckViewModel as the FoodView, so the view model's click handlers call back into sendMail
 * and callPhone here. Mail goes to an email app picked by the system, and calling dials directly
 * once the CALL_PHONE permission is held.
 */
package com.quaveza.tommys.ui.foodtruck

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import com.quaveza.tommys.R
import com.quaveza.tommys.databinding.FragmentFoodTruckBinding
import com.quaveza.tommys.ui.base.BaseFragment

class FoodTruckFragment : BaseFragment(), FoodView {

    companion object {
        fun newInstance() = FoodTruckFragment()
    }

    lateinit var binding: FragmentFoodTruckBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_food_truck, container, false)
        // Passing this fragment as the FoodView is what routes the layout's clicks back to
        // sendMail and callPhone.
        vm= FoodTruckViewModel(context!!, this)
        binding.viewModel = vm as FoodTruckViewModel
        return binding.root
    }

    override fun sendMail() {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:catering@company.example") // only email apps should handle this
        intent.putExtra(Intent.EXTRA_SUBJECT, "Add Subject here")
        // When no app can handle the mailto intent, resolveActivity gives null and the tap does
        // nothing, instead of startActivity throwing.
        if (intent.resolveActivity(context!!.packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun callPhone() {

        if (context?.let { checkPermission(it) }!!) {
                val uri = Uri.parse("tel:1-555-010-0199")
                startActivity(Intent(Intent.ACTION_CALL,uri))

        } else {
            // The request goes through the hosting activity, so its permission result is delivered
            // to that activity.
            ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.CALL_PHONE),42)
        }

    }

}
