/*
 * Reports whether one fixed wallet package is installed by scanning the applications the package
 * manager returns and matching the exact package name.
 */
package app.wallet.check;

import android.content.pm.ApplicationInfo;

import java.util.List;

import core.AppConfig;

public class WalletChecker {

    public static boolean isWalletInstalled() {

        List<ApplicationInfo> apps = AppConfig.application.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            // The first exact match returns true; an empty list returns false.
            if (app.packageName.equals("com.huawei.wallet")){
                return true;
            }
        }
        return false;
    }
}
