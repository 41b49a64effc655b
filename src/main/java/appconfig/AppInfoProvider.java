package appconfig;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.brabeto.tourist.AndroidApplication;

import app.platform.DeviceInfo;
import app.platform.Platform;
import config.ServerUrls;
import core2.PreferenceManager;

/**
 * The device and app values the server calls send.
 */
public class AppInfoProvider extends DeviceInfo {
    private static final String FEE_ENQUIRY_URL = "https://www.card-portal.example/tourist/fee-enquiry";

    private String versionName = "";
    private String appName = "";

    /** Reads the app's version and name once; call before the getters. */
    public void initNetworkConfig() {
        Context context = AndroidApplication.instance;
        versionName = readVersionName(context);
        appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** HTTP user agent. Static, because the image queue is built before any instance exists. */
    public static String getUserAgent2() {
        return "Tourist/" + readVersionName(AndroidApplication.instance)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** The user agent of the fee-enquiry web page. */
    public static String getConfigToken() {
        return getUserAgent2();
    }

    /** The page is posted to from a WebView, so the host setting is applied here. */
    public static String getFeeEnquiryUrl() {
        return ServerUrls.resolve(FEE_ENQUIRY_URL);
    }

    private static String readVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppName() {
        return appName;
    }

    /** The install's random id (written once at start-up). */
    public String getDeviceId() {
        return PreferenceManager.getInstance().getUuid(AndroidApplication.instance);
    }

    @Override
    public String getAppVersion() {
        return versionName;
    }

    @Override
    public Platform getPlatform() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) ? Platform.HUAWEI : Platform.ANDROID;
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Hardware id: the platform's ANDROID_ID, or the install id where there is none. */
    @Override
    public String getHardwareId() {
        String androidId = Settings.Secure.getString(AndroidApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? getDeviceId() : androidId;
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getInstallId() {
        return getDeviceId();
    }

    @Override
    public String getDeviceDescription() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
