package app.location;

import c.d.a.c.r0;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lazy, process-wide cache of the city list read through r0.l("newcity.txt").
 */
public class CityData {
    public static JSONObject cityJson;
    public static HashMap<String, String> cityIdMap;

    public static boolean loaded;
    public static boolean mapLoaded;

    public static JSONObject getCityJson() {
        if (!loaded) {
            CityData.loadJson();
        }
        return cityJson;
    }

    public static HashMap<String, String> getCityIdMap() {
        if (!mapLoaded) {
            loadCityMap();
        }
        return cityIdMap;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static boolean isMapLoaded() {
        return mapLoaded;
    }

    /**
     * On a read or parse failure, loaded stays false and cityJson is left unchanged, so the next
     * getCityJson call tries again.
     */
    public static void loadJson() {
        try {
            cityJson = new JSONObject(r0.l("newcity.txt"));
            loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Flattens the nested city list into a map from city name to its "wid" id
    public static void loadCityMap() {
        if (!loaded) {
            loadJson();
        }
        // The map is replaced before parsing. A failure partway through leaves a partial map with
        // mapLoaded false, so the next getCityIdMap rebuilds it.
        cityIdMap = new HashMap<>();
        try {
            // Expects citylist entries that each hold a list of groups, each group holding a list
            // of cities with "n" and "wid".
            JSONArray array = cityJson.getJSONArray("citylist");
            int i = 0, s = array.length();
            for (; i < s; i++) {
                JSONObject province = array.getJSONObject(i);
                JSONArray list = province.getJSONArray("list");
                int j = 0, t = list.length();
                for (; j < t; j++) {
                    JSONObject group = list.getJSONObject(j);
                    JSONArray cities = group.getJSONArray("list");
                    int k = 0;
                    int l = cities.length();
                    for (; k < l; k++) {
                        JSONObject city = cities.getJSONObject(k);
                        String wid = city.getString("wid");
                        String name = city.getString("n");
                        // If a name repeats, the id seen last wins.
                        cityIdMap.put(name, wid);
                    }
                }
            }
            mapLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
