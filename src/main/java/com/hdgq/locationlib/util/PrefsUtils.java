/*
 * Stores, reads, removes and clears values in a named private SharedPreferences file, picking the
 * typed accessor from the runtime class of the value or default. Every write uses apply(), so it
 * returns before the change reaches disk.
 */
package com.hdgq.locationlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 工具集
 */
public class PrefsUtils {

    /**
     * Only Integer, Float, Boolean, Long and String are stored. Any other type matches the default
     * case, and apply() then commits an empty edit. A null context or value does nothing.
     */
    public static void putValue(Context context,String file, String key, Object value) {
        if (context == null || value==null ) {
            return ;
        }
        SharedPreferences.Editor sharedPreferencesEditor = context.getSharedPreferences(file,Context.MODE_PRIVATE).edit();
        switch (value.getClass().getSimpleName()) {
            case "Integer":
                sharedPreferencesEditor.putInt(key,(int)value);
                break;
            case "Float":
                sharedPreferencesEditor.putFloat(key,(float)value);
                break;
            case "Boolean":
                sharedPreferencesEditor.putBoolean(key,(boolean)value);
                break;
            case "Long":
                sharedPreferencesEditor.putLong(key,(Long)value);
                break;
            case "String":
                sharedPreferencesEditor.putString(key,(String)value);
                break;
            default:
                break;
        }
        sharedPreferencesEditor.apply();
    }

    /**
     * The class of defaultValue picks the getter, so a default of 0L reads through getLong. An
     * unsupported type returns null, and so does a null context.
     */
    public static Object getValue(Context context,String file, String key, Object defaultValue) {
        if (context == null ) {
            return null;
        }

         Object result = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(file,Context.MODE_PRIVATE);
        switch (defaultValue.getClass().getSimpleName()) {
            case "Integer":
                result = sharedPreferences.getInt(key,(int)defaultValue);
                break;
            case "Float":
                result = sharedPreferences.getFloat(key,(float)defaultValue);
                break;
            case "Boolean":
                result = sharedPreferences.getBoolean(key,(boolean)defaultValue);
                break;
            case "Long":
                result = sharedPreferences.getLong(key,(long)defaultValue);
                break;
            case "String":
                result = sharedPreferences.getString(key,(String)defaultValue);
                break;
        }
        return result;
    }

    /**
     * Removes a single key from the file. A key that is absent leaves the file unchanged.
     */
    public static void removeValue(Context context,String file, String key) {
        if (context == null ) {
            return ;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(file,Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Removes every key from the named file, not just one.
     */
    public static void clearAll(Context context,String file) {
        if (context == null ) {
            return ;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(file,Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }
}
