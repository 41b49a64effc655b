/*
 * Looks up a string resource by name at runtime. The constructor stores a context and an
 * identifier. getString looks up the lowercased identifier as a string resource in the app package
 * and, if it is found, returns it with an optional secondary resource or suffix appended. If it is
 * not found, getString falls back to defaultResource, then defaultString, then an empty string.
 * getStringForLanguage follows the same order but loads each resource for the locale that
 * LocaleManager.toLocale gives.
 */
package core2;

import android.content.Context;
import android.text.TextUtils;

import app.logging.Logger;
import app.util.AppHelper;
import com.brabeto.tourist.pojo.LanguageCode;

public class StringResourceHelper {

    Context context;
    int defaultResource;
    String defaultString;
    String identifier;
    /**
     * suffix, defaultString and secondaryResource have no setters here, so only code in the same
     * package can set them; while unset they are null or 0 and their branches are skipped.
     */
    String suffix;
    int secondaryResource;

    public StringResourceHelper(Context context, String identifier) {
        Logger.debug("strindIdentifierhelper"+identifier);
        this.context = context;
        this.identifier = identifier;
    }

    public void setDefaultResource(int defaultResource) {
        this.defaultResource = defaultResource;
    }

    private int getResourceId() {
        try {
            // getIdentifier returns 0 when no resource has that name, and any exception, such as
            // one from a null identifier, is also turned into 0.
            return context.getResources().getIdentifier(identifier.toLowerCase(), "string", context.getPackageName());
        } catch (Exception localException) {
            return 0;
        }
    }

    public String getString() {
        int resourceReference = getResourceId();
        Logger.debug("getString resourceReference="+resourceReference);
        if (resourceReference == 0) {
            if (defaultResource != 0) {
                Logger.debug("getString defaultResource="+defaultResource);
                return context.getString(defaultResource);
            } else if (!TextUtils.isEmpty(defaultString)) {
                return defaultString;
            }
        } else {
            // A secondary resource takes priority, and the suffix is then ignored; the two strings
            // are joined with no separator.
            if (secondaryResource != 0) {
                return context.getString(resourceReference) + context.getString(secondaryResource);
            }

            if (!TextUtils.isEmpty(suffix)) {
                return context.getString(resourceReference) + suffix;
            } else {
                Logger.debug("getString resourceResource"+context);
                Logger.debug("getString resourceResource"+context.getString(resourceReference));
                return context.getString(resourceReference);
            }
        }

        // Reached only when the name is not found and neither default is set.
        return "";
    }

    public String getStringForLanguage(LanguageCode languageCode) {
        int resourceReference = getResourceId();
        Logger.debug("getString resourceReference="+resourceReference);
        if (resourceReference == 0) {
            if (defaultResource != 0) {
                Logger.debug("getString defaultResource="+defaultResource);
                return AppHelper.getStringForLocale(context, defaultResource, LocaleManager.getInstance().toLocale(languageCode));
            } else if (!TextUtils.isEmpty(defaultString)) {
                return defaultString;
            }
        } else {
            if (secondaryResource != 0) {
                return AppHelper.getStringForLocale(context, resourceReference, LocaleManager.getInstance().toLocale(languageCode)) + AppHelper.getStringForLocale(context, secondaryResource, LocaleManager.getInstance().toLocale(languageCode));
            }

            if (!TextUtils.isEmpty(suffix)) {
                return AppHelper.getStringForLocale(context, resourceReference, LocaleManager.getInstance().toLocale(languageCode)) + suffix;
            } else {

                return AppHelper.getStringForLocale(context, resourceReference, LocaleManager.getInstance().toLocale(languageCode));
            }
        }

        return "";
    }


}
