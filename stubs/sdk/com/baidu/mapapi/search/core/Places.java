// Part of the Baidu map services stand-in (no SDK counterpart): the places file the stand-in services answer from,
// stubs/places.json in the working directory or the file named by the system property places.file; answers go to the main thread.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Places {

    public static List<JSONObject> all() {
        String file = System.getProperty("places.file", "stubs/places.json");
        try {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            List<JSONObject> places = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                places.add(array.getJSONObject(i));
            }
            return places;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("places file " + file, e);
        }
    }

    public static LatLng latLng(JSONObject place) {
        return new LatLng(place.optDouble("lat"), place.optDouble("lon"));
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
