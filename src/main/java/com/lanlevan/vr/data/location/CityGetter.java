/*
 * Reads a tab-separated city table from the app assets into a list of City objects sorted by first
 * letter, recording each city's province along the way. getPrivinceName knows only cities loaded
 * by an earlier getCityList call, and the shared map is guarded by synchronizing on itself.
 */
package com.lanlevan.vr.data.location;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取随应用发布的城市表 assets/city.txt (每行: 首字母 城市 省份, 制表符分隔)
 */
public class CityGetter {

    private static final String CITY_FILE = "city.txt";

    /** 城市 -> 省份, 由 getCityList 读入 */
    private static final Map<String, String> cityProvince = new HashMap<>();

    /**
     * 城市列表, 按首字母排序
     */
    public static List<City> getCityList(Context context) {
        List<City> cities = new ArrayList<>();
        BufferedReader reader = null;
        try {
            // The file is decoded as UTF-8 regardless of the platform default charset.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CITY_FILE), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines and lines starting with # are skipped, as are lines with fewer than
                // three tab-separated fields.
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\t");
                if (fields.length < 3) {
                    continue;
                }
                // Column 0 is the initial, lowercased, column 1 the city and column 2 the
                // province. A repeated city name adds another entry, and its last province wins in
                // the map.
                cities.add(new City(fields[1], fields[0].toLowerCase()));
                synchronized (cityProvince) {
                    cityProvince.put(fields[1], fields[2]);
                }
            }
        } catch (IOException e) {
            // On a read failure, the cities read so far are still sorted and returned.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Collections.sort is stable, so cities sharing an initial keep their file order.
        Collections.sort(cities, new Comparator<City>() {
            @Override
            public int compare(City c1, City c2) {
                return c1.firstLetter.compareTo(c2.firstLetter);
            }
        });
        return cities;
    }

    /**
     * 城市所在的省份, 未知城市返回 ""
     */
    public static String getPrivinceName(String cityName) {
        synchronized (cityProvince) {
            String province = cityProvince.get(cityName);
            // Unknown cities, and any lookup made before getCityList, give an empty string rather
            // than null.
            return province == null ? "" : province;
        }
    }
}
