/*
 * Runs the app's bottom-navigation shell. Each tab swaps a fragment into R.id.container through
 * loadFragment and logs a Firebase SELECT_ITEM event. onCreate first sets up the data binding and
 * BaseVM and starts on the Menu tab. It then raises a stored offer counter, shows an offer dialog
 * while the clock is before a fixed cutoff, subscribes to Firebase messaging and clears posted
 * notifications. The offer and order-online counters live in fields and are written through
 * SessionManager.sharedPreferences. One LocationFragment instance is kept so the
 * location-permission result handled here can reach its LocationViewModel, either to start
 * location services or to show a fixed fallback location.
 */
package com.quaveza.tommys.ui.main

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import com.quaveza.tommys.R
import com.quaveza.tommys.databinding.ActivityMainBinding
import com.quaveza.tommys.ui.base.BaseActivity
import com.quaveza.tommys.ui.base.BaseVM
import com.quaveza.tommys.ui.base.BaseView
import com.quaveza.tommys.ui.foodtruck.FoodTruckFragment
import com.quaveza.tommys.ui.locations.LocationFragment
import com.quaveza.tommys.ui.locations.LocationViewModel
import com.quaveza.tommys.ui.menu.MenuFragment
import com.quaveza.tommys.ui.orderonline.OrderOnlineFragment
import com.quaveza.tommys.ui.store.StoreFragment
import com.quaveza.tommys.utils.constants.Constant
import com.quaveza.tommys.utils.session.Keys
import com.quaveza.tommys.utils.session.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.ktx.messaging
import java.util.Calendar

class MainActivity : BaseActivity(), BaseView,
    BottomNavigationView.OnNavigationItemSelectedListener {

    private lateinit var binding: ActivityMainBinding
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private lateinit var llAboutUs: LinearLayout

    lateinit var notificationChannel: NotificationChannel
    lateinit var notificationManager: NotificationManager

    /**
     * In-memory copy of the offer-dialog counter. It is overwritten from preferences in onCreate,
     * and menu-tab selections and the dialog's register button raise it.
     */
    private var dailog_offerCount = 1

    /**
     * Never read from preferences, so it restarts at 1 for each new activity, and the first
     * order-online tap saves 2.
     */
    private var orderOnlineCount = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called before any SessionManager.sharedPreferences access in this class, including the
        // counter read further down in onCreate.
        SessionManager.sharedInstance(this)
        viewModel = BaseVM(this, this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.viewModel = viewModel

        initialUi()
        initView()
        onClicklistener()
        firebaseAnalytics = Firebase.analytics

        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The saved count is raised only while it is at most 3. A stored 3 becomes 4, while a
        // stored 4 stays 4. The dialog itself is gated by the time check, not by this count.
        dailog_offerCount = SessionManager.sharedPreferences.getInt(Keys.FIFTY_PERCENT_OFFER_DIALOG)
        if (dailog_offerCount <= 3) {
            dailog_offerCount++
            SessionManager.sharedPreferences.save_Offer(dailog_offerCount)
        }
        // Runs on every creation, so the offer dialog can appear on each launch until the cutoff
        // passes.
        check_date_time()
        get_FirebaseMessaging_Token()
        clear_notification_badge()
    }

    fun initialUi() {
        // The selection is set before the listener is attached, so onNavigationItemSelected does
        // not fire for it. That is why MenuFragment is loaded directly on the next lines.
        binding.bottomNavView.selectedItemId = R.id.navigation_menu
        binding.bottomNavView.setOnNavigationItemSelectedListener(this)
        loadFragment(R.id.container, MenuFragment.newInstance(), Constant.MENU_FRAGMENT)
    }

    fun initView() {
        llAboutUs = findViewById(R.id.llAboutUs)

    }

    fun onClicklistener() {

        llAboutUs.setOnClickListener {
            val intent = Intent(this, AboutUsActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Kept as one instance that is reused on every location-tab visit, unlike the other tabs,
     * which build a new fragment each time. The permission callback below needs this same
     * instance's vm.
     */
    var locationFragment: LocationFragment = LocationFragment.newInstance()

    /**
     * Returning true marks the tapped item as selected. An id not listed here falls through to
     * false, which leaves the current selection unchanged.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {

        when (menuItem.itemId) {
            R.id.navigation_order_online -> {
                loadFragment(
                    R.id.container,
                    OrderOnlineFragment.newInstance(),
                    Constant.ORDER_ONLINE_FRAGMENT
                )
                setAnalytics(
                    R.id.navigation_order_online.toString(),
                    Constant.ORDER_ONLINE_FRAGMENT
                )
                // Each visit raises the counter by one and saves it, for example 1 → 2 on the
                // first tap after launch.
                orderOnlineCount++
                SessionManager.sharedPreferences.save_Order(orderOnlineCount)
                return true
            }
            R.id.navigation_menu -> {
                loadFragment(R.id.container, MenuFragment.newInstance(), Constant.MENU_FRAGMENT)
                setAnalytics(
                    R.id.navigation_menu.toString(),
                    Constant.MENU_FRAGMENT
                )
                // Menu selections raise and save the offer count without any upper limit, unlike
                // the capped increase in onCreate.
                dailog_offerCount++
                SessionManager.sharedPreferences.save_Offer(dailog_offerCount)
                // Re-checks the cutoff, so switching back to Menu before the cutoff shows the
                // offer dialog again.
                check_date_time()
                return true
            }
            R.id.navigation_store -> {
                loadFragment(R.id.container, StoreFragment.newInstance(), Constant.STORE_FRAGMENT)
                setAnalytics(
                    R.id.navigation_store.toString(),
                    Constant.STORE_FRAGMENT
                )
                return true
            }
            R.id.navigation_location -> {
                loadFragment(
                    R.id.container,
                    locationFragment,
                    Constant.LOCATION_FRAGMENT
                )
                setAnalytics(
                    R.id.navigation_location.toString(),
                    Constant.LOCATION_FRAGMENT
                )
                return true
            }
            R.id.navigation_food_truck -> {
                loadFragment(
                    R.id.container,
                    FoodTruckFragment.newInstance(),
                    Constant.FOODTRUCK_FRAGMENT
                )
                setAnalytics(
                    R.id.navigation_food_truck.toString(),
                    Constant.FOODTRUCK_FRAGMENT
                )
                return true
            }
        }

        return false
    }

    /**
     * The item id is the tab's resource id turned into a decimal string, and the name is the
     * fragment tag constant passed to loadFragment.
     */
    private fun setAnalytics(id: String, name: String) {

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM) {
            param(FirebaseAnalytics.Param.ITEM_ID, id)
            param(FirebaseAnalytics.Param.ITEM_NAME, name)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Log.e("backPressed", "pressed")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        // Only the location request code is handled, and results for any other code are ignored.
        // The casts to LocationViewModel below throw if locationFragment.vm has another type.
        when (requestCode) {
            Constant.REQUEST_LOCATION_PERMISSION -> {

                // If request Is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty()
                ) {

                    // Permission is granted. Run App.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        // Only the first result is checked because a single permission is
                        // requested.
                        Toast.makeText(
                            this, "Permission granted",
                            Toast.LENGTH_LONG
                        ).show()

                        (locationFragment.vm as LocationViewModel).buildGoogleApiClient()
                    } else {
                        // Permission is denied. Show a dialog.

                        AlertDialog.Builder(this)
                            .setMessage("Need location permission to get current place")
                            .setPositiveButton(android.R.string.ok) { _, _ ->
                                ActivityCompat.requestPermissions(
                                    this,
                                    arrayOf(locationFragment.locationPermission),
                                    Constant.REQUEST_LOCATION_PERMISSION
                                )
                            }
                            .setNegativeButton(android.R.string.cancel) { _, _ ->

                                val mLocation = Location("")
                                // Fixed fallback coordinates, handed to showDefaultLocation when
                                // the user declines permission again. The Location gets an empty
                                // provider name.
                                mLocation.latitude = 34.069558
                                mLocation.longitude = -118.276461

                                (locationFragment.vm as LocationViewModel).showDefaultLocation(mLocation)
                            }
                            .show()
                    }

                } else {
                    // An empty result array means the request was interrupted, so only a toast is
                    // shown and no location work starts.
                    Toast.makeText(
                        this, "grantResults is empty",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }


    /**
     * Takes the current epoch time in milliseconds and compares it in seconds against a fixed
     * cutoff, showing the offer dialog only up to and including that second.
     */
    private fun check_date_time() {

        val current_time: Long = Calendar.getInstance().timeInMillis
        Log.e("check_date_time current_time", " $current_time")

        // Integer division drops the milliseconds, so 1621234740999 ms becomes 1621234740 s. That
        // value equals the cutoff, so the dialog still shows.
        val current_time1: Long = current_time / 1000
        Log.e("check_date_time current_time", " $current_time1")

        if (current_time1 <= 1621234740) {
            showOfferDialog()
        }
    }


    /**
     * Registers the default notification channel, then removes this app's posted notifications.
     * Any exception along the way is logged and not rethrown.
     */
    private fun clear_notification_badge() {

        try {

            val channelId = getString(R.string.default_notification_channel_id)
            val channelName = getString(R.string.app_name)
            val channelDescription = getString(R.string.app_name)

            // Channels exist only from API 26 (O) onward. Below that, the code skips straight to
            // cancelAll.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_LOW
                notificationChannel =
                    NotificationChannel(channelId, channelName, importance)
                notificationChannel.setShowBadge(true)
                notificationChannel.description = channelDescription
                notificationManager.createNotificationChannel(notificationChannel)
            }
            // Runs on every API level and on each creation of this activity, so opening the app
            // clears all notifications it had posted.
            notificationManager.cancelAll()
        } catch (ex: Exception) {
            Log.e("clear_notification_badge", " Exception: " + ex.localizedMessage)
        }
    }

    /**
     * Both calls are asynchronous Firebase tasks whose results only reach the log, so onCreate
     * does not wait for them.
     */
    private fun get_FirebaseMessaging_Token() {

        // Subscribes this install to the "broadcast" topic, so messages sent to that topic reach
        // the device.
        Firebase.messaging.subscribeToTopic("broadcast")
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.e("task.isSuccessful", " " + task.isSuccessful)
                } else {
                    Log.e("task.isSuccessful", " false ")
                }
            }

        // The token is fetched but neither stored nor sent anywhere. Success only logs that it
        // arrived.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.e(
                    "FirebaseMessaging",
                    "Fetching FCM registration token failed",
                    task.exception
                )
                return@addOnCompleteListener
            }

            Log.e("FirebaseMessaging token", " received")

        }
    }

    /**
     * Builds the offer dialog from the dailog_offer layout. Cancel only dismisses it, while
     * register also raises the saved offer count and opens RegisterActivity.
     */
    private fun showOfferDialog() {

        // No parent is passed because AlertDialog supplies the container once setView attaches the
        // view.
        val view = LayoutInflater.from(this).inflate(R.layout.dailog_offer, null)
        val dailog_offer = AlertDialog.Builder(this).setView(view).show()
        dailog_offer.setCancelable(true)

        val txtCancel = view.findViewById<AppCompatTextView>(R.id.txtCancel)
        val txtRegister = view.findViewById<AppCompatTextView>(R.id.txtRegister)

        txtCancel.setOnClickListener {
            dailog_offer.dismiss()
        }
        txtRegister.setOnClickListener {
            dailog_offer.dismiss()
            dailog_offerCount += 1
            SessionManager.sharedPreferences.save_Offer(dailog_offerCount)

            val intent = Intent(this, RegisterActivity::class.java)
            startActivity(intent)
        }
        dailog_offer.show()
    }

}
