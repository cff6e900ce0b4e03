// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor: a small working replacement written from its callers in this app.
package com.google.android.gms.maps.model;

/** A marker icon, kept as a drawable resource id. Made by BitmapDescriptorFactory. */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource id; the map uses it to draw the marker. */
    public int getResourceId() {
        return resourceId;
    }
}
