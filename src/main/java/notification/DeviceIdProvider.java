/*
 * Supplies the push token stored by PreferenceManager for the application instance as its text.
 */
package notification;

import com.brabeto.tourist.AndroidApplication;

import core2.PreferenceManager;
import app.payment.text.TextProvider;

public class DeviceIdProvider implements TextProvider {

    @Override
    public String getText() {
        return PreferenceManager.getInstance().getGcmToken(AndroidApplication.instance);
    }
}
