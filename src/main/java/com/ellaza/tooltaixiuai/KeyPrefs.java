/*
 * Persists one user Key per id in a private SharedPreferences file, each field under its own entry
 * named KEY_PREFIX + id + "_" + field. setUser writes all eight fields, getKey rebuilds a Key from
 * them with defaults for anything missing, and deleteUser removes the names listed in FIELDS. A
 * field added to one of the three therefore has to be added to the other two. Every write ends
 * with commit, so the values are stored before the call returns.
 */
package com.ellaza.tooltaixiuai;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyPrefs {
    public static final String KEY_PREFIX = "com.ellaza.tooltaixiuai.KEY";
    private static final String KEY_ID = "ID";
    private static final String KEY_EMAIL = "EMAIL";
    private static final String KEY_CODE = "CODE";
    private static final String KEY_APP = "APP";
    private static final String KEY_EXPIRED = "EXPIRED";
    private static final String KEY_LOGIN_DATE = "LOGIN_DATE";
    private static final String KEY_COUPON_NAME = "COUPON_NAME";
    private static final String KEY_COUPON_VALUE = "COUPON_VALUE";
    /**
     * Must name every field setUser writes, or deleteUser leaves that entry behind after logout or
     * account removal.
     */
    private static final String[] FIELDS = {KEY_ID, KEY_EMAIL, KEY_CODE, KEY_APP, KEY_EXPIRED,
            KEY_LOGIN_DATE, KEY_COUPON_NAME, KEY_COUPON_VALUE};
    private static final String PREFS_NAME = "com.ellaza.tooltaixiuai.KeyPrefs";

    private final SharedPreferences settings;

    public KeyPrefs(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * There is no separator between the prefix and the id. For example, id "g1" and field EMAIL
     * give "com.ellaza.tooltaixiuai.KEYg1_EMAIL".
     */
    private String getFieldKey(String id, String fieldName) {
        return KEY_PREFIX + id + "_" + fieldName;
    }

    // Method to set the logged in user's key in preference object
    public void setUser(Key key, String id) {
        // A null key leaves storage untouched, so an earlier login under the same id stays in
        // place.
        if (key == null) return;
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getFieldKey(id, KEY_ID), key.getId());
        editor.putString(getFieldKey(id, KEY_EMAIL), key.getEmail());
        editor.putString(getFieldKey(id, KEY_CODE), key.getCode());
        editor.putString(getFieldKey(id, KEY_APP), key.getApp());
        editor.putBoolean(getFieldKey(id, KEY_EXPIRED), key.isExpired());
        editor.putString(getFieldKey(id, KEY_LOGIN_DATE), key.getLoginDate());
        editor.putString(getFieldKey(id, KEY_COUPON_NAME), key.getCouponName());
        editor.putFloat(getFieldKey(id, KEY_COUPON_VALUE), key.getCouponValue());
        // commit is synchronous, so a getKey in the next activity already sees the new values.
        editor.commit();
    }

    // Method to get the key from preference object; empty strings when no one is logged in
    public Key getKey(String id) {
        // Missing entries read as empty strings, expired true and coupon value 0, so a Key is
        // always returned. The tests detect "no one logged in" by the empty email.
        return new Key(settings.getString(getFieldKey(id, KEY_ID), ""),
                settings.getString(getFieldKey(id, KEY_EMAIL), ""),
                settings.getString(getFieldKey(id, KEY_CODE), ""),
                settings.getString(getFieldKey(id, KEY_APP), ""),
                settings.getBoolean(getFieldKey(id, KEY_EXPIRED), true),
                settings.getString(getFieldKey(id, KEY_LOGIN_DATE), ""),
                settings.getString(getFieldKey(id, KEY_COUPON_NAME), ""),
                settings.getFloat(getFieldKey(id, KEY_COUPON_VALUE), 0));
    }

    // Method to delete the key from preference object
    public void deleteUser(String id) {
        SharedPreferences.Editor editor = settings.edit();
        for (String field : FIELDS) {
            editor.remove(getFieldKey(id, field));
        }
        editor.commit();
    }
}
