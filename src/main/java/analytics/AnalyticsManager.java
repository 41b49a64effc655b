/*
 * Fans analytics calls out to a list of AnalyticsListener backends held by one process-wide
 * instance. initializeAll, logEvent and logEventWithBundle each loop over the list in order. Both
 * log calls attach the language last saved by setLanguage, which is read back from preferences.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import app.logging.Logger;
import app.logging.Prefs;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsManager {

    /**
     * Registered backends; calls reach them in list order, and with an empty list every call does
     * nothing.
     */
    List<AnalyticsListener> listeners = new ArrayList<>();

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class-initialization locking makes that happen once.
     */
    private static class SingletonHolder {

        public static final AnalyticsManager instance = new AnalyticsManager();
    }

    public static AnalyticsManager getInstance() {

        return SingletonHolder.instance;
    }

    public void initializeAll(Context context, boolean isVoyager) {
        for (AnalyticsListener s : listeners) {
            s.initialize(context, isVoyager);
        }
    }

    public String getLanguage(Context context) {
        return Prefs.getString(context, "ANALYTIC_PREF", "LANGUAGE", "");
    }

    public void logEvent(Context context, String eventName, EventType eventType) {
        Logger.debug("logEvent lsit=" + listeners);
        for (AnalyticsListener s : listeners) {
            // getLanguage reads preferences once per listener, not once per event.
            s.logEvent(eventName, getLanguage(context), eventType);
        }
    }

    public void logEventWithBundle(Context context, String eventName, EventType eventType, Bundle param) {
        Logger.debug("logEvent lsit=" + listeners);
        for (AnalyticsListener s : listeners) {
            s.logEventWithBundle(eventName, getLanguage(context), eventType, param);
        }
    }

    public void setLanguage(Context context, String language) {
        Prefs.putString(context, "ANALYTIC_PREF", "LANGUAGE", language);
    }

    /**
     * Kind of event passed to listeners; each constant carries a fixed label string set by the
     * constructor.
     */
    public enum EventType {

        VIEW("view"),
        CLICK("click"),
        RESULT("result"),
        IMPRESSION("AD_IMPRESSION");


        private String analyticTypeString;

        EventType(String type) {
            this.analyticTypeString = type;
        }
    }
}
