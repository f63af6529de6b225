/*
 * Wraps the view that SupportMapFragment creates in a FrameLayout, so every touch passes through
 * the wrapper before it reaches the map. Finger-down and finger-up or cancel are reported to a
 * single listener, and the event is always handed on unchanged, so the map's own gestures still
 * work.
 */
package com.obvalin.mapfiles;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * The map fragment of the screen: it wraps the map's view and reports when a finger goes down on
 * the map and when it comes up again.
 */
public class TouchableMapFragment extends SupportMapFragment {
    /**
     * At most one listener; while it is null, touches pass through unreported.
     */
    private TouchListener touchListener;

    public interface TouchListener {
        void onTouchDown();

        void onTouchUp();
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TouchableWrapper wrapper = new TouchableWrapper(getActivity());
        // The map's own view becomes the wrapper's only child.
        wrapper.addView(super.onCreateView(inflater, container, savedInstanceState));
        return wrapper;
    }

    private class TouchableWrapper extends FrameLayout {

        TouchableWrapper(Context context) {
            super(context);
        }

        /**
         * Overriding dispatch rather than onTouchEvent means the wrapper sees events even when the
         * map consumes them.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (touchListener != null) {
                // Masked actions ignore extra fingers' POINTER_DOWN and POINTER_UP, so down and up
                // bracket the whole gesture.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        touchListener.onTouchDown();
                        break;
                    case MotionEvent.ACTION_UP:
                    // Cancel counts as up, so the touched state is cleared when the gesture is
                    // taken away.
                    case MotionEvent.ACTION_CANCEL:
                        touchListener.onTouchUp();
                        break;
                }
            }
            // The wrapper never consumes the event itself; the map's result is returned.
            return super.dispatchTouchEvent(event);
        }
    }
}
