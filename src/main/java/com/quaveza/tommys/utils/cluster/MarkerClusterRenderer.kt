/*
 * Customises how the clustering library draws markers. A group gets a bitmap built by
 * Utilities.itemMarker from its item count. A single MapItem gets a bitmap from Utilities.mMarker
 * built from its title and snippet. Each hook calls the superclass first and then replaces the
 * icon in markerOptions before the marker is added. The IconGenerator and its 2×2 ImageView are
 * prepared only when initIconGenerator is called.
 */
package com.quaveza.tommys.utils.cluster

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import com.quaveza.tommys.R
import com.quaveza.tommys.utils.Utilities
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator

class MarkerClusterRenderer(val context: Context,
                            mMap: GoogleMap,
                            clusterManager: ClusterManager<MapItem>
) : DefaultClusterRenderer<MapItem>(context, mMap, clusterManager) {
    /**
     * LayoutParams take pixels, so this value means a 2×2 pixel view.
     */
    val MARKER_DIMENSION = 2
    val iconGenerator = IconGenerator(context)
    var markerImageView = ImageView(context)

    fun initIconGenerator(){
        markerImageView.layoutParams = ViewGroup.LayoutParams(MARKER_DIMENSION, MARKER_DIMENSION)
        iconGenerator.setContentView(markerImageView)
    }

    override fun onBeforeClusterRendered(cluster: Cluster<MapItem>?, markerOptions: MarkerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions)
        markerImageView.setImageResource(R.drawable.pin)
        // cluster!! throws if the library passes a null cluster. For a group of 12 items,
        // itemMarker receives 12.
        val icon : Bitmap = Utilities.itemMarker(context, cluster!!.size);

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon))
    }

    override fun onBeforeClusterItemRendered(item: MapItem, markerOptions: MarkerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions)
        // An item titled "Main St" with snippet "Open 9-5" yields "Main St\nOpen 9-5" for the
        // marker bitmap.
        var title = item.getTitle() +"\n" +item.mSnippet

        var bitmap: Bitmap = Utilities.mMarker(context, title);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
    }

    override fun shouldRenderAsCluster(cluster: Cluster<MapItem>?): Boolean {
        // Logs each cluster's size under tag BHH and leaves the grouping decision to the default
        // renderer.
        Log.e("BHH", cluster?.size.toString())
        return super.shouldRenderAsCluster(cluster)
    }

    override fun setOnClusterClickListener(listener: ClusterManager.OnClusterClickListener<MapItem>?) {
        super.setOnClusterClickListener(listener)
    }


}
