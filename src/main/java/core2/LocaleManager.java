/*
 * Singleton that maps between the stored LanguageCode preference and java.util.Locale values.
 * Reads go through PreferenceManager.getLanguage, which returns null when no language is saved.
 * Each mapping here treats null, and any code other than EN_US or ZH_CN, as English. Writes update
 * both PreferenceManager and AnalyticsManager.
 */
package core2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import analytics.AnalyticsManager;
import app.logging.Logger;
import com.brabeto.tourist.pojo.LanguageCode;

public class LocaleManager {

    public static LocaleManager getInstance() {
        return SingletonHolder.instance;
    }

    public LanguageCode getLanguage(Context context){
        return PreferenceManager.getInstance().getLanguage(context);
    }

    /**
     * Picks en or zh by the stored language, falls back to sc when that pick is null or empty, and
     * returns an empty string if anything throws. getLocalizedStringSafe has the same body.
     */
    public String getLocalizedString(Context context, String en, String zh, String sc){

        String returnString = null;
        try {
            returnString = getLocalizedStringByLanguage(context, en,zh);
            if (TextUtils.isEmpty(returnString))
                returnString = sc;
        } catch (Exception e) {
            returnString = "";
        }

        return returnString;
    }

    public Locale toLocale(LanguageCode languageCode) {

        // A null language code also falls through to English.
        if (languageCode == LanguageCode.EN_US)
            return Locale.ENGLISH;
        else if (languageCode == LanguageCode.ZH_CN)
            return Locale.SIMPLIFIED_CHINESE;
        else
            return Locale.ENGLISH;
    }

    public String getLocalizedStringSafe(Context context, String en, String zh, String sc){

        String returnString;
        try {
            returnString = getLocalizedStringByLanguage(context, en,zh);
            if (TextUtils.isEmpty(returnString))
                returnString = sc;
        } catch (Exception e) {
            returnString = "";
        }

        return returnString;
    }

    public String getLocalizedStringByLanguage(Context context, String en, String zh) {

        // Reads the preference up to twice per call; with no stored language, both checks fail and
        // en is returned.
        if (PreferenceManager.getInstance().getLanguage(context) == LanguageCode.EN_US) {
            return en;
        }else if (PreferenceManager.getInstance().getLanguage(context) == LanguageCode.ZH_CN) {
            return zh;
        }else{
            return en;
        }
    }


    public Locale getCurrentLocale(){
        Logger.debug("locale="+Locale.getDefault().toString());
        // Matches by substring on the default locale's string form, so zh, zh_CN and zh_TW all map
        // to Simplified Chinese and anything else maps to English.
        if (Locale.getDefault().toString().contains(Locale.CHINESE.toString()))
            return Locale.SIMPLIFIED_CHINESE;
        else
            return Locale.ENGLISH;
    }

    public void setLanguage(Context context, LanguageCode language){
        PreferenceManager.getInstance().setLanguage(context, language);
        // A null language reaches getCode here and throws.
        AnalyticsManager.getInstance().setLanguage(context, language.getCode());
    }

    public void updateLanguage(Context ctx, Locale locale)
    {
        // Uses the same zh substring test as getCurrentLocale, but stores the result and reports
        // it to analytics instead of returning it.
        if (locale.toString().contains(Locale.CHINESE.toString())) {
            PreferenceManager.getInstance().setLanguage(ctx, LanguageCode.ZH_CN);
            AnalyticsManager.getInstance().setLanguage(ctx, LanguageCode.ZH_CN.getCode());
        }else {
            PreferenceManager.getInstance().setLanguage(ctx, LanguageCode.EN_US);
            AnalyticsManager.getInstance().setLanguage(ctx, LanguageCode.EN_US.getCode());
        }

    }

    public void applyLocale(final Configuration config, final Locale locale) {
        // API 24 and later use setLocale; older releases assign the public locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
    }

    private LocaleManager(){}

    private static class SingletonHolder {
        public static LocaleManager instance = new LocaleManager();
    }
}
