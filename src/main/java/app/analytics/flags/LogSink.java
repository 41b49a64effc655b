/*
 * Receives one log call with a level, message, values and two boolean switches.
 */
package app.analytics.flags;

import java.util.List;

public interface LogSink {
    void log(int level, String message, List args, boolean checkDebug, boolean forceLog);
}
