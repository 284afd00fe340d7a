/*
 * Forms the top level of a province, city and district tree parsed with Gson from the allcity.json
 * asset. getAllCity and getAllCity2 each parse the asset once into their own static cache and
 * return that cached list on later calls, so the two caches hold separate object trees. getAllCity
 * also prepends a nationwide entry with adcode "100". Both read the file through getFromAssets,
 * which returns its whole content as one UTF-8 string.
 */
package sybeto.siji.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ChooseProvinceModel extends ChooseBaseModel {

    List<ChooseCityModel> children;

    public List<ChooseCityModel> getChildren() {
        return children;
    }

    public void setChildren(List<ChooseCityModel> children) {
        this.children = children;
    }

    /**
     * Cache of getAllCity, with the "全国" entry at index 0; callers get this same list object.
     */
    private static List<ChooseProvinceModel> all = new ArrayList<>();

    // Cache of getAllCity2, provinces only.
    private static List<ChooseProvinceModel> provinces = new ArrayList<>();

    // 得到全国数据
    public static List<ChooseProvinceModel> getAllCity(Context context){
        // A null or empty cache triggers a fresh parse; on IOException null is returned and the
        // cache is left as it was.
        if (all==null||all.size()==0) {
            try {
                String json = getFromAssets(context);
                Gson gson = new Gson();
                all = gson.fromJson(json, new TypeToken<List<ChooseProvinceModel>>() {
                }.getType());
                ChooseProvinceModel allChina = new ChooseProvinceModel();
                allChina.setAdcode("100");
                allChina.setName("全国");
                // Inserting at index 0 shifts every province by one, so the province at index 0 in
                // getAllCity2 sits at index 1 here.
                all.add(0, allChina);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return all;
    }

    // 得到全国省的数据
    public static List<ChooseProvinceModel> getAllCity2(Context context){
        // Never contains the "全国" entry.
        if (provinces==null||provinces.size()==0) {
            try {
                String json = getFromAssets(context);
                Gson gson = new Gson();
                provinces = gson.fromJson(json, new TypeToken<List<ChooseProvinceModel>>() {}.getType());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return provinces;
    }


    private static String getFromAssets(Context context) throws IOException {
        // Decodes explicitly as UTF-8 so the Chinese names parse the same whatever the platform
        // default charset.
        InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open("allcity.json"), "utf-8");
        BufferedReader bufReader = new BufferedReader(inputReader);
        String line = "";
        StringBuilder result = new StringBuilder();
        try {
            // Lines are joined with no separator, which drops newlines; JSON tolerates this
            // because newlines are only whitespace between tokens.
            while((line = bufReader.readLine()) != null)
                result.append(line);
        } finally {
            // Closing in finally releases the asset stream even when a read throws.
            bufReader.close();
        }
        return result.toString();
    }
}
