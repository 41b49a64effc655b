/*
 * Returns view ids: on API 17 and later from View.generateViewId, and below that from a local
 * counter.
 */
package ui.indicator;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    /**
     * Compare-and-set returns the current value and advances the counter, wrapping to 1 after
     * 0x00ffffff, even under concurrent calls.
     */
    private static int generateCompatId() {
        for (; ; ) {
            final int i = nextId.get();
            int newValue = i + 1;
            if (newValue > 0x00ffffff) {
                newValue = 1;
            }
            if (nextId.compareAndSet(i, newValue))
                return i;
        }
    }

    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            return generateCompatId();
        else
            return View.generateViewId();
    }
}
