/*
 * Walks a JSONArray or JSONObject tree recursively and overwrites in place the value of every
 * entry named key whose value is neither an object nor an array. For example, key "a" with value 9
 * turns {"a":1,"b":{"a":2}} into {"a":9,"b":{"a":9}}.
 */
package cn.lansabex.core.utils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json每相关累
 *
 */
public class JsonUtils {
    /**
     * json替换value值
     *
     * @param key
     * @param value
     * @param list
     */
    public static void replaceValueForKey(String key, Object value, Object list) {
        try {
            if (list instanceof JSONArray) {
                JSONArray array = (JSONArray) list;
                for (int i = 0; i < array.length(); i++) {
                    // Array elements must be objects. getJSONObject throws on anything else, this
                    // call's catch ends it, and the rest of this array is skipped while the
                    // caller's walk goes on.
                    JSONObject jSONObject = array.getJSONObject(i);
                    replaceValueForKey(key, value, jSONObject);
                }

            } else if (list instanceof JSONObject) {
                JSONObject asJsonObject = (JSONObject) list;
                Iterator it = asJsonObject.keys();
                while (it.hasNext()) {
                    String kekString = it.next().toString();
                    Object childobject = asJsonObject.get(kekString);
                    if (childobject != null) {
                        // An entry named key that holds an object or array is searched inside,
                        // never replaced itself.
                        if (childobject instanceof JSONArray) { //嵌套json数组
                            JSONArray array = (JSONArray) childobject;
                            replaceValueForKey(key, value, array);
                        } else if (childobject instanceof JSONObject) {
                            JSONObject jSONObject = (JSONObject) childobject;
                            replaceValueForKey(key, value, jSONObject);
                        } else {
                            if (kekString.equals(key)) {
                                asJsonObject.put(key, value);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
