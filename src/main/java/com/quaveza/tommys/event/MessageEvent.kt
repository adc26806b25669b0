/*
 * Immutable data class holding a current location, image string, marker position, title, snippet,
 * zip code and phone.
 */
package com.quaveza.tommys.event

import com.google.android.gms.maps.model.LatLng

data class MessageEvent(
    val currentLocation: LatLng,
    val image: String,
    val mPosition: LatLng,
    val mTitle: String,
    val mSnippet: String,
    val zipCode: String,
    val phone: String
) {
}
