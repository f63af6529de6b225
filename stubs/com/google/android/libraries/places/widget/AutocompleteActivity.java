// Stand-in for the Places SDK (see README): the search screen. It lists the places of the
// geocoding replacement's data whose name holds the typed text and hands back the one picked.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import geocoding.GeocodingServer;

/**
 * Filters the local place list by a case-insensitive substring of the name, where the Places SDK
 * asks Google's service online for predictions.
 */
public class AutocompleteActivity extends Activity {
    private final JsonArray places = GeocodingServer.places();
    private final List<JsonObject> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText query = new EditText(this);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            JsonObject place = shown.get(position);
            // Hands back only latitude and longitude, whatever fields were requested, while the
            // Places SDK fills each requested field.
            setResult(RESULT_OK, new Intent()
                    .putExtra(Autocomplete.EXTRA_LATITUDE, place.get("lat").getAsDouble())
                    .putExtra(Autocomplete.EXTRA_LONGITUDE, place.get("lng").getAsDouble()));
            finish();
        });
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                show(s.toString());
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(query);
        layout.addView(list);
        setContentView(layout);
        show("");
    }

    private void show(String text) {
        shown.clear();
        adapter.clear();
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            String name = place.get("name").getAsString();
            if (name.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                shown.add(place);
                adapter.add(name);
            }
        }
    }
}
