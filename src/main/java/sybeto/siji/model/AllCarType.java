/*
 * Holds car types, each an id and a name, parsed with Gson from the bundled AllCar.json asset and
 * cached in the static list shared by every caller. getList, getNameById and getIndexByName fill
 * that cache on first use when it is empty, then search it linearly. getCarTypeTitles rebuilds the
 * static title array from fixed list positions, and getMainCurrent searches whichever title array
 * is current. convert maps a title position to a numeric id.
 */
package sybeto.siji.model;

import android.content.Context;

import cn.lansabex.core.citypicker.model.City;
import cn.lansabex.core.utils.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllCarType implements Serializable {

    /**
     * Default eight titles; getCarTypeTitles replaces this array with a seven-entry one, which
     * changes what getMainCurrent searches.
     */
    public static String[] carTypeTitles = new String[]{"小面包","中面包","依维柯","小货厢式","中货厢式","小型货车","中型货车","大型货车"};

    /**
     * Ids paired by index with the default titles, e.g. index 2 "依维柯" goes with id "18".
     */
    public static String[] carTypeTitlesId = new String[]{"1","2","18","16","17","3","4","5"};

    private String id;
    private String name;

    /**
     * Empty means not yet loaded, so each lookup reloads from the asset until a parse yields
     * entries.
     */
    public static List<AllCarType> list = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static List<AllCarType> getList(Context context) {
        try {
            // On a failed load the exception is only printed and the previous list, possibly
            // empty, is returned.
            if (list.size()==0)
                list = getListCarTypeDetail(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<AllCarType> getListCarTypeDetail(Context context) throws Exception {
        String json = City.getFromAssets(context,"AllCar.json");
        Gson gson = new Gson();
        List<AllCarType> all = gson.fromJson(json, new TypeToken<List<AllCarType>>() {}.getType());
        return all;
    }

    public static String[] getCarTypeTitles(Context context) {
        list = getList(context);
        // Reads positions 0, 1, 15, 16, 2 and 3, so the list needs at least 17 entries; an
        // IndexOutOfBoundsException here is not caught.
        carTypeTitles = new String[]{list.get(0).name,list.get(1).name,list.get(15).name,list.get(16).name,list.get(2).name,
                list.get(3).name,"大型货车"};
        return carTypeTitles;
    }

    public static String getNameById(Context context, String id) {
        try {
            if (StringUtils.isEmpty(id))
                return "";
            // For "1,3" the result is the name for id 1, a space, the name for id 3 and a trailing
            // space; unmatched ids add nothing.
            if (id.contains(",")) {
                String[] ids = id.split(",");
                if (list.size()==0)
                    list = getListCarTypeDetail(context);
                StringBuilder stringBuilder = new StringBuilder();
                for (String s1 : ids) {
                    for (int i = 0; i < list.size(); i++) {
                        if (s1.equals(list.get(i).id)) {
                            stringBuilder.append(list.get(i).name);
                            stringBuilder.append(" ");
                        }
                    }
                }
                return stringBuilder.toString();
            } else {
                if (list.size()==0)
                    list = getListCarTypeDetail(context);
                String name = "";
                for (int i = 0; i < list.size(); i++) {
                    // The loop has no break, so with duplicate ids the last match wins; no match
                    // leaves "".
                    if (id.equals(list.get(i).id)){
                        name = list.get(i).name;
                    }
                }
                return name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when loading or matching threw.
        return "";
    }

    /**
     * Returns the title's position, or 0 when absent, which cannot be told apart from a match at
     * position 0.
     */
    public static int getMainCurrent(String name) {
        for (int i = 0; i < carTypeTitles.length; i++) {
            String mainCarType = carTypeTitles[i];
            if (mainCarType.equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the first matching position; a missing name, a failed load or a null name (its
     * NullPointerException is caught) all give 0.
     */
    public static int getIndexByName(Context context,String name) {
        try {
            if (list.size()==0)
                list = getListCarTypeDetail(context);
            for (int i = 0; i < list.size(); i++) {
                if (name.equals(list.get(i).name)) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * id must not be null. A comma gives "大型货车", a non-number gives "车型", "4" or "17" is looked up
     * by name, and "7" gives "大型货车".
     */
    public static String getNameByIdSimple(Context context, String id) {
        if (id.contains(",")) {
            return "大型货车";
        }
        int i;
        try {
            i = Integer.parseInt(id);
        } catch (Exception e) {
            e.printStackTrace();
            return "车型";
        }
        if (i<5||i==16||i==17||i==18) {
            return getNameById(context,id);
        } else {
            return "大型货车";
        }
    }

    // Converts a position in the main car-type list to a car-type id
    public static int convert(Context context,int id) {
        switch (id) {
            case 0:return 1;
            case 1:return 2;
            case 2:return 16;
            case 3:return 17;
            case 4:return 3;
            case 5:return 4;
            case 6:return 5;
        }
        // Any position outside 0 to 6 falls back to 1, the same id as position 0.
        return 1;
    }
}
