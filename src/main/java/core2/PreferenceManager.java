/*
 * Singleton layer over the app's SharedPreferences, reached mostly through the Prefs helper. Most
 * keys live in the SP_MAIN_INFO file; the push token and the notification message and counter use
 * GCM_SHARED_PREFERENCE, and the UUID uses SP_UUID_INFO. Most getters pass a default for an absent
 * key: an empty string for most strings, null for the log id, 0 for the integers, false for the
 * shown flags, and true for volume and analytics.
 */
package core2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.logging.Logger;
import app.logging.Prefs;
import app.safetynet.CheckFailure;
import com.brabeto.tourist.pojo.LanguageCode;

public class PreferenceManager {

    public static PreferenceManager getInstance() {
        return SingletonHolder.instance;
    }

    public void setVolumeEnabled(Context context, boolean isVolumeEnabled){
        Prefs.putBoolean(context, "SP_MAIN_INFO", "SP_ENABLE_VOLUME", isVolumeEnabled);
    }

    public void setGcmToken(Context context, String str){
        Logger.debug("setGCMToken="+str);
        Prefs.putString(context, "GCM_SHARED_PREFERENCE", "registration_id", str);
    }

    /**
     * Two separate flags record whether a root check ran and whether root was found.
     */
    public void setRootChecked(Context context, boolean rootecked){
        Prefs.putBoolean(context, "SP_MAIN_INFO", "SP_HAS_CHECK_ROOT", rootecked);
    }

    public void setRootDetected(Context context, boolean rootDetected){
        Prefs.putBoolean(context, "SP_MAIN_INFO", "SP_HAS_ROOT", rootDetected);
    }

    public void setLanguage(Context context, LanguageCode languageCode)
    {
        // Writes only when the new code differs from the stored one, so a repeat call with the
        // same language skips the write. A null code with no stored language, where getLanguage
        // also returns null, skips it too.
        if(languageCode != getLanguage(context)) {
            Logger.debug("currentSession SharedPref setLanguage");
            Prefs.putString(context, "SP_MAIN_INFO", "SP_LANGUAGE", LanguageCode.toCode(languageCode));
        }
    }

    public void setNotificationMessage(Context context, String str)
    {
        Prefs.putString(context, "GCM_SHARED_PREFERENCE", "NOTIFICATION_MSG_KEY", str);
    }


    public void setNotificationCounter(Context context, int newCounter)
    {
        Prefs.putInt(context, "GCM_SHARED_PREFERENCE", "NOTIFICATION_COUNTER_KEY", newCounter);
    }

    /**
     * There are two listener paths. This method and unregisterMainPrefsListener go through Prefs,
     * while registerPrefsListener and unregisterPrefsListener call SharedPreferences on the
     * SP_MAIN_INFO file directly.
     */
    public void registerMainPrefsListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener paramListener) {
        Prefs.registerListener(context, "SP_MAIN_INFO", paramListener);
    }

    public void setPreviousCardNum(Context context, String cardNumber)
    {
        Prefs.putString(context, "SP_MAIN_INFO", "SP_PREVIOUS_CARD_NUM", cardNumber);
    }

    public void registerPrefsListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener paramListener) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences("SP_MAIN_INFO", 0);
        prefs.registerOnSharedPreferenceChangeListener(paramListener);
    }

    public boolean hasShownProductTour(Context context){
        // Defaults to false, so the tour counts as not shown until setHasShownProductTour stores
        // true.
        return Prefs.getBoolean(context, "SP_MAIN_INFO", "SP_HAS_SHOW_PRODUCT_TOUR", false);
    }

    public boolean isAnalyticsEnabled(Context context)
    {
        // Analytics counts as enabled when nothing has been stored.
        return Prefs.getBoolean(context, "SP_MAIN_INFO", "SP_ENABLE_ANALYTICS", true);
    }

    public boolean hasShownStartPolicy(Context context){
        return Prefs.getBoolean(context, "SP_MAIN_INFO", "SP_HAS_SHOW_START_POLICY", false);
    }

    public boolean isVolumeEnabled(Context context) {
        return Prefs.getBoolean(context, "SP_MAIN_INFO", "SP_ENABLE_VOLUME", true);
    }


    public void unregisterPrefsListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener paramListener) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SP_MAIN_INFO", 0);
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(paramListener);
    }

    public void setAlias(Context paramActivity, String paramString) {
        Prefs.putString(paramActivity, "SP_MAIN_INFO", "SP_ALIAS", paramString);
    }


    public void unregisterMainPrefsListener(Context ctx, SharedPreferences.OnSharedPreferenceChangeListener paramListener) {
        Prefs.unregisterListener(ctx, "SP_MAIN_INFO", paramListener);
    }

    public void setCustomerNumber(Context paramActivity , String paramString) {
        Prefs.putString(paramActivity , "SP_MAIN_INFO", "SP_CUSTOMER_NUMBER", paramString);
    }

    public void setDeviceTokenId(Context paramActivity, String paramString) {
        Prefs.putString(paramActivity , "SP_MAIN_INFO", "SP_DEVICE_TOKEN_ID", paramString);
    }

    public void setSessionKey(Context ctx, String sessionKey)
    {
        Prefs.putString(ctx, "SP_MAIN_INFO", "SP_SESSION_KEY", sessionKey);
    }


    public void setAnalyticsEnabled(Context context, boolean isAnalyticsEnabled)
    {
        Prefs.putBoolean(context, "SP_MAIN_INFO", "SP_ENABLE_ANALYTICS", isAnalyticsEnabled);
    }


    public void setRootFailReason(Context context, int failReason)
    {
        Prefs.putInt(context, "SP_MAIN_INFO", "SP_ROOT_FAIL_REASON", failReason);
    }

    public void setHasShownProductTour(Context context, boolean hasShown){
        Prefs.putBoolean(context, "SP_MAIN_INFO", "SP_HAS_SHOW_PRODUCT_TOUR", hasShown);
    }


    public void setHasShownStartPolicy(Context context, boolean hasShown){
        Prefs.putBoolean(context, "SP_MAIN_INFO", "SP_HAS_SHOW_START_POLICY", hasShown);
    }

    public void setRootType(Context context, CheckFailure checkFailure, int failReason)
    {
        // A null CheckFailure is stored as an empty string, which getRootType reads back as null;
        // the fail reason is written in both cases.
        if (checkFailure != null)
            Prefs.putString(context, "SP_MAIN_INFO", "SP_ROOT_TYPE", checkFailure.name());
        else
            Prefs.putString(context, "SP_MAIN_INFO", "SP_ROOT_TYPE", "");

        setRootFailReason(context, failReason);
    }

    public void setUuid(Context paramActivity , String paramString) {
        // Kept in its own SP_UUID_INFO file, apart from the main preferences.
        Prefs.putString(paramActivity , "SP_UUID_INFO", "SP_UUID", paramString);

    }

    public byte[] getImageCryptKey(Context context) {
        // Read as raw bytes from SP_MAIN_INFO with no default argument; getImageCryptIv reads its
        // partner key the same way.
        return Prefs.getBytes(context , "SP_MAIN_INFO", "SP_IMAGE_CRYPT_AES_PW");
    }

    public String getAlias(Context context) {
        return Prefs.getString(context, "SP_MAIN_INFO", "SP_ALIAS", "");
    }

    public String getCustomerNumber(Context context)
    {
        return Prefs.getString(context, "SP_MAIN_INFO", "SP_CUSTOMER_NUMBER", "");
    }

    public String getDeviceTokenId(Context context) {
        return Prefs.getString(context, "SP_MAIN_INFO", "SP_DEVICE_TOKEN_ID", "");
    }

    public String getGcmToken(Context context)
    {
        // Reads the token twice: once for the debug log and once for the return value.
        Logger.debug("getGCMToken="+Prefs.getString(context, "GCM_SHARED_PREFERENCE", "registration_id", ""));

        return Prefs.getString(context, "GCM_SHARED_PREFERENCE", "registration_id", "");
    }

    public byte[] getImageCryptIv(Context context) {
        return Prefs.getBytes(context, "SP_MAIN_INFO", "SP_IMAGE_CRYPT_IV");
    }

    public LanguageCode getLanguage(Context context)
    {
        // An empty value means no language was saved, and the method then returns null instead of
        // a default; LocaleManager treats that null as English. A non-empty value is converted by
        // LanguageCode.fromCode.
        String lang = Prefs.getString(context, "SP_MAIN_INFO", "SP_LANGUAGE", "");
        LanguageCode result = null;
        if(!TextUtils.isEmpty(lang))
            result = LanguageCode.fromCode(lang);
        return result;
    }

    public String getLogId(Context context)
    {
        // Unlike the other string getters, this one defaults to null, so callers null-check the
        // log id.
        return Prefs.getString(context, "SP_MAIN_INFO", "SP_LOG_ID", null);
    }

    public int getNotificationCounter(Context context)
    {
        // The counter reads 0 until setNotificationCounter stores a value.
        return Prefs.getInt(context, "GCM_SHARED_PREFERENCE", "NOTIFICATION_COUNTER_KEY", 0);
    }

    public String getNotificationMessage(Context context)
    {
        return Prefs.getString(context, "GCM_SHARED_PREFERENCE", "NOTIFICATION_MSG_KEY", "");
    }

    public String getPreviousCardNum(Context context)
    {
        return Prefs.getString(context, "SP_MAIN_INFO", "SP_PREVIOUS_CARD_NUM", "");
    }
    public String getSessionKey(Context context) {
        return Prefs.getString(context, "SP_MAIN_INFO", "SP_SESSION_KEY", "");
    }

    public int getRootFailReason(Context context)
    {
        return Prefs.getInt(context, "SP_MAIN_INFO", "SP_ROOT_FAIL_REASON", 0);
    }

    public CheckFailure getRootType(Context context)
    {
        String ft = Prefs.getString(context, "SP_MAIN_INFO", "SP_ROOT_TYPE", "");
        CheckFailure result = null;
        // valueOf throws IllegalArgumentException if the stored name matches no CheckFailure
        // constant; an empty value gives null.
        if(!TextUtils.isEmpty(ft))
            result =  CheckFailure.valueOf(ft);
        return result;
    }

    public String getUuid(Context paramActivity) {
        return Prefs.getString(paramActivity, "SP_UUID_INFO", "SP_UUID", "");
    }

    private PreferenceManager(){}

    private static class SingletonHolder {
        /**
         * The JVM initializes this holder class once, on the first getInstance call, which creates
         * the single instance.
         */
        public static PreferenceManager instance = new PreferenceManager();
    }
}
