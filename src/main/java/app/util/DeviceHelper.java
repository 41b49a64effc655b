/*
 * Device-state checks and system-settings launchers: whether the ringer allows sound, whether NFC
 * hardware exists or is switched on, and whether any network is connected. It also opens screens
 * that send the user to NFC, internet or general settings, and colours the status bar. Each
 * launcher tries the most specific settings intent first and falls back to broader ones when
 * starting it throws. isNetworkAvailable reads the connectivity service through the application
 * instance, while the other methods use the passed context, activity or fragment.
 * AppHelper.playSound calls allowsSound to decide whether to start playback.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.brabeto.tourist.AndroidApplication;

import app.logging.Logger;

public class DeviceHelper {
    /**
     * Allows sound boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean allowsSound(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only normal ringer mode allows sound; silent, vibrate and any unrecognised mode return
        // false.
        switch (manager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                Logger.debug("allowSound=silent");
                return false;
            case AudioManager.RINGER_MODE_VIBRATE:
                Logger.debug("allowSound=vibrate");
                return false;
            case AudioManager.RINGER_MODE_NORMAL:
                Logger.debug("allowSound=normal");
                return true;
        }
        return false;
    }

    /**
     * Has nfc boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean hasNfc(Context context) {
        NfcManager nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        // A null default adapter means the device has no NFC hardware; this check ignores whether
        // NFC is switched on, unlike isNfcEnabled below.
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
        return (nfcAdapter != null);
    }

    /**
     * Is nfc enabled boolean.
     *
     * @param context the context
     * @return true or false
     */
    public static boolean isNfcEnabled(Context context) {
        NfcManager nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
        // Requires both the hardware and the user-enabled state, so a device with NFC turned off
        // returns false.
        return (nfcAdapter != null && nfcAdapter.isEnabled());
    }

    /**
     * Is network available boolean.
     *
     * @return the boolean
     */
    public static boolean isNetworkAvailable() {
        Logger.debug("noNetwork");
        // On Lollipop and later, every known network is checked and the first one in CONNECTED
        // state returns true; an exception, or no connected network, gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ConnectivityManager connectivity = (ConnectivityManager) AndroidApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network[] networks = connectivity.getAllNetworks();
                NetworkInfo networkInfo;
                for (Network mNetwork : networks) {
                    networkInfo = connectivity.getNetworkInfo(mNetwork);
                    if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
            return false;
        } else {

            try {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) AndroidApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
                // On older releases mobile data is checked first, and if it is connected the
                // result stays true; otherwise the result is whether Wi-Fi is connected, so
                // noNetwork is true when a connection exists.
                NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                boolean noNetwork = true;
                if (mobileNetwork != null && mobileNetwork.getState() == NetworkInfo.State.CONNECTED) {
                    Logger.debug("noNetwork" + true);
                } else {
                    NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    noNetwork = wifiNetwork != null && wifiNetwork.getState() == NetworkInfo.State.CONNECTED;
                    Logger.debug("noNetwork" + noNetwork);
                }
                Logger.debug("noNetwork last" + noNetwork);
                return noNetwork;
            } catch (Exception e) {
                Logger.debug("noNetwork error" + e);
                return false;
            }
        }
    }

    /**
     * Open nfc settings.
     *
     * @param activity the activity
     */
    public static void openNfcSettings(Activity activity) {
        // Tries the NFC settings panel, then the full NFC settings screen, then wireless settings;
        // an exception from the last attempt reaches the caller.
        try {
            activity.startActivity(new Intent(Settings.Panel.ACTION_NFC));
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
            } catch (Exception e2) {
                activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        }
    }

    /**
     * Only the panel is started for a result, with request code 107; the fallbacks to NFC settings
     * and then general settings start without a result, so the fragment gets no onActivityResult
     * for them.
     */
    public static void openNfcPanel(Fragment fm) {
        try {
            fm.startActivityForResult(new Intent(Settings.Panel.ACTION_NFC), 107);
        } catch (Exception e) {
            try {
                fm.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
            } catch (Exception e2) {
                fm.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }
    }

    /**
     * Unlike openNfcPanel, both the NFC settings screen and the general-settings fallback are
     * started for a result, using the caller's code.
     */
    public static void openNfcSettingsForResult(Fragment fm, int resultCode) {
        try {
            fm.startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), resultCode);
        } catch (Exception e) {
            fm.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), resultCode);
        }
    }

    /**
     * Shows the internet connectivity panel for request code 107 and falls back to general
     * settings without a result.
     */
    public static void openInternetSettings(Fragment fm) {
        try {
            fm.startActivityForResult(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY), 107);
        } catch (Exception e) {
            fm.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    public static void applyStatusBarColor(Activity activity, int colorId, boolean applyDarkContentMode) {
        // The translucent-status flag must be cleared and system-bar backgrounds enabled for
        // setStatusBarColor to take effect; releases before Lollipop leave the status bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (applyDarkContentMode) {
                // setSystemUiVisibility replaces the whole visibility value, so this sets the
                // light-status-bar flag for dark icons and clears any other system UI flags; when
                // the flag is false, the current value is left as it is.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // colorId is a colour resource id, resolved through the activity's resources.
            window.setStatusBarColor(activity.getResources().getColor(colorId));
        }
    }
}
