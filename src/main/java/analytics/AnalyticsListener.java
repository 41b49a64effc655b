/*
 * Contract for an analytics backend: it is set up with a context and a flag, then receives named
 * events with a language and an EventType, optionally with a Bundle.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

public interface AnalyticsListener {

    void initialize(Context context, boolean isVoyager);

    void logEvent(String eventName, String language, AnalyticsManager.EventType eventType);

    void logEventWithBundle(String eventName, String language, AnalyticsManager.EventType eventType, Bundle param);
}
