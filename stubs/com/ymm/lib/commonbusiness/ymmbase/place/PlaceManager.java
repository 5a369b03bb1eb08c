// Stand-in for the outside ymmbase library: the city table, read from the "cities" of
// backend/data.json, the same table the backend stand-in uses.
package com.ymm.lib.commonbusiness.ymmbase.place;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PlaceManager {
    private static PlaceManager sInstance;
    private final List<Place> mPlaces = new ArrayList<>();

    public static synchronized PlaceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PlaceManager();
        }
        return sInstance;
    }

    private PlaceManager() {
        JsonArray cities = JsonParser.parseReader(new InputStreamReader(
                PlaceManager.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("cities");
        for (JsonElement e : cities) {
            JsonArray c = e.getAsJsonArray();
            mPlaces.add(new Place(c.get(0).getAsInt(), c.get(1).getAsString()));
        }
    }

    public List<Place> getPlaces() {
        return mPlaces;
    }

    /** Null for a code that is not in the table. */
    public Place getPlace(int code) {
        for (Place place : mPlaces) {
            if (place.getCode() == code) {
                return place;
            }
        }
        return null;
    }
}
