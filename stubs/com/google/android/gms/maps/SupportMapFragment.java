// Stand-in for the Google Maps SDK (see README): a support Fragment that shows a plain placeholder
// view instead of map tiles and hands its GoogleMap to getMapAsync once the view is up.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private OnMapReadyCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(0xFFE8E4D8);
        map = new GoogleMap(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifyMapReady();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        this.callback = callback;
        notifyMapReady();
    }

    private void notifyMapReady() {
        if (map != null && callback != null) {
            final OnMapReadyCallback ready = callback;
            callback = null;
            new Handler(Looper.getMainLooper()).post(() -> ready.onMapReady(map));
        }
    }
}
