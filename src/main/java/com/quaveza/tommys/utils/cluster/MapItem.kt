/*
 * Cluster item for the map that exposes position, title and snippet to the clustering library. It
 * also carries photo, zipCode and phone, and data-class equality compares all six fields.
 */
package com.quaveza.tommys.utils.cluster

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

data class MapItem(
        val photo: String,
        val mPosition: LatLng,
        val mTitle: String,
        val mSnippet: String,
        val zipCode: String,
        val phone: String ) : ClusterItem {

    override fun getPosition(): LatLng {
        return mPosition
    }

    override fun getTitle(): String? {
       return mTitle
    }

    override fun getSnippet(): String? {
       return mSnippet
    }

}
