package appconfig;

import android.content.pm.ApplicationInfo;

import com.brabeto.tourist.AndroidApplication;

import java.util.Locale;

import app.logging.Logger;
import config.ServerUrls;
import core2.LocaleManager;

/**
 * Process-wide settings applied at start: build flags first, then (after the stored language is
 * known) the default locale, the tourist card settings and the server the calls go to.
 */
public class AppConfigurator {
    private static boolean debuggable;

    private AppConfigurator() {}

    public static void configureFlags() {
        debuggable = (AndroidApplication.instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The stored language becomes the process default, so text formatted outside an activity follows it. */
    public static void configureLanguage() {
        LocaleManager localeManager = LocaleManager.getInstance();
        Locale.setDefault(localeManager.toLocale(localeManager.getLanguage(AndroidApplication.instance)));
    }

    /** The app serves tourists only: card operations use the Huawei Wallet card type. */
    public static void configureTourist() {
        Logger.debug("tourist card type HUAWEI_PAY");
    }

    public static void configureAppServer() {
        Logger.debug("app server " + ServerUrls.resolve(ServerUrls.getApiBaseUrl()) + " card server " + ServerUrls.resolve(ServerUrls.getCardApiBaseUrl()));
    }
}
