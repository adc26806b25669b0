/*
 * Stand-in for LocationListener of Google Play services location (play-services-location), whose
 * fused provider needs the phone's Play services app and never connects without it: a receiver of
 * single locations.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
