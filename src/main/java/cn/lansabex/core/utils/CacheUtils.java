/*
 * Stores and reads single values in one private SharedPreferences file, picking the typed putter
 * or getter from the runtime class of the value or default. Both put and get prefix most keys with
 * the current user id. get itself reads that id from the same file under exempt keys. So a value
 * written while one id is cached is only found again while the same id is cached.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

/**
 * 保持sharepreference工具类
 */
public class CacheUtils {

    public final static String PREFS_NAME="sp";

    /**
     * 存储
     */
    public static void put(Context ctx, String key, Object object) {
        // A null context or value is ignored silently. The key, however, is dereferenced below and
        // must be non-null.
        if(ctx==null||object==null){
            return ;
        }
        SharedPreferences sp = ctx.getSharedPreferences(getPrefsName(ctx), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String type = object.getClass().getSimpleName();
        // Five keys stay unprefixed, including the two id keys themselves, which stops the nested
        // get calls from recursing. Otherwise user_id wins over userid: user_id "42" and key
        // "token" store under "42token". With both ids empty the key is unchanged.
        if(!key.equals("user_id")&&!key.equals("userid")&&!key.equals("guide_showed")&&!key.equals("index_guide_showed")&&!key.equals("index_policy_showed")){
            // key前加上当前用户id，按用户区分存储
            String user_id =(String) get(ctx,"user_id","");
            String userid =(String) get(ctx,"userid","");
            if(!StringUtils.isEmpty(user_id)){
                key=user_id+key;
            }else  if(!StringUtils.isEmpty(userid)){
                key=userid+key;
            }
        }

        // Only String, Integer, Boolean, Float and Long are written. Any other type falls to
        // default, so apply below commits nothing for it.
        switch (type) {
            case "String":
                editor.putString(key, (String) object);
                break;
            case "Integer":
                editor.putInt(key, (Integer) object);
                break;
            case "Boolean":
                editor.putBoolean(key, (Boolean) object);
                break;
            case "Float":
                editor.putFloat(key, (Float) object);
                break;
            case "Long":
                editor.putLong(key, (Long) object);
                break;
            default:
                break;
        }
        // apply updates the in-memory map at once and writes to disk asynchronously, so a
        // following get in the same process already sees the value.
        editor.apply();
    }

    /**
     * 获取保存的数据
     * @param ctx
     */
    @Nullable
    public static Object get(Context ctx, String key, Object defaultObject) {
        // A null context yields null rather than the default, so callers that cast and unbox the
        // result depend on a non-null context.
        if(ctx==null){
           return null;
        }

        // key前加上当前用户id，按用户区分存储
        if(!key.equals("user_id")&&!key.equals("userid")&&!key.equals("guide_showed")&&!key.equals("index_guide_showed")&&!key.equals("index_policy_showed")){
            String user_id =(String) get(ctx,"user_id","");
            String userid =(String) get(ctx,"userid","");
            if(!StringUtils.isEmpty(user_id)){
                key=user_id+key;
            }else  if(!StringUtils.isEmpty(userid)){
                key=userid+key;
            }
        }
        // defaultObject must be non-null because its runtime class chooses the getter. A type
        // outside the five supported ones returns null.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = ctx.getSharedPreferences(getPrefsName(ctx),Context.MODE_PRIVATE);
        if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject );
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    //获取保存sp文件名
    private static String getPrefsName(Context ctx){
        // Every call resolves to PREFS_NAME, whatever the context.
        String prefsName=PREFS_NAME;

        return prefsName;
    }
}
