/*
 * Stand-in for BitmapDescriptor of Google Play services maps (play-services-maps), which needs
 * the phone's Play services app and is left out of the build: holds what the marker icon was made
 * from (a Bitmap, a drawable resource id, a default-marker hue, or null for the default marker).
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
