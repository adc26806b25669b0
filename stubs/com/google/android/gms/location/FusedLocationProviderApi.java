/*
 * Stand-in for FusedLocationProviderApi of Google Play services location (play-services-location),
 * whose fused provider needs the phone's Play services app and never connects without it: the
 * last known location, read from Android's LocationManager (see LocationServices).
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);
}
