/*
 * OkGo converter that turns a response into T. T comes from a given Type, from a given Class, or,
 * when neither is given, from the type argument of the subclass's generic superclass. The resolved
 * type picks a parser. parseClass handles plain classes, parseParameterized handles generic types,
 * and parseType handles any other Type kind. Before Gson maps a JSON object, its "data" field is
 * replaced with the AES-decrypted text. Only LANSABEXResponse targets have their business code
 * checked, by checkCode.
 */
package cn.lansabex.core.callback;

import cn.lansabex.core.model.LANSABEXResponse;
import cn.lansabex.core.model.SimpleResponse;
import cn.lansabex.core.utils.AesUtils;
import cn.lansabex.core.utils.JsonUtils;
import cn.lansabex.core.utils.LogUtils;

import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseConverter<T> implements Converter<T> {

    /**
     * Filled in by convertResponse on first use when no constructor argument was given, then
     * reused on later calls.
     */
    private Type type;
    /**
     * Used only while type is null. A Class given here goes straight to parseClass every time.
     */
    private Class<T> clazz;

    public ResponseConverter() {
    }

    public ResponseConverter(Type type) {
        this.type = type;
    }

    public ResponseConverter(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // The no-argument constructor works only from a subclass that fixes T. For example, new
        // ResponseConverter<LANSABEXResponse<Void>>(){} resolves to that ParameterizedType.
        // Without such a subclass, the cast below throws ClassCastException.
        if (type == null) {
            if (clazz == null) {
                // 通过反射，获得定义 Class 时声明的父类的范型参数的类型
                Type genType = getClass().getGenericSuperclass();
                LogUtils.logDebug("genType:" + genType.toString());
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
                LogUtils.logDebug("type:" + type.toString());
            } else {
                return parseClass(response, clazz);
            }
        }
        if (type instanceof ParameterizedType) {
            return parseParameterized(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        Object t = null;
        // 响应体只能读取一次
        String bodyString = body.string();
        // String and JSONArray targets skip object parsing and decryption and are built straight
        // from the raw body.
        JSONObject jsonObject = (rawType == String.class || rawType == JSONArray.class) ? null : new JSONObject(bodyString);
        if (jsonObject != null) {
            JsonUtils.replaceValueForKey("data", AesUtils.decrypt(jsonObject.optString("data")), jsonObject);
        }
        if (rawType == String.class) {
            return (T) bodyString;
        } else if (rawType == JSONObject.class) {
            return (T) new JSONObject(bodyString);
        } else if (rawType == JSONArray.class) {
            return (T) new JSONArray(bodyString);
        } else {
            // Other classes are mapped from the JSON text of the object after data was replaced,
            // so the class sees the decrypted value.
            t = (T) GsonUtils.fromJson3(String.valueOf(jsonObject), rawType);
            com.apkfuns.logutils.LogUtils.d("t:" + t + "," +  jsonObject);
        }
        response.close();
        return (T) t;
    }

    private T parseType(Response response, Type rawType) throws Exception {
        if (rawType == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        Object t = null;
        // Same decrypt-then-map steps as parseClass. It uses the Type overload so Gson keeps the
        // full type.
        JSONObject jsonObject = new JSONObject(body.string());
        JsonUtils.replaceValueForKey("data", AesUtils.decrypt(jsonObject.optString("data")), jsonObject);
        t = (T) GsonUtils.fromJson2(String.valueOf(jsonObject), rawType);
        com.apkfuns.logutils.LogUtils.d("t:" + t + "," +  jsonObject);
        response.close();
        return (T) t;
    }

    private T parseParameterized(Response response, ParameterizedType rawType) throws Exception {
        if (rawType == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        Object t = null;
        JSONObject jsonObject = new JSONObject(body.string());
        JsonUtils.replaceValueForKey("data", AesUtils.decrypt(jsonObject.optString("data")), jsonObject);
        Type rawType2 = rawType.getRawType();
        // Only the first type argument is examined; LANSABEXResponse<String> gives String.
        Type typeArgument = rawType.getActualTypeArguments()[0];
        // Parameterized types other than LANSABEXResponse are mapped as a whole, with no
        // business-code check.
        if (rawType2 != LANSABEXResponse.class) {
            t = (T) GsonUtils.fromJson2(String.valueOf(jsonObject), rawType);
            com.apkfuns.logutils.LogUtils.d("t:" + t + "," +  jsonObject);
            response.close();
            return (T) t;
        } else {
            // LANSABEXResponse<Void> is read as SimpleResponse and converted, so no data type has to
            // be mapped.
            if (typeArgument == Void.class) {
                SimpleResponse simpleResponse = GsonUtils.fromJson3(String.valueOf(jsonObject), SimpleResponse.class);
                com.apkfuns.logutils.LogUtils.d("t:"  +","+jsonObject);
                response.close();
                // The converted result goes through the same code check as the typed branch below.
                return (T) checkCode(simpleResponse.toLzyResponse());
            } else {
                // Mapping with the full parameterized type lets Gson apply the type argument to
                // LANSABEXResponse's generic members.
                LANSABEXResponse lansabexResponse = GsonUtils.fromJson2(String.valueOf(jsonObject), rawType);

                //自定义异常判断
                com.apkfuns.logutils.LogUtils.d(lansabexResponse);
                response.close();
                LogUtils.logDebug("parseParameterizedType->" + lansabexResponse.toString());
                return (T) checkCode(lansabexResponse);
            }
        }
    }

    /**
     * Only code 200 returns the response unchanged. 602 and 105 throw fixed messages. Any other
     * code throws with the code and msg, so code 500 with msg "busy" gives "错误代码：500，错误信息：busy".
     * The exception leaves convertResponse, and OkGo reports it as an error.
     */
    private static LANSABEXResponse checkCode(LANSABEXResponse lansabexResponse) {
        int code = lansabexResponse.code;
        if (code == 200) {
            return lansabexResponse;
        }  else if (code == 602) {
            throw new IllegalStateException("账号或密码错误");
        } else if (code == 105) {
            throw new IllegalStateException("用户收取信息已过期");
        } else {
            throw new IllegalStateException("错误代码：" + code + "，错误信息：" + lansabexResponse.msg );
        }
    }

}
