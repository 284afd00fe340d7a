/*
 * Holds one city's name, initial-letter key, adcode and coordinates, and keeps a shared static
 * list of cities loaded from a JSON asset. getAllCity must run before searchCity, because
 * searching only scans the list that getAllCity clears, refills and sorts by first_letter.
 * getFromAssets supplies the JSON text. getSection maps first_letter to a group header for the
 * picker list.
 */
package cn.lansabex.core.citypicker.model;

import android.content.Context;
import android.text.TextUtils;

import cn.lansabex.core.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class City {
    /**
     * Shared by getAllCity and searchCity. getAllCity returns this same instance, so a later load
     * clears the list that earlier callers still hold.
     */
    private static List<City> all = new ArrayList<City>();
    private String city_name;
    /**
     * Doubles as the pinyin key: getPinyin and setPinyin read and write this same field, and
     * subclasses store a whole header label here.
     */
    private String first_letter;
    private String lng;
    private String lat;

    public City() {
    }

    public City(String name, String pinyin, String code) {
        this.city_name = name;
        this.first_letter = pinyin;
        this.adcode = code;
    }
    /**
     * 根据首字母获取分组
     *
     * @return 英文首字母的大写形式, "当"/"最"开头时返回完整的 first_letter, 否则返回 "#"
     */
    public String getSection() {
        if (TextUtils.isEmpty(first_letter)) return "#";
        // Only the first character decides the group: "beijing" gives "B", and "1abc" gives "#".
        String c = first_letter.substring(0, 1);
        // 正则表达式, 判断首字母是否是英文字母
        Pattern p = Pattern.compile("[a-zA-Z]");
        if (p.matcher(c).matches()) {
            return c.toUpperCase();
        } else if (TextUtils.equals(c, "当")) {
            // A label starting with this character, such as the one LocatedCity sets, is returned
            // whole so it forms its own header.
            return first_letter;
        } else if (TextUtils.equals(c, "最")) {
            // HotCity's label starts with this character, so it also becomes a header of its own.
            return first_letter;
        } else {
            return "#";
        }
    }

    public String getName() {
        return city_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public String getAdcode() {
        // An empty or missing adcode falls back to "100". getCode returns the raw field with no
        // fallback.
        if(StringUtils.isEmpty(adcode)){
            return "100";
        }
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    private String adcode;

    public void setName(String name) {
        this.city_name = name;
    }

    public String getPinyin() {
        return first_letter;
    }

    public void setPinyin(String pinyin) {
        this.first_letter = pinyin;
    }

    public String getCode() {
        return adcode;
    }

    public void setCode(String code) {
        this.adcode = code;
    }

    public static List<City> searchCity(String key) {
        // A blank key yields null rather than an empty list. Otherwise matching is a plain
        // substring test on city_name against whatever getAllCity last loaded, so key "州" matches
        // every name containing it.
        if(key.trim().length()==0){
            return null;
        }
        List<City> result = null;
        if (all != null) {
            result = new ArrayList<City>();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getCity_name().contains(key)) {
                    result.add(all.get(i));
                }
            }
        }
        return result;
    }
    public static List<City> getAllCity(Context context, boolean f) {
        // Clearing first means that a failed read or parse leaves the shared list empty or partly
        // filled while null is returned.
        List<City> all = City.all;
        all.clear();

        try {
            // When true, pricde_city.json is read as an array of arrays, each holding groups of
            // city objects. When false, city.json is read as one flat array. In both cases
            // optString stores "" for any missing key.
            if (f) {
                JSONArray array = new JSONArray(getFromAssets(context, "pricde_city.json"));
                for (int i = 0; i < array.length(); i++) {
                    for (int m = 0; m < array.getJSONArray(i).length(); m++) {
                        City city = new City();
                        city.setAdcode(array.getJSONArray(i).getJSONObject(m).optString("adcode"));
                        city.setCity_name(array.getJSONArray(i).getJSONObject(m).optString("city_name"));
                        city.setName(array.getJSONArray(i).getJSONObject(m).optString("city_name"));
                        city.setCode(array.getJSONArray(i).getJSONObject(m).optString("adcode"));
                        city.setLat(array.getJSONArray(i).getJSONObject(m).optString("lat"));
                        city.setLng(array.getJSONArray(i).getJSONObject(m).optString("lng"));
                        city.setFirst_letter(array.getJSONArray(i).getJSONObject(m).optString("first_letter"));
                        all.add(city);
                    }
                }
            } else {
                JSONArray array = new JSONArray(getFromAssets(context, "city.json"));

                for (int i = 0; i < array.length(); i++) {
                    City city = new City();
                    city.setAdcode(array.getJSONObject(i).optString("adcode"));
                    city.setCity_name(array.getJSONObject(i).optString("city_name"));
                    city.setName(array.getJSONObject(i).optString("city_name"));
                    city.setCode(array.getJSONObject(i).optString("adcode"));
                    city.setLat(array.getJSONObject(i).optString("lat"));
                    city.setLng(array.getJSONObject(i).optString("lng"));
                    city.setFirst_letter(array.getJSONObject(i).optString("first_letter"));
                    all.add(city);
                }
            }
            ListSortUtil<City> sortUtil = new ListSortUtil<City>();
            // Sorts in ascending String order of getFirst_letter via reflection, so uppercase
            // initials sort before lowercase ones.
            sortUtil.sort(all, "first_letter", "asc");
            return City.all;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when reading the asset or parsing its JSON fails.
        return null;
    }
    public static String getFromAssets(Context context, String fileName) throws IOException {
        // Reads the asset as UTF-8 and joins lines with no separator. The JSON still parses,
        // because newlines there only separate tokens.
        InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName), "utf-8");
        BufferedReader bufReader = new BufferedReader(inputReader);
        String line = "";
        StringBuilder sb = new StringBuilder();
        try {
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            // Closing the outer reader in finally also closes the wrapped asset stream, even when
            // readLine throws.
            bufReader.close();
        }
        return sb.toString();
    }
}
