/*
 * Process-wide wrapper around one private preferences file named thing. init() must run first,
 * because getInstance() returns null until then. Only the application context is kept, so no
 * activity is held.
 */
package com.zenritia.thing.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saves and reads values by their type (Boolean, Integer, Long, Float, otherwise String).
 */
public class SharedPreferencesHelper {
    private static SharedPreferencesHelper sInstance;
    private final SharedPreferences mSp;

    private SharedPreferencesHelper(Context context) {
        mSp = context.getSharedPreferences("thing", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        sInstance = new SharedPreferencesHelper(context.getApplicationContext());
    }

    public static SharedPreferencesHelper getInstance() {
        return sInstance;
    }

    public void saveData(String key, Object value) {
        SharedPreferences.Editor editor = mSp.edit();
        // Any value that is not a Boolean, Integer, Long or Float is cast to String, so a Double,
        // for example, throws ClassCastException. A null value goes to putString, which removes
        // the key.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply() writes to disk in the background and returns at once, and reads made right after
        // it already see the new value.
        editor.apply();
    }

    public Object getData(String key, Object defaultValue) {
        // The type of the default picks the getter. A null default uses getString, and reading a
        // key stored as a different type throws ClassCastException.
        if (defaultValue instanceof Boolean) {
            return mSp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return mSp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return mSp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return mSp.getFloat(key, (Float) defaultValue);
        }
        return mSp.getString(key, (String) defaultValue);
    }
}
