// Stand-in for com.google.android.gms.maps.MapFragment: a small working replacement written from its callers in this app.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A framework fragment that holds a GoogleMap. Its view is a plain FrameLayout with a light
 * background; the map puts one small view per marker in it. No map tiles are drawn.
 */
public class MapFragment extends Fragment {
    private static final int MAP_BACKGROUND = 0xFFE8EEDD;

    private final GoogleMap map = new GoogleMap();

    public MapFragment() {
    }

    /** The map of this fragment; usable as soon as the fragment exists. */
    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout mapView = new FrameLayout(inflater.getContext());
        mapView.setBackgroundColor(MAP_BACKGROUND);
        map.attachView(mapView);
        return mapView;
    }

    @Override
    public void onDestroyView() {
        map.detachView();
        super.onDestroyView();
    }
}
