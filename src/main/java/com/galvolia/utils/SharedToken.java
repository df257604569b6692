/*
 * Keeps string values in a private SharedPreferences file of its own, separate from SharedPref.
 * Every setter and clear goes through put or remove, each of which opens the file, edits one key
 * and commits. The access token and image URL read back as null when unset and the user name as an
 * empty string. Mobile and address are only ever written or removed.
 */
package com.galvolia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept apart from SharedPref in their own file: the push token and the edited profile's
 * picture, name, mobile and address. retriveImageUrl is null until a picture is saved.
 */
public class SharedToken {

    private static final String FILE = "shared_token";
    private static final String TOKEN = "access_token";
    private static final String IMAGE = "image_url";
    private static final String USER = "user";
    private static final String MOBILE = "mobile";
    private static final String ADDRESS = "address";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // commit writes before returning, unlike apply, so a get straight after a set sees the new
        // value.
        prefs(context).edit().putString(key, value).commit();
    }

    private static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    public static void setAccessToken(Context context, String token) {
        put(context, TOKEN, token);
    }

    public static String getAccessToken(Context context) {
        // Null until setAccessToken has stored a value.
        return prefs(context).getString(TOKEN, null);
    }

    public static void setImageUrl(Context context, String url) {
        put(context, IMAGE, url);
    }

    public static String retriveImageUrl(Context context) {
        return prefs(context).getString(IMAGE, null);
    }

    public static void setUser(Context context, String user) {
        put(context, USER, user);
    }

    public static String retriveUser(Context context) {
        // Defaults to an empty string rather than null, unlike the token and image getters.
        return prefs(context).getString(USER, "");
    }

    public static void setMobile(Context context, String mobile) {
        put(context, MOBILE, mobile);
    }

    public static void setAddress(Context context, String address) {
        put(context, ADDRESS, address);
    }

    /**
     * Removes one key only; the other keys, including the token, stay in the file.
     */
    public static void imageSharedClear(Context context) {
        remove(context, IMAGE);
    }

    public static void mobileSharedClear(Context context) {
        remove(context, MOBILE);
    }

    public static void userSharedClear(Context context) {
        remove(context, USER);
    }

    public static void addressSharedClear(Context context) {
        remove(context, ADDRESS);
    }
}
