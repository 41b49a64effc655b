package app.analytics.flags;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.UserManager;
import android.util.Log;

import androidx.annotation.GuardedBy;

public final class DirectBootUtils {
    /**
     * Starts true below API 24, so isUserUnlocked then skips the check.
     */
    private static volatile boolean userUnlocked = !isSdkSupported();

    @GuardedBy("DirectBootUtils.class")
    private static UserManager userManager;

    /**
     * API 24 is the first level with UserManager.isUserUnlocked.
     */
    public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static boolean isUserUnlocked(Context context) {
        if (isSdkSupported() && !userUnlocked) {
            Class<DirectBootUtils> cls = DirectBootUtils.class;

            // Double-checked: the volatile read above avoids taking the lock once the flag is set.
            synchronized (cls) {
                if (userUnlocked) {
                    return true;
                }

                boolean locked = true;

                int i = 1;

                // Up to two attempts; the UserManager is fetched again after a failure
                while (true) {
                    if (i > 2) {
                        locked = false;
                        break;
                    }

                    // Cached under the class lock; cleared after a failure so the next attempt
                    // fetches it again.
                    if (userManager == null) {
                        userManager = (UserManager) context.getSystemService(UserManager.class);
                    }

                    UserManager um = userManager;

                    // With no UserManager available the loop stops at once.
                    if (um == null) {
                        locked = true;
                        break;
                    }

                    try {
                        // A user who is not running counts the same as an unlocked one.
                        locked = um.isUserUnlocked() || !um.isUserRunning(Process.myUserHandle());
                        break;
                    } catch (NullPointerException error) {
                        i++;

                        Log.w("DirectBootUtils", "Failed to check if user is unlocked.", error);
                        userManager = null;
                    }
                }

                if (locked) {
                    userManager = null;
                }

                if (locked) {
                    // Once set, the flag is never cleared, so later calls return without locking.
                    userUnlocked = true;
                }

                return locked;
            }
        }

        return true;
    }

    private DirectBootUtils() {
    }
}
