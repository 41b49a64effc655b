/*
 * Callbacks for deep link events, parameter maps and failures.
 */
package app.events;

import java.util.HashMap;

public interface DeeplinkListener {
    void onEvent(String eventType, HashMap<String, String> params);
    void onParams(HashMap<String, Object> params);
    void onFailure(String reason);
}
