/*
 * Reports whether the current Android user is unlocked and caches a positive answer. Below API 24
 * the check is skipped and the answer is always true. On newer platforms the first true result is
 * stored in a volatile flag, so later calls return without locking. A false result is recomputed
 * on every call under the class lock, which also guards the cached UserManager.
 */
package app.analytics.flags;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.UserManager;
import android.util.Log;

import androidx.annotation.GuardedBy;

public final class DirectBootUtils {
    /**
     * Starts true below API 24, so isUserUnlocked never enters the locked path there.
     */
    private static volatile boolean userUnlocked = !isSdkSupported();

    @GuardedBy("DirectBootUtils.class")
    private static UserManager userManager;

    public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static boolean isUserUnlocked(Context context) {
        if (isSdkSupported() && !userUnlocked) {
            synchronized (DirectBootUtils.class) {
                // Checked again under the lock because another thread may have set the flag while
                // this one waited.
                if (userUnlocked) {
                    return true;
                }

                boolean unlocked = true;

                int i = 1;

                // Up to two attempts; the UserManager is fetched again after a failure
                while (true) {
                    if (i > 2) {
                        unlocked = false;
                        break;
                    }

                    if (userManager == null) {
                        userManager = context.getSystemService(UserManager.class);
                    }

                    UserManager um = userManager;

                    // With no UserManager service available, the user is treated as unlocked.
                    if (um == null) {
                        unlocked = true;
                        break;
                    }

                    try {
                        // A user that is not running also counts as unlocked.
                        unlocked = um.isUserUnlocked() || !um.isUserRunning(Process.myUserHandle());
                        break;
                    } catch (NullPointerException error) {
                        // After the second NullPointerException, i reaches 3 and the next pass
                        // ends the loop with false.
                        i++;

                        Log.w("DirectBootUtils", "Failed to check if user is unlocked.", error);
                        userManager = null;
                    }
                }

                // Once the answer is true, the fast path always returns early, so the manager
                // reference is no longer needed.
                if (unlocked) {
                    userManager = null;
                }

                if (unlocked) {
                    userUnlocked = true;
                }

                return unlocked;
            }
        }

        return true;
    }

    private DirectBootUtils() {
    }
}
