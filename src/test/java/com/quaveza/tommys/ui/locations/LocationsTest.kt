/*
 * Exercises the location tab of MainActivity against Robolectric's location manager. open sets the
 * permission, provider and cached-fix state, starts the activity, taps the tab and settles. The
 * helpers vm, camera and shown read the view model, the map camera and the number of restaurants
 * drawn. The tests cover the info window leading to LocationinfoActivity, switching between
 * current location and all locations, and the default point used without a fix or permission. They
 * also cover the permission and settings dialogs, and the API client built once permission is
 * granted.
 */
package com.quaveza.tommys.ui.locations

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.location.LocationManager.NETWORK_PROVIDER
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.karumi.dexter.DexterActivity
import com.quaveza.tommys.R
import com.quaveza.tommys.startFirebaseProvider
import com.quaveza.tommys.ui.locationInfo.LocationinfoActivity
import com.quaveza.tommys.ui.main.MainActivity
import com.quaveza.tommys.utils.cluster.CustomInfoWindowGoogleMap
import com.quaveza.tommys.utils.cluster.MapItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LocationsTest {

    /**
     * The application the activities are built on, so permissions and providers set on it apply to
     * them.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** Runs the main looper (clock included) until it has had nothing to do for a while. */
    private fun settle() {
        // Stops after 16 idle checks in a row, about 225 ms of real time, or after 500 rounds; the
        // sleep gives other threads time to post work before the next check.
        var quiet = 0
        for (i in 0 until 500) {
            val looper = shadowOf(Looper.getMainLooper())
            quiet = if (looper.isIdle) quiet + 1 else 0
            if (quiet > 15) break
            looper.idleFor(20, TimeUnit.MILLISECONDS)
            Thread.sleep(15)
        }
    }

    /**
     * By default the permissions are granted, the providers are on and a fix is cached;
     * grant=false leaves location ungranted, gps=false turns off both GPS and network, and
     * fix=false caches no location.
     */
    private fun open(grant: Boolean = true, gps: Boolean = true, fix: Boolean = true): MainActivity {
        startFirebaseProvider()
        if (grant) shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        lm.setProviderEnabled(GPS_PROVIDER, gps)
        lm.setProviderEnabled(NETWORK_PROVIDER, gps)
        if (fix) lm.setLastKnownLocation(GPS_PROVIDER, Location(GPS_PROVIDER).apply { latitude = 34.1; longitude = -118.3; time = 1 })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.navigation_location).performClick()
        settle()
        return main
    }

    private fun vm(main: MainActivity) = main.locationFragment.vm as LocationViewModel

    private fun camera(main: MainActivity): CameraPosition {
        var camera: CameraPosition? = null
        // getMapAsync answers through the looper, so camera stays null until settle runs; the !!
        // fails if the map never becomes ready.
        main.locationFragment.mapFragment().getMapAsync { camera = it.cameraPosition }
        settle()
        return camera!!
    }

    /** Restaurants on the map: the items of the cluster markers plus the single markers. */
    private fun shown(main: MainActivity): Int {
        val cm = vm(main).clusterManager!!
        val renderer = cm.renderer as DefaultClusterRenderer<MapItem>
        // A cluster marker counts the size of its cluster and a single marker counts one; for
        // example, one cluster of 30 plus 4 single markers gives 34.
        return cm.clusterMarkerCollection.markers.sumOf { renderer.getCluster(it).size } + cm.markerCollection.markers.size
    }

    private fun dialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        settle()
    }

    @Test
    fun tapOnRestaurantInfoWindowOpensItsDetails() {
        val main = open()
        val cm = vm(main).clusterManager!!
        assertEquals(34, shown(main))
        var map: GoogleMap? = null
        main.locationFragment.mapFragment().getMapAsync { map = it }
        settle()
        assertTrue(map!!.isMyLocationEnabled)
        // the camera fits all restaurants
        val visible = map!!.projection.visibleRegion.latLngBounds
        // Every item lies inside the visible bounds, and the 34 items have 34 distinct positions.
        assertTrue(cm.algorithm.items.all { visible.contains(it.position) })
        assertEquals(34, cm.algorithm.items.map { it.position }.toSet().size)

        cm.markerCollection.markers.first { it.title == "San Diego, CA" }.showInfoWindow()
        // The info window is read as the first child of the map fragment's view.
        val window = (main.locationFragment.mapFragment().view as ViewGroup).getChildAt(0)
        assertEquals("San Diego, CA\n1025 EXAMPLE BLVD.", window.findViewById<TextView>(R.id.tv_address).text.toString())
        // building the contents asks the map for no new window
        var asked = 0
        // The marker's owner counts showInfoWindow calls, and getInfoContents must not make any.
        CustomInfoWindowGoogleMap(main).getInfoContents(Marker(MarkerOptions().title("Chino, CA"), object : Marker.Owner {
            override fun showInfoWindow(marker: Marker) { asked++ }
            override fun hideInfoWindow(marker: Marker) {}
            override fun isInfoWindowShown(marker: Marker) = false
            override fun remove(marker: Marker) {}
        }))
        assertEquals(0, asked)
        window.performClick()

        // The window click starts LocationinfoActivity for a result, and that intent builds the
        // activity, so it carries the restaurant chosen.
        val next = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(LocationinfoActivity::class.java.name, next.component!!.className)
        val info = Robolectric.buildActivity(LocationinfoActivity::class.java, next).setup().get()
        assertEquals("Sample Grill San Diego, CA", info.binding.tvResTitle.text.toString())
    }

    @Test
    fun currentLocationHidesMarkersAndAllLocationsRestoresThem() {
        val main = open()
        val img = main.findViewById<View>(R.id.imgDirection)
        // The direction image switches to current location: red background, tvLoc shown, no
        // restaurant markers, and the camera on the cached fix at zoom 12.
        img.performClick()
        settle()
        assertEquals(R.drawable.circle_red, shadowOf(img.background).createdFromResId)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tvLoc).visibility)
        assertEquals(0, shown(main))
        val camera = camera(main)
        assertEquals(34.1, camera.target.latitude, 1e-6)
        assertEquals(-118.3, camera.target.longitude, 1e-6)
        assertEquals(12f, camera.zoom)

        // All locations is a sibling TextView of the image, found by its text.
        val all = (img.parent as ViewGroup).let { p -> (0 until p.childCount).map { p.getChildAt(it) } }
            .first { it is TextView && it.text == "All locations" }
        all.performClick()
        settle()
        assertEquals(R.drawable.circle_white, shadowOf(img.background).createdFromResId)
        assertEquals(View.GONE, main.findViewById<View>(R.id.tvLoc).visibility)
        assertEquals(34, shown(main))
        // again: the earlier manager's markers leave the map
        val old = vm(main).clusterManager!!
        all.performClick()
        settle()
        assertEquals(0, old.markerCollection.markers.size + old.clusterMarkerCollection.markers.size)
        assertEquals(34, shown(main))
    }

    @Test
    fun withoutCachedFixClustersAroundDefaultPointAndFirstFixEndsUpdates() {
        val main = open(fix = false)
        // Without a cached fix, the view model takes a default point as its location and still
        // shows all 34.
        assertEquals(34.069558, vm(main).mLastLocation!!.latitude, 1e-6)
        assertEquals(34, shown(main))
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        // Updates stay registered until a fix arrives; the first simulated fix must remove every
        // listener.
        assertTrue(lm.locationUpdateListeners.isNotEmpty())
        lm.simulateLocation(Location(GPS_PROVIDER).apply { latitude = 34.2; longitude = -118.4 })
        settle()
        assertTrue(lm.locationUpdateListeners.isEmpty())
    }

    @Test
    fun refusedPermissionAsksAgainOrShowsDefaultPointAndGrantBuildsClient() {
        val main = open(grant = false)
        // Dexter's own request, refused
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        dexter.onRequestPermissionsResult(42, arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), intArrayOf(-1, -1))

        main.findViewById<View>(R.id.imgDirection).performClick()
        // After the refusal, the direction image opens a dialog whose positive button asks for
        // fine location with code 101; a second denial brings the dialog back.
        dialogButton(BUTTON_POSITIVE)
        assertEquals(101, shadowOf(main).lastRequestedPermission.requestCode)
        main.onRequestPermissionsResult(101, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(-1))
        dialogButton(BUTTON_POSITIVE)
        assertEquals(listOf(ACCESS_FINE_LOCATION), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())

        main.onRequestPermissionsResult(101, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(-1))
        // The negative button gives up, and the camera goes to the default point at zoom 8.8.
        dialogButton(BUTTON_NEGATIVE)
        val camera = camera(main)
        assertEquals(34.069558, camera.target.latitude, 1e-6)
        assertEquals(8.8f, camera.zoom)

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // With the permission really granted and code 101 reported as 0, PERMISSION_GRANTED, the
        // view model builds its API client and connects it.
        main.onRequestPermissionsResult(101, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(0))
        settle()
        assertTrue(vm(main).mGoogleApiClient!!.isConnected)
    }

    @Test
    fun locationOffOffersSettingsOrDefaultPoint() {
        val main = open(gps = false)
        // With the providers off, open ends on a dialog; its positive button opens the location
        // settings for a result with code 101.
        dialogButton(BUTTON_POSITIVE)
        val settings = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)
        assertEquals(101, settings.requestCode)
        // back from settings with no fix yet
        val img = main.findViewById<View>(R.id.imgDirection)
        // Back from the settings with no fix, the tap still switches to current-location mode.
        img.performClick()
        settle()
        assertEquals(R.drawable.circle_red, shadowOf(img.background).createdFromResId)

        // Calling the check directly shows the dialog again; its negative button falls back to the
        // default point with all 34 restaurants shown.
        main.locationFragment.checkPremisstion()
        dialogButton(BUTTON_NEGATIVE)
        settle()
        assertEquals(34.069558, vm(main).mLastLocation!!.latitude, 1e-6)
        assertEquals(34, shown(main))
    }
}
