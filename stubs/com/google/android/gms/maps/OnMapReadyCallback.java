/*
 * Stand-in for OnMapReadyCallback of Google Play services maps (play-services-maps), which needs
 * the phone's Play services app and is left out of the build: told when a map can be used.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
