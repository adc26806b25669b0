/*
 * Stand-in for LocationCallback of Google Play services location (play-services-location), whose
 * fused provider needs the phone's Play services app and never connects without it: receives the
 * results of FusedLocationProviderClient.requestLocationUpdates.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
