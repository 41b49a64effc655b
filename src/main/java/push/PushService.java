/*
 * Contract for a push provider: start it, and it reports tokens through TokenListener.
 */
package push;

import android.content.Context;

public interface PushService {

    interface TokenListener {
        void onToken(String token);
    }

    void start(Context context, TokenListener listener);
}
