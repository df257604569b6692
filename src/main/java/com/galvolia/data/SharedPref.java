/*
 * Wraps the app's default SharedPreferences in a process-wide singleton for typed values and
 * Gson-serialized objects. The first getInstance call creates the instance and fills the static
 * prefs and editor, so it must run before any other method. Setters write through the shared
 * editor, and user and order objects are stored as JSON strings and read back with Gson. Some
 * writes use apply, which is asynchronous, and others commit, which is synchronous.
 */
package com.galvolia.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galvolia.data.model.LoginModel;
import com.galvolia.data.model.myordermodel.MyOrderModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SharedPref {

    /**
     * Static state shared by every caller; it is set once in getInstance, and only the editor is
     * replaced later.
     */
    public static SharedPref myObj;
    public static SharedPreferences myPrefs;
    public static SharedPreferences.Editor prefsEditor;
    public static String LATI = "latitude";
    public static String LONGI = "longitude";

    private SharedPref() {
    }

    public void setIntValue(String key, int value) {
        prefsEditor.putInt(key, value);
        prefsEditor.apply();
    }

    public int getIntValue(String key) {
        return myPrefs.getInt(key, 0);
    }

    public void setLongValue(String key, long value) {
        prefsEditor.putLong(key, value);
        prefsEditor.apply();
    }

    public long getLongValue(String key) {
        return myPrefs.getLong(key, 0);
    }

    public void setValue(String key, String value) {
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    /**
     * The two location keys fall back to fixed numeric strings when absent; every other key falls
     * back to "default".
     */
    public String getValue(String key) {
        if (key.equalsIgnoreCase(LATI))
            return myPrefs.getString(key, "22.966637");
        else if (key.equalsIgnoreCase(LONGI))
            return myPrefs.getString(key, "76.0567902");
        else
            return myPrefs.getString(key, "default");
    }

    public boolean getBooleanValue(String key) {
        return myPrefs.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    /**
     * A fresh editor is taken before clearing, and it becomes the shared editor used by later
     * setters.
     */
    public void clearAllPreferences() {
        prefsEditor = myPrefs.edit();
        prefsEditor.clear();
        prefsEditor.commit();
    }

    public static SharedPref getInstance(Context context) {
        // The Context is used only on the first call; later calls ignore it.
        if (myObj == null) {
            myObj = new SharedPref();
            myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            prefsEditor = myPrefs.edit();
        }
        return myObj;
    }

    public void clearPreferences(String key) {
        prefsEditor.remove(key);
        prefsEditor.commit();
    }
    public void setMyOrder(String key, ArrayList<MyOrderModel> myorder) {
        prefsEditor = myPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(myorder);
        prefsEditor.putString(key, json);
        prefsEditor.apply();
    }
    /**
     * Uses a local editor rather than the shared one, then commits synchronously so the user JSON
     * is written before returning.
     */
    public void setUser(String key, LoginModel loginModel) {
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(loginModel);
        prefsEditor.putString(key, json);
        prefsEditor.commit();
    }

    public LoginModel getUser(String key) {
        Gson gson = new Gson();
        // A missing key yields an empty string, which Gson turns into null, so callers get null
        // rather than an empty model.
        String json = myPrefs.getString(key, "");
        return gson.fromJson(json, LoginModel.class);
    }
    public ArrayList<MyOrderModel> getMyOrder(String key  ) {
        Gson gson = new Gson();
        // A missing key passes null to Gson, so the result is null, not an empty list.
        String json = myPrefs.getString(key, null);
        Type type = new TypeToken<ArrayList<MyOrderModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setUserDTO(LoginModel user, String key) {
        Gson gson = new Gson();
        String Json_string = gson.toJson(user);
        prefsEditor.putString(key, Json_string);
        prefsEditor.apply();
    }

    public LoginModel getUserDTO(String key) {
        LoginModel userModel = null;
        // Unlike getUser, a missing key produces a new empty LoginModel instead of null. A stored
        // value equal to the sentinel is also treated as missing.
        String checkValue = myPrefs.getString(key, "defValue");
        if (checkValue.equals("defValue")) {
            userModel = new LoginModel();
        } else {
            Gson gson = new Gson();
            String json1 = myPrefs.getString(key, "");
            Type type = new TypeToken<LoginModel>() {
            }.getType();
            userModel = gson.fromJson(json1, type);
        }
        return userModel;
    }
}
