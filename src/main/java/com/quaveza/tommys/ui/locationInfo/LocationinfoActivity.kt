/*
 * Shows one restaurant's details from a sticky MessageEvent on EventBus and lets the user get
 * driving directions, call the restaurant or go back. The activity is registered on the bus only
 * between onStart and onStop. Because the subscription is sticky, an event posted before this
 * screen opened is still delivered when it registers. The event is kept on the binding, and
 * startNavigation and callTommy later read its position and phone from there. Clicks arrive
 * through LocationinfoViewModel, which calls the LocationinfoView methods implemented here.
 */
package com.quaveza.tommys.ui.locationInfo

import android.Manifest
import android.content.Intent
import android.content.Intent.ACTION_CALL
import android.content.Intent.ACTION_VIEW
import android.net.Uri
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.quaveza.tommys.R
import com.quaveza.tommys.databinding.ActivityLocationInfoBinding
import com.quaveza.tommys.event.MessageEvent
import com.quaveza.tommys.ui.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LocationinfoActivity : BaseActivity(), LocationinfoView {

    lateinit var binding: ActivityLocationInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,R.layout.activity_location_info)
        viewModel = LocationinfoViewModel(this, this)
        binding.viewModel = viewModel as LocationinfoViewModel



    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }



    /**
     * MAIN delivers on the UI thread, which the binding and Glide calls below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: MessageEvent){
        // Keeping the event on the binding lets the layout bind its fields and gives the
        // navigation and call actions their data.
        binding.event = event
        setImage(event.image)
           binding.tvResTitle.text = "Sample Grill ${event.mTitle}"
           binding.tvResAddress.text =  "${event.mSnippet}\n${event.mTitle} ${event.zipCode}"
    }

    override fun onBackPressed() {
        backToMap()
        super.onBackPressed()
    }

    override fun backToMap() {
         finish()
    }

    override fun startNavigation() {
        val dName = "To Sample Grill ${binding.event?.mTitle}, ${binding.event?.zipCode}"
        // Builds a Google Maps directions link from the current location (saddr) to the restaurant
        // position (daddr), with the label appended in parentheses; ACTION_VIEW lets any app that
        // handles the link open it.
        val uri = "http://maps.google.com/maps?saddr=${binding.event?.currentLocation?.latitude},${binding.event?.currentLocation?.longitude}&daddr=${binding.event?.mPosition?.latitude},${binding.event?.mPosition?.longitude} ($dName)"
        val localIntent = Intent(ACTION_VIEW, Uri.parse(uri))

        startActivity(localIntent)
    }

    override fun callTommy() {

        // ACTION_CALL dials without asking the user, which is why the permission is needed;
        // without it, only the CALL_PHONE request is made on this tap.
        if (checkPermission(this)) {
            val uri = Uri.parse("tel:${binding.event?.phone}")
            startActivity(Intent(ACTION_CALL,uri))

        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE),42)
        }

    }

    /**
     * Maps the event's image name to a bundled drawable. An empty name shows the placeholder, and
     * a name with no branch loads nothing, so ivRest keeps whatever it showed before.
     */
    fun setImage(photo: String){
    when(photo) {
        "" -> {
            Glide.with(this).load(R.drawable.restaurant_placeholder).into(binding.ivRest)
        }
        "restaurant-riverside" -> {
            Glide.with(this).load(R.drawable.restaurant_riverside).into(binding.ivRest)
        }
        "restaurant-montclair" -> {
            Glide.with(this).load(R.drawable.restaurant_montclair).into(binding.ivRest)
        }
        "restaurant-el-monte" -> {
            Glide.with(this).load(R.drawable.restaurant_el_monte).into(binding.ivRest)
        }
        "restaurant-long-beach" -> {
            Glide.with(this).load(R.drawable.restaurant_long_beach).into(binding.ivRest)
        }
        "restaurant-los-angeles" -> {
            Glide.with(this).load(R.drawable.restaurant_los_angeles).into(binding.ivRest)
        }
        "restaurant-simi-valley" -> {
            Glide.with(this).load(R.drawable.restaurant_simi_valley).into(binding.ivRest)
        }
        "restaurant-valencia" -> {
            Glide.with(this).load(R.drawable.restaurant_valencia).into(binding.ivRest)
        }
        "restaurant-city-of-industry" -> {
            Glide.with(this).load(R.drawable.restaurant_city_of_industry).into(binding.ivRest)
        }

        "restaurant-eagle-rock" -> {
            Glide.with(this).load(R.drawable.restaurant_eagle_rock).into(binding.ivRest)
        }
        "restaurant-westminster" -> {
            Glide.with(this).load(R.drawable.restaurant_westminster).into(binding.ivRest)
        }

    }
    }
}
