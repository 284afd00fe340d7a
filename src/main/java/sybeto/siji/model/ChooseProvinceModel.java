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
     * One cache is shared by getAllCity and getAllCity2. Whichever fills it first decides whether
     * the "全国" entry sits at index 0 for both, and callers get this same list object.
     */
    private static List<ChooseProvinceModel> all = new ArrayList<>();

    // 得到全国数据
    public static List<ChooseProvinceModel> getAllCity(Context context){
        // A null or empty cache triggers a reload, so a failed load is retried on the next call.
        if (all==null||all.size()==0) {
            try {
                String json = getFromAssets(context);
                Gson gson = new Gson();
                all = gson.fromJson(json, new TypeToken<List<ChooseProvinceModel>>() {
                }.getType());
                ChooseProvinceModel allChina = new ChooseProvinceModel();
                allChina.setAdcode("100");
                allChina.setName("全国");
                // Inserted at index 0, so every real province shifts one position later in this
                // list.
                all.add(0, allChina);
            } catch (IOException e) {
                e.printStackTrace();
                // Returns null on read failure instead of an empty list; callers must check for
                // it.
                return null;
            }
        }
        return all;
    }

    // 得到全国省的数据
    public static List<ChooseProvinceModel> getAllCity2(Context context){
        // Never adds the "全国" entry itself, but returns it if getAllCity filled the cache first.
        if (all==null||all.size()==0) {
            try {
                String json = getFromAssets(context);
                Gson gson = new Gson();
                all = gson.fromJson(json, new TypeToken<List<ChooseProvinceModel>>() {}.getType());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return all;
    }


    private static String getFromAssets(Context context) throws IOException {
        InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open("allcity.json"), "utf-8");
        BufferedReader bufReader = new BufferedReader(inputReader);
        String line = "";
        StringBuilder result = new StringBuilder();
        // Lines are joined without newlines; JSON does not need them between tokens.
        while((line = bufReader.readLine()) != null)
            result.append(line);
        return result.toString();
    }
}
