/*
 * Static helpers used across the app: capitalizing text, parsing prices, summing amounts, building
 * the request parameter string and user-agent header from app configuration, checking installed
 * packages, resolving a string resource in another locale, and playing a success or failure sound
 * from bundled assets. The methods keep no state of their own and read shared singletons for
 * configuration, locale, preferences and the application instance. playSound picks an asset
 * through openSoundAsset, starts playback only if DeviceHelper.allowsSound agrees, and releases
 * the player when playback completes. buildUserAgent takes the version name from
 * getAppVersionName.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.brabeto.tourist.AndroidApplication;

import app.bootstrap.AppBootstrap;
import app.logging.Logger;
import app.model2.Amount;
import config.ServerUrls;
import core.AppConfig;
import core2.LocaleManager;
import core2.PreferenceManager;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class AppHelper {
    /**
     * Upper-cases only the first character and leaves the rest as it is, so "tour" becomes "Tour"
     * and "tOUR" becomes "TOUR"; null or empty input yields an empty string rather than null.
     */
    public static String capitalize(String input) {
        if (input == null || input.length() == 0) {
            return "";
        }
        char first = input.charAt(0);
        // A string that already starts with an upper-case letter is returned as the same instance,
        // without concatenation.
        if (Character.isUpperCase(first)) {
            return input;
        }
        return Character.toUpperCase(first) + input.substring(1);
    }

    /**
     * Sum amounts big decimal.
     *
     * @param amounts the amounts
     * @return the big decimal
     */
    public static BigDecimal sumAmounts(List<Amount> amounts) {
        // Starting from ZERO means an empty list sums to 0; each Amount's value is added in list
        // order, e.g. 1.50 and 2.25 give 3.75 at BigDecimal's exact scale.
        BigDecimal sum = BigDecimal.ZERO;
        for (Amount amount : amounts) {
            sum = sum.add(amount.getValue());
        }
        return sum;
    }

    /**
     * Gets app version name.
     *
     * @param context the context
     * @return the app version name
     */
    public static String getAppVersionName(Context context) {
        // Stays empty if the package manager cannot find this app's own package, so callers such
        // as buildUserAgent get an empty string rather than an exception.
        String versionName = "";
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Build app params string.
     *
     * @return the string
     */
    public static String buildAppParams() {
        String hashkey = "";
        String hashKeyBase = "YOUR_APP_HASH";
        try {
            // If encoding fails, the exception is only printed and the hash parameter is sent
            // empty.
            hashkey = URLEncoder.encode(hashKeyBase, "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Only the hash is URL-encoded; the app name, the platform enum name, the device id with
        // every hyphen removed and the current language are appended as they are, in a fixed key
        // order.
        return "APP_TYPE=4&APP_HASH=" + hashkey + "&APP=" + AppBootstrap.getInstance().getConfigManager().getAppName() + "&PLATFORM=" + AppBootstrap.getInstance().getConfigManager().getPlatform().name() + "&phone_id=" + AppBootstrap.getInstance().getConfigManager().getDeviceId().replace("-", "") + "&LANG=" + LocaleManager.getInstance().getLanguage(AndroidApplication.instance).toString();
    }

    /**
     * Any exception, including one from null input or from text BigDecimal cannot parse such as
     * "1,5", is caught and returns ZERO instead of propagating.
     */
    public static BigDecimal parsePrice(CharSequence priceString) {
        try {
            Logger.debug("priceStringFinal=" + priceString);
            String priceStringFinal = priceString.toString();
            if (!TextUtils.isEmpty(priceStringFinal)) {
                Logger.debug("priceStringFinal22=" + priceStringFinal);
                if (priceStringFinal.contains(".")) {
                    // A single trailing dot is stripped before parsing, so "12." becomes 12, while
                    // "12.5" is parsed unchanged.
                    if (priceStringFinal.charAt(priceStringFinal.length() - 1) != '.') {
                        Logger.debug("priceStringFinal33=" + priceStringFinal);
                        return new BigDecimal(priceStringFinal);
                    }
                    return new BigDecimal(priceStringFinal.substring(0, priceStringFinal.length() - 1));
                } else {
                    return new BigDecimal(priceStringFinal);
                }
            } else {
                // Empty text counts as a zero price.
                return BigDecimal.ZERO;
            }
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Copies the current configuration so the context's own resources keep their locale, then
     * builds a temporary Resources over the same assets and display metrics with the requested
     * locale to look up iResId. For example, passing Locale.GERMAN returns the German translation,
     * or the default value when no translation exists.
     */
    public static String getStringForLocale(Context context, int iResId, Locale locale) {
        // Save current locale
        Resources res = context.getResources();
        AssetManager assets = res.getAssets();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = new Configuration(res.getConfiguration());
        Locale currentLocale = conf.locale;

        // Set new locale and update resources
        conf.locale = locale;
        String mess = new Resources(assets, dm, conf).getString(iResId);

        // Revert to original locale and return string
        conf.locale = currentLocale;
        res = new Resources(assets, dm, conf);
        return mess;
    }

    /**
     * Opens the success or failure sound from the app's assets; if opening fails, the error is
     * printed and null is returned.
     */
    private static AssetFileDescriptor openSoundAsset(Context context, boolean success) {
        if (success) {
            try {
                return context.getAssets().openFd("ochk_ok.mp3");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                return context.getAssets().openFd("ochk_fail.mp3");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String buildUserAgent(Context context) {
        // Builds a parenthesised, semicolon-separated list of the OS release, model, build id, the
        // fixed app type 4, the version name, the stored log id and the configured seid; the
        // result is logged before it is returned.
        String useragent = "MimeRoSDK/1.0.0 (F2; Android " + android.os.Build.VERSION.RELEASE;
        useragent += "; " + android.os.Build.MODEL;
        useragent += "; Build/" + android.os.Build.ID;
        useragent += "; AppType 4";
        useragent += "; AppVersion " + AppHelper.getAppVersionName(context);
        useragent += "; DebugLog " + PreferenceManager.getInstance().getLogId(context);
        useragent += "; Seid " + AppConfig.getInstance().getSeid();
        useragent += ")";
        Logger.debug("userAgent string=" + useragent);
        return useragent;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = context.getPackageManager();
        // Scans every installed application, with no extra flags, and stops at the first exact
        // package-name match; returns false if none matches.
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(packageName))
                return true;
        }
        return false;
    }

    /**
     * When no activity can handle the store URL, the fallback URL is opened through ExternalNavigator
     * instead.
     */
    public static void openWebPage(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ServerUrls.getStoreUrl())));
        } catch (ActivityNotFoundException anf) {
            util.ExternalNavigator.openUrl(activity, ServerUrls.getFallbackUrl());
        }
    }

    public static MediaPlayer playSound(Context context, boolean success, Integer phenixCustId) {
        Logger.debug("playsound=" + phenixCustId);
        final MediaPlayer mediaPlayer;
        AssetFileDescriptor afd = null;
        // A null id, or any id other than 1, plays the success or failure sound; id 1 plays
        // pheonix.mp3 whatever the success flag.
        if (phenixCustId == null) {
            afd = openSoundAsset(context, success);
        } else if (phenixCustId == 1) {
            try {
                afd = context.getAssets().openFd("pheonix.mp3");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            afd = openSoundAsset(context, success);
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        AudioManager audioManager = (AudioManager) AndroidApplication.instance.getSystemService(Context.AUDIO_SERVICE);
        // For example, a ring volume of 6 gives 6 / 15 * 0.5 = 0.2 for both channels, and 15 gives
        // 0.5.
        int volumeLevelInt = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        Logger.debug("volumeLevel1111=" + volumeLevelInt);
        // Scale the ring volume to at most half of full playback volume
        float volumeLevel = ((float) volumeLevelInt / (float) 15) * 0.5f;
        Logger.debug("volumeLevel=" + volumeLevel);
        mediaPlayer.setVolume(volumeLevel, volumeLevel);
        try {
            // The player does not need the descriptor once setDataSource returns, which is why the
            // finally block can close the asset descriptor right after.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Playback starts only in normal ringer mode; in silent or vibrate mode the player is
            // configured but never started.
            if (DeviceHelper.allowsSound(context)) {
                try {
                    // A failed prepare is ignored and start is still attempted.
                    mediaPlayer.prepare();
                } catch (Exception e) {

                }
                mediaPlayer.start();
            }
            // The completion listener releases the player once the sound finishes, so a caller
            // must not use the returned player after playback ends.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mediaPlayer;
    }
}
