/*
 * Process-wide singleton that wires up app startup. initialize fixes the locale, opens the
 * unacknowledged-results database, sets up image caching and a Volley queue, then runs
 * configuration, the startup manager and push registration, and last builds the config, device,
 * session, cipher and controller objects. Those objects share state through PreferenceManager: the
 * session key and device token that eventLogger stores are the values sessionProvider reads back.
 * The init* steps must run before the configure* steps, which hand configManager, sessionProvider,
 * cacheStore and deviceInfo to the controllers. Before initialize runs, each field getter returns
 * null.
 */
package app.bootstrap;

import android.content.Context;
import android.text.TextUtils;

import notification.DeviceIdProvider;

import com.android.volley.RequestQueue;
import com.galnozo.networking.ImageVolleyFactory;
import com.galnozo.networking.controller.staticcontroller.StaticDraweeControllerBuilderSupplier;
import com.galnozo.networking.instrumentation.StaticDraweeView;
import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.db.UnAckResultDb;
import com.norvivia.networking.BaseHurlStack;
import com.norvivia.networking.ImageLoader;
import com.norvivia.networking.cache.CacheManager;

import java.net.URL;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

import appconfig.AppConfigurator;
import appconfig.AppInfoProvider;

import app.huawei.api.BaseWebServiceManager;
import app.network.BasicWebServiceManager;
import app.network.SslCertWebServiceManager;

import core2.AppState;
import core2.LocaleManager;
import core2.PreferenceManager;

import imagecache.DiskCache;
import imaging.ImageSetup;
import app.logging.Logger;
import push.PushManager;
import push.PushService;
import com.android.volley.toolbox.Volley;
import startup.StartupManager;

public class AppBootstrap {
    /**
     * Set to a PrivateKeyPayloadCodec by initCacheStore; it is the cipher given to both
     * paymentController and eventLogger.
     */
    crypto.CipherProvider cacheStore;
    crypto.CipherProvider secondaryStore;
    BaseWebServiceManager sessionProvider;
    AppInfoProvider configManager;
    DeviceIdProvider deviceInfo;
    app.network.SslCertWebServiceManager dataSource;
    app.huawei.api.SettingManagerBase eventLogger;
    app.huawei.api.SettingRequests analyticsTracker;
    app.huawei.api.HuaweiCardApi paymentController;
    private UnAckResultDb unAckDb;
    private RequestQueue requestQueue;

    private AppBootstrap() {}

    /**
     * The holder class is only initialized on the first call, and JVM class initialization
     * guarantees one instance even when threads race.
     */
    public static AppBootstrap getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static AppBootstrap instance = new AppBootstrap();
    }

    public void initialize(Context context) {
        // A language is stored only when none exists yet, so a language saved on an earlier launch
        // is kept.
        if (LocaleManager.getInstance().getLanguage(context) == null) {
            LocaleManager.getInstance().updateLanguage(context, LocaleManager.getInstance().getCurrentLocale());
        }
        this.unAckDb = UnAckResultDb.getDatabase(context);

        initNetworking();
        AppConfigurator.configureLanguage();
        AppConfigurator.configureTourist();
        AppConfigurator.configureAppServer();
        AppState.getInstance();
        StartupManager.getInstance().start();
        Logger.debug("start init service");
        // Every token the listener receives overwrites the stored one through setGcmToken, so
        // preferences always hold the latest token.
        PushManager.getInstance().init(
                context,
                new PushService.TokenListener() {
                    @Override
                    public void onToken(String token) {
                        Logger.debug("NotificationInitHelper.getInstance().init getResult"+ token);
                        PreferenceManager.getInstance().setGcmToken(context, token);
                    }
                }
        );
        app.events.DeeplinkDispatcher.getInstance().setDelegate(stubs.tracking.StandInTracker.getInstance());
        ensureDeviceId();
        initPlaceholder();
        logServiceStart(context);
        // Order matters from here: configManager, deviceInfo, sessionProvider, cacheStore and the
        // controllers must all exist before the configure* calls read them, or the controllers
        // would be handed null.
        initConfigManager();
        initDeviceInfo();
        initSessionProvider(context);
        initCacheStore();
        initSecondaryStore();
        initControllers();
        configureAnalyticsTracker();
        configureDialogManager();
        configureEventLogger();
    }
    /**
     * Reads everything from AndroidApplication.instance, not from a Context, so the application
     * object must already exist. CacheManager.init has to come before getDiskCache and
     * getImageCache, and both caches get the same key and IV from preferences.
     */
    public void initNetworking() {
        ImageSetup.initialize(AndroidApplication.instance);
        CacheManager.getInstance().init(AndroidApplication.instance, "animated", "static");
        CacheManager.getInstance().getDiskCache().setCryptKey(PreferenceManager.getInstance().getImageCryptKey(AndroidApplication.instance));
        CacheManager.getInstance().getDiskCache().setCryptIv(PreferenceManager.getInstance().getImageCryptIv(AndroidApplication.instance));
        CacheManager.getInstance().getImageCache().setCryptKey(PreferenceManager.getInstance().getImageCryptKey(AndroidApplication.instance));
        CacheManager.getInstance().getImageCache().setCryptIv(PreferenceManager.getInstance().getImageCryptIv(AndroidApplication.instance));
        requestQueue = Volley.newRequestQueue(AndroidApplication.instance, new BaseHurlStack(null, AppInfoProvider.getUserAgent2()) {
            @Override
            protected boolean hasCustomCertificate(URL url) {
                return false;
            }

            @Override
            protected boolean useStrictHostnameVerifier(URL url) {
                return false;
            }

            @Override
            protected SSLSocketFactory createSslSocketFactory(URL url) {
                return null;
            }
        });
        ImageLoader imageLoader = new ImageLoader(AndroidApplication.instance, requestQueue, new DiskCache());
        imageLoader.setBatchDelay(0);
        // The local requestQueue feeds only the ImageLoader; the ImageVolleyFactory is built on
        // CacheManager's own queue instead.
        StaticDraweeView.initialize(new StaticDraweeControllerBuilderSupplier(AndroidApplication.instance, new ImageVolleyFactory(CacheManager.getInstance().getRequestQueue()), imageLoader));
    }
    /**
     * TextUtils.isEmpty treats null and "" alike. A random UUID is written only in that case, so
     * once an id is stored it stays the same on later launches.
     */
    private void ensureDeviceId() {
        if (TextUtils.isEmpty(PreferenceManager.getInstance().getUuid(AndroidApplication.instance)))
        {
            String uuid = UUID.randomUUID().toString();
            PreferenceManager.getInstance().setUuid(AndroidApplication.instance, uuid);
        }
    }
    private void initPlaceholder() {

    }
    private void logServiceStart(Context context) {
        Logger.debug("start init service");
    }

    private void initConfigManager() {
        configManager = new AppInfoProvider();
        configManager.initNetworkConfig();
    }

    private void initDeviceInfo() {
        deviceInfo = new DeviceIdProvider();
    }

    /**
     * The anonymous overrides fetch their values on each call, not at construction. App version,
     * platform and OS version come from configManager, and the device token and session key come
     * from preferences. saveSessionKey writes through setSessionKey, which eventLogger's callback
     * also uses, so a key from either path is what getSessionLongKey returns next.
     */
    private void initSessionProvider(Context context) {
        dataSource = new SslCertWebServiceManager(context);
        new BasicWebServiceManager(context);
        sessionProvider = new BaseWebServiceManager() {
            @Override
            protected String getAppVersion() {
                return configManager.getAppVersion();
            }

            @Override
            protected String getDeviceTokenId() {
                return PreferenceManager.getInstance().getDeviceTokenId(AndroidApplication.instance);
            }

            @Override
            protected String getDeviceType() {
                // Returns the enum constant's name, so renaming a Platform constant changes the
                // device type string.
                return configManager.getPlatform().name();
            }

            @Override
            protected String getOsVersion() {
                return configManager.getOsVersion();
            }

            @Override
            protected String getSessionLongKey() {
                return PreferenceManager.getInstance().getSessionKey(AndroidApplication.instance);
            }

            @Override
            protected void saveSessionKey(String s) {
                PreferenceManager.getInstance().setSessionKey(AndroidApplication.instance, s);
            }
        };
        sessionProvider.setRequestService(dataSource);
    }

    private void initCacheStore() {
        cacheStore = new app.crypto2.PrivateKeyPayloadCodec();
    }

    private void initSecondaryStore() {
        secondaryStore = new app.crypto2.PublicKeyPayloadCodec();
    }

    /**
     * eventLogger's callbacks store what they receive in preferences. The session key and device
     * token land where sessionProvider's getters read them, and the long key is saved as the
     * customer number.
     */
    private void initControllers() {
        analyticsTracker = new app.huawei.api.SettingRequests();
        paymentController = new app.huawei.api.HuaweiCardApi();
        eventLogger = new app.huawei.api.SettingManagerBase() {
            @Override
            protected void onLongKeyReceived(String s) {
                PreferenceManager.getInstance().setCustomerNumber(AndroidApplication.instance, s);
            }

            @Override
            protected void onSessionKeyReceived(String sessionKey) {
                PreferenceManager.getInstance().setSessionKey(AndroidApplication.instance, sessionKey);
            }

            @Override
            protected void onDeviceTokenReceived(String s) {
                PreferenceManager.getInstance().setDeviceTokenId(AndroidApplication.instance, s);
            }
        };
    }

    /**
     * Relies on configManager and sessionProvider having been set by initConfigManager and
     * initSessionProvider.
     */
    private void configureAnalyticsTracker() {
        analyticsTracker.setDeviceInfo(configManager);
        analyticsTracker.setRequestService(sessionProvider);
    }

    /**
     * Configures paymentController with server config, HTTP client and cacheStore as encryption
     * context; initCacheStore must run first or the context is null.
     */
    private void configureDialogManager() {
        paymentController.setServerConfig(configManager);
        paymentController.setHttpClient(sessionProvider);
        paymentController.setEncryptionContext(cacheStore);
    }

    /**
     * deviceInfo is used only here, as eventLogger's push token provider.
     */
    private void configureEventLogger() {
        eventLogger.setDeviceInfo(configManager);
        eventLogger.setRequestService(sessionProvider);
        eventLogger.setCipher(cacheStore);
        eventLogger.setPushTokenProvider(deviceInfo);
    }
    public app.huawei.api.SettingManagerBase getEventLogger() {
        return eventLogger;
    }

    public crypto.CipherProvider getCacheStore() {
        return cacheStore;
    }

    public app.huawei.api.HuaweiCardApi getPaymentController() {
        return paymentController;
    }

    public app.huawei.api.SettingRequests getAnalyticsTracker() {
        return analyticsTracker;
    }

    public UnAckResultDb getUnAckDb() {
        return unAckDb;
    }
    public crypto.CipherProvider getSecondaryStore() {
        return secondaryStore;
    }

    public AppInfoProvider getConfigManager() {
        return configManager;
    }
}
