package app.services;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells which mobile services the device carries (Google Play services or Huawei HMS Core),
 * judged by whether their packages are installed; Google wins when both are.
 */
public class ServicesChecker {

    public enum ServicesType {
        GOOGLE,
        HUAWEI,
        NONE
    }

    /**
     * Custom detection settings a caller may pass; null means the default package check.
     */
    public static class Settings {
    }

    private static final String GOOGLE_SERVICES_PACKAGE = "com.google.android.gms";
    private static final String HUAWEI_SERVICES_PACKAGE = "com.huawei.hwid";

    private static class InstanceHolder {
        static final ServicesChecker INSTANCE = new ServicesChecker();
    }

    public static ServicesChecker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ServicesType getServicesType(Context context, Settings settings) {
        if (isInstalled(context, GOOGLE_SERVICES_PACKAGE)) {
            return ServicesType.GOOGLE;
        }
        if (isInstalled(context, HUAWEI_SERVICES_PACKAGE)) {
            return ServicesType.HUAWEI;
        }
        return ServicesType.NONE;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
