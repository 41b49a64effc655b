/*
 * Contract for objects whose state is refreshed by a single no-argument refresh call.
 */
package app.analytics.flags;

public interface Refreshable {
    void refresh();
}
