/*
 * Applies the stored language to each activity's resources and rebuilds the screen when that
 * language changes. attachBaseContext overrides the configuration with LocaleManager's locale
 * before the base context is attached. A shared-preferences listener, registered from onCreate to
 * onDestroy, flags a change to the language key. The next onResume consumes the flag and calls
 * recreate, which runs attachBaseContext again with the new language.
 */
package com.brabeto.tourist.ui.general.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.logging.Logger;

import com.brabeto.tourist.AndroidApplication;

import core2.LocaleManager;
import core2.PreferenceManager;

public class LocaleActivity extends NfcActivity {
    private boolean languageChanged;

    /**
     * Only the SP_LANGUAGE key counts; recreating waits for onResume, so a screen further back in
     * the stack rebuilds only when it returns to the front.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener languageListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("SP_LANGUAGE".equals(key)) {
                Logger.debug("LocaleLog language has changed=" + PreferenceManager.getInstance().getLanguage(LocaleActivity.this));
                languageChanged = true;
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before super.attachBaseContext because an override configuration must be applied
        // before the activity's resources are first used.
        applyLocale(newBase);
        super.attachBaseContext(newBase);
        Logger.debug("LocaleLog defaultlocale=" + LocaleManager.getInstance().getLanguage(AndroidApplication.instance));
    }

    /**
     * Asset lookups go through getResources, so they see the overridden configuration.
     */
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    protected Context applyLocale(Context context) {
        try {
            // Only above Lollipop, i.e. API 22 and later; older versions keep the default
            // configuration. Any exception is printed and the language is left unchanged.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                Configuration configuration = new Configuration();
                Logger.debug("LocaleLog currentLocale=" + LocaleManager.getInstance().getLanguage(AndroidApplication.instance));
                LocaleManager.getInstance().applyLocale(configuration, LocaleManager.getInstance().toLocale(LocaleManager.getInstance().getLanguage(AndroidApplication.instance)));
                applyOverrideConfiguration(configuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getInstance().registerPrefsListener(this, languageListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceManager.getInstance().unregisterPrefsListener(this, languageListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (languageChanged) {
            languageChanged = false;
            Logger.debug("LocaleLog recreate??");
            recreate();
        }
    }
}
