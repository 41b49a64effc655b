/*
 * Process-wide relay for deep link callbacks. The holder class creates the singleton on the first
 * getInstance call, and each listener call is forwarded to the one delegate currently set, or
 * dropped while none is set.
 */
package app.events;

import java.util.HashMap;

public class DeeplinkDispatcher implements DeeplinkListener {

    private DeeplinkListener delegate;
    
    private static class InstanceHolder {
        public static final DeeplinkDispatcher instance = new DeeplinkDispatcher();
    }

    public static DeeplinkDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Replaces any earlier delegate; null stops forwarding.
     */
    public void setDelegate(DeeplinkListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onEvent(String eventType, HashMap<String, String> params) {
        if (this.delegate != null) {
            this.delegate.onEvent(eventType, params);
        }
    }

    @Override
    public void onParams(HashMap<String, Object> params) {
        if (this.delegate != null) {
            this.delegate.onParams(params);
        }
    }

    @Override
    public void onFailure(String reason) {
        if (this.delegate != null) {
            this.delegate.onFailure(reason);
        }
    }
}
