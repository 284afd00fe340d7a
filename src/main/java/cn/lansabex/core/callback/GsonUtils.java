/*
 * Static wrappers around one shared Gson instance for reading and writing JSON, plus two
 * pretty-printers. The reading overloads differ only in input (String, Reader or JsonReader) and
 * in whether the target is a Class or a full Type. The pretty-printers parse text into a
 * JsonElement tree and hand it to Chuck's JsonConvertor to produce the formatted string.
 */
package cn.lansabex.core.callback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class GsonUtils {


    private static Gson getGson() {
        return GsonHolder.gson;
    }

    /**
     * 将Json对象转换为Bean
     *
     */
    public static <T> T fromJson3(String json, Class<T> clazz) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, clazz);
    }
    /**
     * The Type overloads are needed for generic targets such as List<String>, because a Class
     * cannot carry the type argument.
     */
    public static <T> T fromJson2(String json, Type clazz){
        return getGson().fromJson(json, clazz);
    }

    public static <T> T fromJson6(JsonReader json, Type clazz) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, clazz);
    }
    public static <T> T fromJson5(Reader json, Class<T> clazz) throws JsonSyntaxException, JsonIOException {
        return getGson().fromJson(json, clazz);
    }
    public static <T> T fromJson4(Reader json, Type clazz) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, clazz);
    }

    public static String toJson3(Object object) {
        return getGson().toJson(object);
    }
    /**
     * With a Type, Gson serializes by the declared type instead of the runtime class of the
     * object.
     */
    public static String toJson2(Object object, Type type) {
        return getGson().toJson(object, type);
    }


    /**
     * 静态内部类初始化
     */
    private static class GsonHolder {
        /**
         * The holder class is initialised only when getGson first touches it, so the Gson is built
         * once, on first use, under the JVM's class-initialisation locking.
         */
        private static Gson gson = new Gson();
    }

    // 多行格式的JSON
    public static String formatJson(String jsonStr) {
        // Any parse failure returns the input unchanged, so text that is not JSON comes back as
        // given.
        try {
            JsonParser parser = new JsonParser();
            //采用GSON最友好的方式显示
            JsonElement je = parser.parse(jsonStr);
            String jsonOutput = com.readystatesoftware.chuck.internal.support.JsonConvertor.getInstance().toJson(je);

            return jsonOutput;
        } catch (Exception e) {
            return jsonStr;
        }
    }
    public static String toPrettyJson(Object any) {
        // The object is serialized with the shared Gson first, then reparsed and formatted.
        try {
            JsonParser parser = new JsonParser();
            //采用GSON最友好的方式显示
            JsonElement je = parser.parse(toJson3(any));
            String jsonOutput = com.readystatesoftware.chuck.internal.support.JsonConvertor.getInstance().toJson(je);

            return jsonOutput;
        } catch (Exception e) {
            // On failure this returns the exception message instead of JSON, so callers always get
            // a String.
            return e.getMessage();
        }
    }
}
