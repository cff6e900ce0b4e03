// Stand-in for com.google.android.gms.maps.model.Marker: a small working replacement written from its callers in this app.
package com.google.android.gms.maps.model;

/** A marker on the map. GoogleMap.addMarker makes these; the app does not. */
public final class Marker {
    private final String title;
    private final LatLng position;

    /** Public only because GoogleMap lives in another package. */
    public Marker(String title, LatLng position) {
        this.title = title;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
