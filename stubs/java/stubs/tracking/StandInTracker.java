package stubs.tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.events.DeeplinkListener;

/**
 * Stand-in for the push campaign's tracking service (outside code, not served here), which the app installs
 * as app.events.DeeplinkDispatcher's delegate. It keeps in memory what it is told: each event (type and
 * params), each params report and each failure, in the order they come.
 */
public class StandInTracker implements DeeplinkListener {

    private static final StandInTracker instance = new StandInTracker();

    public static StandInTracker getInstance() {
        return instance;
    }

    public final List<String> eventTypes = new ArrayList<>();
    public final List<HashMap<String, String>> eventParams = new ArrayList<>();
    public final List<HashMap<String, Object>> params = new ArrayList<>();
    public final List<String> failures = new ArrayList<>();

    @Override
    public synchronized void onEvent(String eventType, HashMap<String, String> params) {
        eventTypes.add(eventType);
        eventParams.add(params);
    }

    @Override
    public synchronized void onParams(HashMap<String, Object> params) {
        this.params.add(params);
    }

    @Override
    public synchronized void onFailure(String reason) {
        failures.add(reason);
    }
}
