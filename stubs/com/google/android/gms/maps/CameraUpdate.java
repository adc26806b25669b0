/*
 * Stand-in for CameraUpdate of Google Play services maps (play-services-maps), which needs the
 * phone's Play services app and is left out of the build: either a camera position to go to or
 * bounds (with padding in px) for the map to fit into its view.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    final CameraPosition position;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }
}
