/*
 * Stand-in for Projection of Google Play services maps (play-services-maps), which needs the
 * phone's Play services app and is left out of the build: converts between the earth and screen
 * pixels of the map view by plain Web-Mercator maths (256 px tiles, world 256 * 2^zoom px wide),
 * with the camera target at the centre of the padded view. Tilt and bearing are not applied.
 * Like a real projection it is a snapshot of the camera and view size it was made with.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final double targetX;
    private final double targetY;
    private final double centerX;
    private final double centerY;
    private final double worldSize;
    private final int width;
    private final int height;

    /** padding is left, top, right, bottom in px. */
    Projection(CameraPosition camera, int width, int height, int[] padding) {
        targetX = worldX(camera.target.longitude);
        targetY = worldY(camera.target.latitude);
        centerX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        centerY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
        worldSize = 256.0 * Math.pow(2.0, camera.zoom);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        double x = centerX + (worldX(location.longitude) - targetX) * worldSize;
        double y = centerY + (worldY(location.latitude) - targetY) * worldSize;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromWorld(targetX + (point.x - centerX) / worldSize,
                targetY + (point.y - centerY) / worldSize);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight,
                new LatLngBounds(nearLeft, farRight));
    }

    /** Longitude to x in world units: 0 at 180 W, 1 at 180 E. */
    static double worldX(double longitude) {
        return longitude / 360.0 + 0.5;
    }

    /** Latitude to y in world units: 0 at the top (north), 1 at the bottom. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        double latitude = Math.toDegrees(2.0 * Math.atan(Math.exp((0.5 - y) * 2.0 * Math.PI))) - 90.0;
        return new LatLng(latitude, (x - 0.5) * 360.0);
    }
}
