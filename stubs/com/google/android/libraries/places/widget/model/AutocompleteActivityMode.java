// Stand-in for the Places SDK (see README): how the search screen shows.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN, OVERLAY
}
