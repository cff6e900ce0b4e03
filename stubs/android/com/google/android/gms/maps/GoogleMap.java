// Stand-in for com.google.android.gms.maps.GoogleMap: a small working replacement written from its callers in this app.
package com.google.android.gms.maps;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map held by a MapFragment. It keeps the settings it is given and shows each marker as a
 * small clickable ImageView (icon, title as content description, the Marker as tag) in the
 * centre of the fragment's view. The loaded callback runs once that view is attached to a window.
 */
public class GoogleMap {
    public static final int MAP_TYPE_TERRAIN = 3;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private int mapType = 1;
    private boolean myLocationEnabled;
    private CameraUpdate camera;
    private OnMapLoadedCallback loadedCallback;
    private OnMarkerClickListener markerClickListener;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<BitmapDescriptor> markerIcons = new ArrayList<BitmapDescriptor>();
    private FrameLayout mapView;
    private boolean shown;

    GoogleMap() {
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** The callback runs once, after the map's view is shown (posted at once if it already is). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (callback != null && shown && mapView != null) {
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    runLoadedCallback();
                }
            });
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getTitle(), options.getPosition());
        markers.add(marker);
        markerIcons.add(options.getIcon());
        if (mapView != null) {
            showMarker(marker, options.getIcon());
        }
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    /** Called by MapFragment when its view is made: shows the markers, then waits for a window. */
    void attachView(final FrameLayout view) {
        mapView = view;
        shown = false;
        for (int i = 0; i < markers.size(); i++) {
            showMarker(markers.get(i), markerIcons.get(i));
        }
        // A view posts its runnables only once it is attached to a window.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (mapView == view) {
                    shown = true;
                    runLoadedCallback();
                }
            }
        });
    }

    /** Called by MapFragment when its view goes away. */
    void detachView() {
        mapView = null;
        shown = false;
    }

    private void runLoadedCallback() {
        OnMapLoadedCallback callback = loadedCallback;
        loadedCallback = null;
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    private void showMarker(final Marker marker, BitmapDescriptor icon) {
        ImageView markerView = new ImageView(mapView.getContext());
        if (icon != null) {
            markerView.setImageResource(icon.getResourceId());
        } else {
            markerView.setImageResource(android.R.drawable.ic_dialog_map);
        }
        markerView.setContentDescription(marker.getTitle());
        markerView.setTag(marker);
        markerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        mapView.addView(markerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }
}
