/*
 * Shows a Google map of a fixed list of places, clustered into markers, and moves its camera
 * between the device location and the whole list. currentLocation starts the flow: it asks for the
 * map and, with fine permission, builds a GoogleApiClient. onMapReady and onConnected then meet
 * through the shared fields mMap, mLastLocation and clusterManager. A fix, or the lack of one,
 * ends in setUpClusterManager, which rebuilds every marker and fits the camera to them. The view's
 * buttons switch between the user-location view (showCurrentLovation) and the all-items view
 * (allLocClick), and an info window tap posts a sticky event and asks locationView to open the
 * detail view.
 */
package com.quaveza.tommys.ui.locations

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.quaveza.tommys.R
import com.quaveza.tommys.event.MessageEvent
import com.quaveza.tommys.ui.base.BaseVM
import com.quaveza.tommys.utils.cluster.CustomInfoWindowGoogleMap
import com.quaveza.tommys.utils.cluster.MapItem
import com.quaveza.tommys.utils.cluster.MarkerClusterRenderer
import com.quaveza.tommys.utils.constants.Constant
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalViewBasedAlgorithm

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

/**
 * Every map, location and cluster callback is on this one object, so they all read and write the
 * same fields. context is cast to Activity in setUpClusterManager and in the permission dialog, so
 * it must be an Activity.
 */
class LocationViewModel(context: Context, var locationView: LocationView) : BaseVM(context, locationView),
    OnMapReadyCallback, LocationListener, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    ClusterManager.OnClusterItemInfoWindowClickListener<MapItem> {

    /**
     * Created anew in each onConnected. It is lateinit, so reading it before the first connection
     * throws.
     */
    internal lateinit var mLocationRequest: LocationRequest
    /**
     * The fix that camera and event code read. It is set by onLocationChanged, by
     * buildGoogleApiClient when the client is already connected, or to the fixed point by
     * setUpClusterManager while still null.
     */
    internal var mLastLocation: Location? = null
    internal var mCurrLocationMarker: Marker? = null
    /**
     * Replaced by every buildGoogleApiClient call, which disconnects the previous client first.
     */
    internal var mGoogleApiClient: GoogleApiClient? = null
    /**
     * Created in currentLocation. onConnected and onLocationChanged pass this same object when
     * requesting and removing updates, so a removal matches the earlier request.
     */
    internal var mLocationCallback: LocationCallback? = null
    /**
     * Built in currentLocation and built again in onConnected before updates are requested.
     */
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Null until onMapReady, or the getMapAsync in showDefaultLocation, sets it. Map code either
     * checks it or uses !!.
     */
    private var mMap: GoogleMap? = null
    /**
     * Replaced on every setUpClusterManager call, after the old manager's items are cleared.
     */
    var clusterManager: ClusterManager<MapItem>? = null
    /**
     * The items last added to clusterManager. It stays empty until setUpClusterManager first runs,
     * so whenever it is non-empty clusterManager is set.
     */
    var items: ArrayList<MapItem> = arrayListOf()
    /**
     * Rebuilt by each setUpClusterManager call to hold every item position for the fit-to-bounds
     * camera move.
     */
    var builder: LatLngBounds.Builder? = null

    fun currentLocation(mapFragment: SupportMapFragment) {
        // getMapAsync calls onMapReady later, on the main thread, so mMap is still null when this
        // method returns.
        mapFragment.getMapAsync(this)
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

        // This is the callback handed to requestLocationUpdates and removeLocationUpdates. The pin
        // is moved through onLocationChanged, not through this callback, which ends the updates
        // at the first result.
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                mFusedLocationClient?.removeLocationUpdates(this)
            }
        }

        // Without fine permission the view is asked to request it, and no client is built here.
        // With it, a client is built now, and onMapReady later builds another that replaces it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationView.requestLocationPermission()
        } else {
            buildGoogleApiClient()
        }
    }

    @Synchronized
    fun buildGoogleApiClient() {
        // Disconnecting the old client first leaves only the newest client connecting.
        mGoogleApiClient?.disconnect()
        mGoogleApiClient = GoogleApiClient.Builder(context)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build()
        // connect() returns before the connection is made, and the last location can be read only
        // from a connected client. onConnected runs once it is ready and reads it.
        mGoogleApiClient!!.connect()
        // getLastLocation needs fine or coarse permission, so with neither the method stops here,
        // after connect() has already been called.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        if (mGoogleApiClient!!.isConnected) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient!!)
        }
    }

    /**
     * Moves the pin to the last known fix if there is one, else clusters around the fixed point,
     * then asks for updates. Updates are requested only with fine permission.
     */
    override fun onConnected(bundle: Bundle?) {
        // A new request on each connection. Its settings are applied after the last-location
        // branch and before the request is used.
        mLocationRequest = LocationRequest()
        val lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient!!)
        // onLocationChanged also builds the clusters, so while the map is ready both branches end
        // in setUpClusterManager. Before onMapReady neither branch touches the map.
        if (lastLocation != null) {
            // Set the current location pin
            onLocationChanged(lastLocation)
        } else {
            mMap?.let { setUpClusterManager(it) }
        }
        // Both intervals are in milliseconds, so updates are asked for about once a second, though
        // the callback removes itself after the first result.
        mLocationRequest.interval = 1000
        mLocationRequest.fastestInterval = 1000
        mLocationRequest.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
            // Looper.myLooper() is the looper of the thread running onConnected, so results are
            // delivered on that thread.
            mFusedLocationClient?.requestLocationUpdates(
                mLocationRequest,
                mLocationCallback,
                Looper.myLooper()
            )
        }
    }

    /**
     * Stores the fix, moves the camera to it at zoom 8 through changeMap, and rebuilds the
     * clusters. When setUpClusterManager passes its permission check, its own moves follow: first
     * to the fixed point, then to the marker bounds, and they replace the move to the fix.
     */
    override fun onLocationChanged(location: Location) {
        mLastLocation = location
        mCurrLocationMarker?.remove()
        changeMap(location)

        mMap?.let {
            setUpClusterManager(it)
        }
        // Stops the fused updates requested in onConnected, using the same mLocationCallback they
        // were requested with.
        if (mGoogleApiClient != null && mFusedLocationClient != null) {
            mFusedLocationClient?.removeLocationUpdates(mLocationCallback)
        }
    }

    /**
     * Only shows a short toast. Nothing here retries or rebuilds the client.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Toast.makeText(context, "connection failed", Toast.LENGTH_SHORT).show()
    }

    /**
     * Only shows a short toast. The suspended client is left as it is.
     */
    override fun onConnectionSuspended(i: Int) {
        Toast.makeText(context, "connection suspended", Toast.LENGTH_SHORT).show()
    }

    /**
     * Stores the map and styles it, then builds the Google API client. On API 23 and above, both
     * the styling and the client need fine permission first.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        // Below API 23, location permissions are granted at install, so that branch skips the
        // runtime check. isMyLocationEnabled needs the permission to be held.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Masking uiMode keeps only the night bits. Only UI_MODE_NIGHT_YES loads the night
                // style, so NO or UNDEFINED keep the default look. A null configuration gives a
                // null mode, which matches no branch.
                val mode = context.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK);
                when (mode) {
                    Configuration.UI_MODE_NIGHT_YES -> {
                        mMap!!.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_night))
                    }
                }
                mMap!!.isMyLocationEnabled = true
                val ui = mMap!!.uiSettings
                ui.isCompassEnabled = true
                mMap!!.setOnCameraMoveListener {
                }
            }
        } else {
            val mode = context.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK);
            when (mode) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    mMap!!.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_night))
                }
            }
            mMap!!.isMyLocationEnabled = true
            val ui = mMap!!.uiSettings
            ui.isCompassEnabled = true
            mMap!!.setOnCameraMoveListener {
            }
        }
        // Each call here disconnects mGoogleApiClient and connects a new client. Its onConnected
        // comes back through onLocationChanged now that mMap is set, and that is what first builds
        // the clusters.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                buildGoogleApiClient()
                mMap!!.isMyLocationEnabled = true

            }
        } else {
            buildGoogleApiClient()
            mMap!!.isMyLocationEnabled = true
        }
    }

    /**
     * Rebuilds clustering from scratch. A new ClusterManager and a new item list are created on
     * every call, and the previous manager's markers are cleared. Without any location permission
     * it returns before touching the map.
     */
    private fun setUpClusterManager(googleMap : GoogleMap ) {

        // The fixed point has the same coordinates as the first item in addItems and as the Cancel
        // fallback in showCurrentLovation.
        val myLocation : Location = Location("")
        myLocation.latitude = 34.069558
        myLocation.longitude = -118.276461

        // Both branches build the same position: the fixed point at zoom 8 with a 70 degree tilt.
        val cameraPosition = if (mLastLocation == null) {
            CameraPosition.Builder()
                .target(LatLng( myLocation.latitude,myLocation.longitude)).zoom(8f).tilt(70f).build()
        } else
            CameraPosition.Builder()
                .target(LatLng(myLocation.latitude,myLocation.longitude)).zoom(8f).tilt(70f).build()

        // With neither permission it returns before the map is touched, leaving the old
        // clusterManager and items in place.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
            return
        }
        mMap!!.isMyLocationEnabled = true
        val uiSettings = mMap!!.uiSettings
        uiSettings.isMyLocationButtonEnabled = false
        // 200 pixels of bottom padding move the map's center and controls up, leaving room at the
        // map's bottom edge.
        mMap!!.setPadding(0, 0, 0, 200)
        mMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        // Screen size in pixels comes from the Activity's display, so the cast throws if context
        // is not an Activity.
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The view-based algorithm clusters only the items inside the visible area. It is created
        // with a 0 by 0 size and then given the full screen size, not the map view's size.
        val viewBasedAlgorithm =
            NonHierarchicalViewBasedAlgorithm<MapItem>(0, 0)
        viewBasedAlgorithm.updateViewSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
        // Clearing and reclustering the old manager takes its markers off the map before the new
        // manager draws on the same map.
        clusterManager?.clearItems()
        clusterManager?.cluster()
        clusterManager = ClusterManager(context, googleMap)
        // The map's info window clicks go to the marker manager, which passes clicks on item
        // markers to the cluster manager and so to onClusterItemInfoWindowClick.
        mMap!!.setOnInfoWindowClickListener(clusterManager!!.markerManager)

        clusterManager!!.setOnClusterItemInfoWindowClickListener(this)
        // Item markers get their info window views from CustomInfoWindowGoogleMap.
        clusterManager!!.markerCollection.setInfoWindowAdapter(CustomInfoWindowGoogleMap(context))

        // Returning true consumes the tap, so the map skips its default handling, and the info
        // window is shown here instead.
        mMap!!.setOnMarkerClickListener { marker ->
            marker.showInfoWindow()
            true
        }
        clusterManager?.algorithm = viewBasedAlgorithm
        val renderer = MarkerClusterRenderer(context, googleMap, clusterManager!!)
        renderer.initIconGenerator()
        clusterManager!!.setRenderer(renderer)

        items = ArrayList()

        // On every camera idle the cluster manager reclusters for the new zoom and the visible
        // area.
        googleMap.setOnCameraIdleListener(clusterManager)
        // With no fix, the fixed point becomes mLastLocation. onClusterItemInfoWindowClick
        // dereferences it with !!.
        if (mLastLocation == null) {
            // Sets mLastLocation to the fixed point, so showCurrentLovation and
            // onClusterItemInfoWindowClick have a location later.
            mLastLocation = myLocation
            // The cast holds because addItems builds an ArrayList.
            items = addItems() as ArrayList<MapItem>
        } else {
            items = addItems() as ArrayList<MapItem>

            if (items.size == 0) {
                val lastPosition = addItems().size - 1
                for (position in 0..lastPosition) {
                    items.add(addItems().get(position))
                }
            }
        }
        clusterManager!!.addItems(items)

        // cluster() draws the items now instead of waiting for the first camera idle.
        clusterManager!!.cluster()

        // LatLngBounds.Builder.build() throws when nothing was included. items is never empty
        // here, because both branches above take the 34 entries from addItems.
        builder = LatLngBounds.Builder()
        for (item in items) {
            builder!!.include(item.position)
        }
        // For the 34 items, the bounds run in latitude from 32.832397 (San Diego) to 36.239972
        // (Craig) and in longitude from -119.213651 (Ventura) to -115.061232 (Boulder).
        val bounds = builder!!.build()
        // 100 is the padding in pixels kept between the bounds and the map's edges.
        val cu = CameraUpdateFactory.newLatLngBounds(bounds, 100)

        // newLatLngBounds without a size fails before the map has been laid out, so the bounds
        // move waits for the map-loaded callback. When that runs, its animation replaces the
        // zoom-8 one started above.
        mMap!!.setOnMapLoadedCallback(object : GoogleMap.OnMapLoadedCallback {
            override fun onMapLoaded() {
                mMap!!.animateCamera(cu)

            }
        })
    }

    /**
     * Builds a new list of the same 34 fixed map items on each call, in the order shown, with the
     * first one on the fixed point. Its runtime type is ArrayList, which the casts in
     * setUpClusterManager rely on.
     */
    private fun addItems(): List<MapItem> {
        val items = ArrayList<MapItem>()
        items.add(
            MapItem(
                "restaurant-los-angeles",
                LatLng(34.069558, -118.276461),
                "Los Angeles, CA","1001 EXAMPLE BLVD.", "90057", "(555) 010-1001"
            )
        )
        items.add(
            MapItem(
                ""  , LatLng(34.221674, -118.475759), "North Hills, CA","1002 EXAMPLE BLVD.", "91343", "(555) 010-1002"
            )
        )
        items.add(
            MapItem(
                "restaurant-eagle-rock" ,
                LatLng(34.139637,-118.204536), "Eagle Rock, CA","1003 EXAMPLE BLVD.", "90041", "(555) 010-1003"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(34.189718, -118.320401), "Burbank, CA","1004 EXAMPLE BLVD.", "91504", "(555) 010-1004"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(34.254698,-118.298382), "Tujunga, CA","1005 EXAMPLE BLVD.", "91042", "(555) 010-1005"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(33.716495, -117.971173), "Fountain Valley, CA","1006 EXAMPLE BLVD.", "92708", "(555) 010-1006"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(34.186897,-118.451065), "Van Nuys, CA","1007 EXAMPLE BLVD.", "91401", "(555)010-1007"
            )
        )
        items.add(
            MapItem(
                "restaurant-long-beach" ,
                LatLng(33.782865,-118.142311), "Long Beach, CA","1008 EXAMPLE BLVD.", "90804", "(555)010-1008"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(33.999541, -118.079041), "Pico Rivera, CA","1009 EXAMPLE BLVD.", "90660", "(555)010-1009"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(33.973681, -118.222136), "Huntington Park, CA","1010 EXAMPLE BLVD.", "90255", "(555) 010-1010"
            )
        )
        items.add(
            MapItem(
                "restaurant-westminster" ,
                LatLng(33.758851,-118.006782), "Westminster, CA","1011 EXAMPLE BLVD.", "92683", "(555) 010-1011"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(34.202201, -118.605742), "Canoga Park, CA","1012 EXAMPLE BLVD.", "91303", "(555) 010-1012"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(33.887205, -118.082764), "Norwalk, CA","1013 EXAMPLE BLVD.", "90650", "(555) 010-1013"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(34.102005, -118.317714), "Hollywood, CA","1014 EXAMPLE BLVD.", "90028", "(555) 010-1014"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(34.172423, -118.396721), "North Hollywood, CA","1015 EXAMPLE BLVD.", "91607", "(555) 010-1015"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(34.139797, -117.986635), "Monrovia, CA","1016 EXAMPLE BLVD.", "91016", "(555) 010-1016"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(34.854056,-117.083275), "Barstow, CA","1017 EXAMPLE BLVD.", "92311", "(555) 010-1017"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(34.012236,-117.688944), "Chino, CA","1018 EXAMPLE BLVD.", "91710", "(555) 010-1018"
            )
        )
        items.add(
            MapItem(
                    "restaurant-simi-valley" ,
                LatLng(34.262187,-118.795868), "Simi Valley, CA","1019 EXAMPLE BLVD.", "93065", "(555) 010-1019"
            )
        )
        items.add(
            MapItem(
                    "restaurant-valencia" ,
                 LatLng(34.432496, -118.590713), "Valencia, CA","1020 EXAMPLE BLVD.", "91355", "(555) 010-1020"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(33.844419,-117.537138), "Corona, CA","1021 EXAMPLE BLVD.", "92881", "(555) 010-1021"
            )
        )
        items.add(
            MapItem(
                    "restaurant-el-monte" ,
                LatLng(34.067339,-118.026525), "El Monte, CA","1022 EXAMPLE BLVD.", "91732", "(555) 010-1022"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(34.148992, -117.120977), "Pasadena, CA","1023 EXAMPLE BLVD.", "91106", "5550101023"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(34.602164, -118.144271), "Palmdale, CA","1024 EXAMPLE BLVD.", "93551", "(555) 010-1024"
            )
        )
        items.add(
            MapItem(
                    "restaurant-riverside" ,
                LatLng(32.832397, -117.158665), "San Diego, CA","1025 EXAMPLE BLVD.", "92111", "(555) 010-1025"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(33.914542, -117.324192), "Riverside, CA","1026 EXAMPLE BLVD.", "92508", "(555) 010-1026"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(36.003967, -115.117581), "Henderson, NV","1027 EXAMPLE BLVD.", "89052", "(555) 010-1027"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(33.614996, -117.705187), "Lake Forest, CA","1028 EXAMPLE BLVD.", "92630", "(555) 010-1028"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(36.108839,-115.061232), "Boulder, NV","1029 EXAMPLE BLVD.", "89112", "(555) 010-1029"
            )
        )
        items.add(
            MapItem(
                    "restaurant-ventura" ,
                LatLng(34.25354,-119.213651), "Ventura, CA","1030 EXAMPLE BLVD.", "93003", "(555) 010-1030"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(36.239972, -115.248635), "Craig, NV","1031 EXAMPLE BLVD.", "89129", "(555) 010-1031"
            )
        )
        items.add(
            MapItem(
                    "restaurant-montclair" ,
                LatLng(34.069558,-117.688994), "Montclair, CA","1032 EXAMPLE BLVD.", "91763", "(555) 010-1032"
            )
        )
        items.add(
            MapItem(
                    "restaurant-city-of-industry" ,
                LatLng(33.995035,-117.920616), "City of Industry, CA","1033 EXAMPLE BLVD.", "91748", "(555) 010-1033"
            )
        )
        items.add(
            MapItem(
                ""  ,
                LatLng(33.917589, -117.968323), "La Habra, CA","1034 EXAMPLE BLVD.", "90650", "(555) 010-1034"
            )
        )


        return items
    }


    /*-- Show Current Location --*/
    fun showCurrentLovation(v: View) {
        // Without any location permission a dialog asks for both. OK requests them, and the
        // Activity receives the result. Cancel falls back to the fixed point.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            AlertDialog.Builder(context)
                .setMessage("Need location permission to get current place")
                .setPositiveButton(android.R.string.ok, object : DialogInterface.OnClickListener{
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        ActivityCompat.requestPermissions(
                            context as Activity,
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ),
                            Constant.REQUEST_LOCATION_PERMISSION
                        )
                    }

                })
               .setNegativeButton(android.R.string.cancel, object : DialogInterface.OnClickListener{
                   override fun onClick(p0: DialogInterface?, p1: Int) {
                       val myLocation : Location = Location("")
                       myLocation.latitude = 34.069558
                       myLocation.longitude = -118.276461
                       // Cancel shows the same fixed point that setUpClusterManager falls back on.
                       showDefaultLocation(myLocation)

                       v.setBackgroundResource(R.drawable.circle_white)
                   }

                })
                .show()
        } else {
            // With a location permission it switches to the user-location view: the button turns
            // red with a white tint, the label shows, and every item is taken off the cluster
            // manager.
            v.setBackgroundResource(R.drawable.circle_red)
            locationView.imgDirection().setColorFilter(Color.argb(255, 255, 255, 255))
            locationView.locText().setVisibility(View.VISIBLE)

            // items is non-empty only after setUpClusterManager has set clusterManager, so the !!
            // holds. removeItem alone does not redraw; the markers go once the camera animation
            // below ends and the idle listener reclusters.
            if (items.size != 0) {
                val lastPosition = items.size - 1
                for (position in 0..lastPosition) {
                    clusterManager!!.removeItem(items.get(position))
                }
            }
            // Zoom 12 is closer than the zoom-8 overview. The camera stays put while mLastLocation
            // was never set by a fix or by setUpClusterManager.
            val lastLocation = mLastLocation ?: return
            val cameraPosition = CameraPosition.Builder()
                .target(LatLng(lastLocation.latitude, lastLocation.longitude)).zoom(12f).tilt(70f).build()
            // mMap is used with !!, so this branch expects the map to be ready by the time the
            // button is pressed.
            val uiSettings = mMap!!.uiSettings
            uiSettings.isMyLocationButtonEnabled = false
            mMap!!.setPadding(0, 0, 0, 200)
            mMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    /**
     * Moves the camera to the given location at zoom 8 with a 70 degree tilt, using the same
     * 200-pixel bottom padding and hidden my-location button as setUpClusterManager. It does
     * nothing before the map is ready.
     */
    fun changeMap(location: Location) {
        Log.e("bbnn", "ghhjjh")
        // check if map is created successfully or not
       if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
           ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
       }
        if (mMap != null) {
            mMap!!.uiSettings.isZoomControlsEnabled = false
            val latLong = LatLng(location.latitude, location.longitude)
            val cameraPosition = CameraPosition.Builder()
                .target(latLong).zoom(8f).tilt(70f).build()
            // The my-location layer needs a location permission. This method is reached through
            // onLocationChanged from onConnected, whose client is built only after a permission
            // check in currentLocation or onMapReady.
            mMap!!.isMyLocationEnabled = true
            val uiSettings = mMap!!.uiSettings
            uiSettings.isMyLocationButtonEnabled = false
            mMap!!.setPadding(0, 0, 0, 200)
            mMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }

    }

    /**
     * Returns to the all-items view: it resets the direction button to a white circle tinted with
     * textColor, hides the label, and rebuilds every marker, which brings back the items removed
     * by showCurrentLovation.
     */
    fun allLocClick(v: View) {
        locationView.imgDirection().setBackgroundResource(R.drawable.circle_white)
        // MULTIPLY mixes the tint with the icon's own colors instead of painting it one flat
        // color.
        locationView.imgDirection().setColorFilter(context.let {
            ContextCompat.getColor(
                it,
                R.color.textColor
            )
        }, PorterDuff.Mode.MULTIPLY)
        locationView.locText().setVisibility(View.GONE)

        // Nothing is rebuilt while the map is not ready.
        mMap?.let { setUpClusterManager(it) }
    }


    /**
     * Posts the user's location with the tapped item's fields as a sticky event, so a subscriber
     * that registers after this call still receives it, then asks the view to open the detail
     * view. A null item does nothing.
     */
    override fun onClusterItemInfoWindowClick(item: MapItem?) {
          item?.let {
              EventBus.getDefault().postSticky(MessageEvent(LatLng(mLastLocation!!.latitude, mLastLocation!!.longitude),
                  it.photo,it.mPosition, it.mTitle,it.mSnippet,it.zipCode,it.phone))
              locationView.openLocationDetail()
          }
    }
    /**
     * Moves the camera to the given point at zoom 8.8 and rebuilds the clusters. With a permission
     * held, setUpClusterManager's moves to zoom 8 and then to the bounds follow; without one it
     * returns early and the zoom 8.8 view stays.
     */
    fun showDefaultLocation(myLocation: Location){
        // The map is asked for only once a location is found, so the default point may come first.
        if (mMap == null) {
            // The recursion runs only once, because mMap is set before the nested call, so that
            // call goes on to the camera move.
            locationView.mapFragment().getMapAsync { mMap = it; showDefaultLocation(myLocation) }
            return
        }
        val cameraPosition = CameraPosition.Builder()
            .target(LatLng(myLocation.latitude, myLocation.longitude)).zoom(8.8f).tilt(70f).build()
        mMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        mMap?.let { setUpClusterManager(it) }
    }

}
