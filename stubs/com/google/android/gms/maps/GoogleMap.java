/*
 * Stand-in for GoogleMap of Google Play services maps (play-services-maps), which needs the
 * phone's Play services app and is left out of the build: keeps camera, padding, style,
 * my-location flag, UI settings, markers and listeners; draws nothing. Camera updates take effect
 * at once. The only thing put on the map view is a shown info window.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    /** Left, top, right, bottom in px. */
    private final int[] padding = new int[4];
    private final Marker.Owner markerOwner = new MarkerOwner();

    private FrameLayout view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private MapStyleOptions style;
    private boolean myLocationEnabled;

    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowLongClickListener infoWindowLongClickListener;
    private OnMarkerDragListener markerDragListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnMapLoadedCallback mapLoadedCallback;

    private Marker infoWindowMarker;
    private View infoWindowView;
    private boolean idlePosted;
    private boolean waitingForLayout;

    GoogleMap() {
    }

    /** Called by SupportMapFragment when its view is created (and with null when destroyed). */
    void setView(FrameLayout view) {
        hideShownInfoWindow();
        this.view = view;
        awaitLoaded();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        applyCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        applyCamera(update, callback);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        // Every style is accepted here; the real map returns false when the style cannot be
        // parsed.
        return true;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // There is no permission check here; the real map throws SecurityException when location
        // permission is missing.
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, viewWidth(), viewHeight(), padding);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerOwner);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        hideShownInfoWindow();
        markers.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        // This listener is stored but never called here, since nothing is drawn to tap; the real
        // map calls it when a marker is tapped.
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        infoWindowLongClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        // This listener is stored but never called here; the real map calls it while a draggable
        // marker is long-pressed and moved.
        markerDragListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    /**
     * The callback runs once, posted on the main looper, when the map view has been laid out
     * (whatever its size), or soon if it already was.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        awaitLoaded();
    }

    private void awaitLoaded() {
        if (view == null || mapLoadedCallback == null) {
            return;
        }
        if (view.isLaidOut()) {
            handler.post(this::callMapLoaded);
        } else if (!waitingForLayout) {
            waitingForLayout = true;
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    waitingForLayout = false;
                    handler.post(GoogleMap.this::callMapLoaded);
                }
            });
        }
    }

    private void callMapLoaded() {
        OnMapLoadedCallback callback = mapLoadedCallback;
        mapLoadedCallback = null;
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    private void applyCamera(CameraUpdate update, CancelableCallback callback) {
        CameraPosition next = update.position != null
                ? update.position : fitBounds(update.bounds, update.padding);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
        if (callback != null) {
            // onFinish runs before animateCamera returns and onCancel is never called, whereas the
            // real map calls onFinish when the animation ends.
            callback.onFinish();
        }
        if (!idlePosted) {
            idlePosted = true;
            handler.post(() -> {
                idlePosted = false;
                if (cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            });
        }
    }

    /** The camera (tilt and bearing 0) that shows the bounds in the padded map view. */
    private CameraPosition fitBounds(LatLngBounds bounds, int boundsPadding) {
        if (viewWidth() == 0 || viewHeight() == 0) {
            throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet"
                    + " occurred for the map view.");
        }
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        if (east < west) {
            east += 1.0;
        }
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        double width = Math.max(1, viewWidth() - padding[0] - padding[2] - 2 * boundsPadding);
        double height = Math.max(1, viewHeight() - padding[1] - padding[3] - 2 * boundsPadding);
        double zoom = Math.min(log2(width / (256.0 * (east - west))),
                log2(height / (256.0 * (south - north))));
        LatLng target = Projection.fromWorld((west + east) / 2.0, (north + south) / 2.0);
        return new CameraPosition(target, (float) zoom, 0, 0);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }

    private int viewWidth() {
        return view == null ? 0 : view.getWidth();
    }

    private int viewHeight() {
        return view == null ? 0 : view.getHeight();
    }

    private void hideShownInfoWindow() {
        if (infoWindowView != null && view != null) {
            view.removeView(infoWindowView);
        }
        infoWindowView = null;
        infoWindowMarker = null;
    }

    private final class MarkerOwner implements Marker.Owner {

        /**
         * Asks the adapter for a window, then for contents; with neither, a TextView with title
         * and snippet is used (none if the marker has no title). A click on the shown view goes to
         * the info window click listener.
         */
        @Override
        public void showInfoWindow(Marker marker) {
            if (view == null) {
                return;
            }
            View window = null;
            if (infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoWindow(marker);
                if (window == null) {
                    // Contents are shown as they are; the real map puts them inside its default
                    // window frame.
                    window = infoWindowAdapter.getInfoContents(marker);
                }
            }
            if (window == null) {
                if (marker.getTitle() == null) {
                    return;
                }
                TextView text = new TextView(view.getContext());
                text.setText(marker.getSnippet() == null
                        ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                window = text;
            }
            hideShownInfoWindow();
            window.setOnClickListener(v -> {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            });
            window.setOnLongClickListener(v -> {
                if (infoWindowLongClickListener == null) {
                    return false;
                }
                infoWindowLongClickListener.onInfoWindowLongClick(marker);
                return true;
            });
            // The adapter's view is added live to the map view, so clicks inside it work; the real
            // map renders the info window as a static image and reports only clicks on the whole
            // window.
            view.addView(window);
            infoWindowMarker = marker;
            infoWindowView = window;
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (infoWindowMarker == marker) {
                hideShownInfoWindow();
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return infoWindowMarker == marker;
        }

        @Override
        public void remove(Marker marker) {
            hideInfoWindow(marker);
            markers.remove(marker);
        }
    }
}
