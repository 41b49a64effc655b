/*
 * Application subclass that publishes itself through static fields as soon as it is constructed
 * and enables vector drawables from resources for compat views. On create it configures flags,
 * initializes the bootstrap with this instance and registers a process lifecycle observer, in that
 * order.
 */
package com.brabeto.tourist;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import appconfig.AppConfigurator;

import app.bootstrap.AppBootstrap;

import app.logging.Logger;

import core.AppConfig;

public class AndroidApplication extends MultiDexApplication {

    public static AndroidApplication instance;

    public static boolean appReady;

    public boolean initialized = true;

    public AndroidApplication() {
        // Set in the constructor, so static access works before onCreate runs.
        AndroidApplication.instance = this;
        AppConfig.application = this;
    }

    static {
        // Runs once, when the class loads, before any instance exists.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfigurator.configureFlags();
        AppBootstrap.getInstance().initialize(AndroidApplication.this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());
        Logger.debug("AndroidApplication onCreate");
    }

}
