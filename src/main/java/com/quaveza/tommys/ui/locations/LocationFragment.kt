/*
 * Runs a map screen whose view model is built in onActivityCreated with this fragment as its
 * LocationView, so the view model reaches the text, direction image and map through the accessors
 * here. After setup, the fragment asks for fine and coarse location through Dexter. Once both are
 * granted and a provider is on, the view model centers on the current location; otherwise the user
 * may pick a fixed fallback location. Settings results and the rationale-free permission request
 * go through the activity, so their results return there.
 */
package com.quaveza.tommys.ui.locations

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import com.quaveza.tommys.R
import com.quaveza.tommys.databinding.LocationFragmentBinding
import com.quaveza.tommys.ui.base.BaseFragment
import com.quaveza.tommys.ui.locationInfo.LocationinfoActivity
import com.quaveza.tommys.utils.constants.Constant
import com.google.android.gms.maps.SupportMapFragment
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

class LocationFragment : BaseFragment(), LocationView {

    /**
     * Set in onCreateView; locText and imgDirection read it, so they must not be called before the
     * view exists.
     */
    lateinit var binding: LocationFragmentBinding
    /**
     * Found as the child fragment with id map; stays null before onActivityCreated or if that
     * lookup fails.
     */
    var mapFragment: SupportMapFragment? = null
    private lateinit var locationManager: LocationManager
    /**
     * Set true when every requested permission is granted and false when any is permanently
     * denied; a plain denial leaves the previous value.
     */
    var isPermissionGranted: Boolean = false
    /**
     * Only this fine permission is requested in requestLocationPermission, unlike the
     * fine-plus-coarse request in checkPremisstion.
     */
    val locationPermission = Manifest.permission.ACCESS_FINE_LOCATION


    companion object {
        fun newInstance(): LocationFragment {
            return LocationFragment()
        }
    }

    override fun locText(): TextView {
        return binding.tvLoc
    }

    override fun imgDirection(): ImageView {
        return binding.imgDirection
    }

    /**
     * Relies on onActivityCreated having found the map fragment; it throws while the field is
     * still null.
     */
    override fun mapFragment(): SupportMapFragment {

        return mapFragment!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.location_fragment, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model must exist before the binding gets it and before checkPremisstion casts
        // vm in its callbacks.
        vm = LocationViewModel(baseActivity(), this)
        binding.viewModel = vm as LocationViewModel


        mapFragment = childFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment

        // Assigned before checkPremisstion because the permission listener reads provider state
        // from it.
        locationManager = activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager


        checkPremisstion()


    }


    fun checkPremisstion() {
        Dexter.withActivity(activity)
            .withPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // Granted permissions are not enough: the network or the GPS provider must
                    // also be enabled.
                    if (report.areAllPermissionsGranted()) {
                        isPermissionGranted = true
                        var isLocationEnabled =
                            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        if (!isLocationEnabled) {

                            // With permission but no provider on, the user either opens the system
                            // location settings or falls back to a fixed location.
                            AlertDialog.Builder(context!!)
                                .setMessage("Need location permission to get current place")
                                .setPositiveButton(android.R.string.ok,
                                    DialogInterface.OnClickListener { dialogInterface, i ->
                                        try {
                                            val intent =
                                                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                            // Started from the activity, so the result for code
                                            // 101 reaches the activity's onActivityResult, not
                                            // this fragment's.
                                            activity!!.startActivityForResult(intent, 101);
                                        } catch (ex: Exception) {
                                            Log.e("openSettings_Location: ", " " + ex)
                                        }
                                    })
                                .setNegativeButton(android.R.string.cancel,
                                    DialogInterface.OnClickListener { dialogInterface, i ->
                                        var location = Location("")
                                        // Setting latitude
                                        location.setLatitude(34.069558)
                                        // Setting longitude
                                        location.setLongitude(-118.276461)
                                        (vm as LocationViewModel).showDefaultLocation(location)
                                    })
                                .show()
                        }else{
                            (vm as LocationViewModel).currentLocation(mapFragment!!)
                        }
                        Log.e("checkPremisstion   ", " areAllPermissionsGranted")
                    }
                    // A permanent denial only clears the flag; this path shows no dialog and no
                    // fallback location.
                    if (report.isAnyPermissionPermanentlyDenied) {
                        isPermissionGranted = false
                        Log.e("checkPremisstion    ", " isAnyPermissionPermanentlyDenied")
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Goes straight on to the system prompt without showing any explanation first.
                    token.continuePermissionRequest()
                    Log.e("checkPremisstion   ", " continuePermissionRequest")
                }
            })

            .check()
    }


    override fun openLocationDetail() {
        // Started from the fragment, so request code 2 comes back to this fragment's
        // onActivityResult.
        startActivityForResult(Intent(context, LocationinfoActivity::class.java), 2)
    }

    /**
     * Lets the view model ask again for fine location; an explanation dialog comes first only when
     * the system says a rationale is due.
     */
    override fun requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                context as Activity,
                locationPermission
            )
        ) {
            // Cancelling gives the same fixed fallback location as declining location settings in
            // checkPremisstion.
            AlertDialog.Builder(context!!)
                .setMessage("Need location permission to get current place")
                .setPositiveButton(android.R.string.ok,
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        ActivityCompat.requestPermissions(
                            context as Activity,
                            arrayOf(locationPermission),
                            Constant.REQUEST_LOCATION_PERMISSION
                        )
                    })
                .setNegativeButton(android.R.string.cancel,
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        var location = Location("")
                        // Setting latitude
                        location.setLatitude(34.069558)
                        // Setting longitude
                        location.setLongitude(-118.276461)
                        (vm as LocationViewModel).showDefaultLocation(location)
                    })
                .show()
        } else {
            // Requested through the activity, so the result for this code goes to the activity's
            // permission callback.
            activity!!.requestPermissions(arrayOf(locationPermission), Constant.REQUEST_LOCATION_PERMISSION)
        }
    }

}
