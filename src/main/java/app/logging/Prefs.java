/*
 * Static wrappers around Android SharedPreferences. The caller names the preference file (section)
 * on every call, and each method reopens that file in private mode. The int, boolean and String
 * writers save with commit, which blocks until the data is written. remove saves with apply in the
 * background and catches any exception. getBytes reads a value stored as Base64 text.
 */
package app.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class Prefs {

    public static int getInt(Context context, String section, String key, int defaultValue) {
        SharedPreferences mPref;
        mPref = context.getSharedPreferences(section, Context.MODE_PRIVATE);
        return mPref.getInt(key, defaultValue);
    }

    public static void putInt(Context context, String section, String key, int input) {
        SharedPreferences mPref;
        SharedPreferences.Editor editor;
        mPref = context.getSharedPreferences(section, Context.MODE_PRIVATE);

        editor = mPref.edit();
        editor.putInt(key, input);
        // commit runs on the calling thread, so these writers block it, and its success result is
        // discarded.
        editor.commit();
    }


    public static boolean getBoolean(Context context, String section, String key, boolean defaultValue) {
        SharedPreferences mPref;
        mPref = context.getSharedPreferences(section, Context.MODE_PRIVATE);
        return mPref.getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String section, String key, boolean input) {
        SharedPreferences mPref;
        SharedPreferences.Editor editor;
        mPref = context.getSharedPreferences(section, Context.MODE_PRIVATE);

        editor = mPref.edit();
        editor.putBoolean(key, input);
        editor.commit();
    }

    public static String getString(Context context, String section, String key, String defaultValue) {
        SharedPreferences mPref;
        mPref = context.getSharedPreferences(section, Context.MODE_PRIVATE);
        return mPref.getString(key, defaultValue);
    }

    public static void putString(Context context, String section, String key, String input) {
        SharedPreferences mPref;
        SharedPreferences.Editor editor;
        mPref = context.getSharedPreferences(section, Context.MODE_PRIVATE);

        editor = mPref.edit();
        editor.putString(key, input);
        editor.commit();
    }

    public static void registerListener(Context context, String section, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences mPref;
        mPref = context.getSharedPreferences(section, Context.MODE_PRIVATE);
        // SharedPreferences holds listeners weakly, so the caller must keep its own reference or
        // callbacks stop once the listener is collected. unregisterListener must name the same
        // section.
        mPref.registerOnSharedPreferenceChangeListener(listener);
    }


    public static void unregisterListener(Context context, String section, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences mPref;
        mPref = context.getSharedPreferences(section, Context.MODE_PRIVATE);
        mPref.unregisterOnSharedPreferenceChangeListener(listener);
    }


    public static void remove(Context context, String section, String key) {
        try {

            SharedPreferences mPref;
            mPref = context.getSharedPreferences(section, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = mPref.edit();
            edit.remove(key);
            // apply returns before the disk write; reads made right after still see the removal
            // because the in-memory copy updates at once.
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static byte[] getBytes(Context context, String section, String key) {
        SharedPreferences mPref;
        mPref = context.getSharedPreferences(section, Context.MODE_PRIVATE);
        // A missing key yields the empty default. Text that is not valid Base64 makes
        // Base64.decode throw IllegalArgumentException, which is not caught here.
        final String base64 = mPref.getString(key, "");
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
