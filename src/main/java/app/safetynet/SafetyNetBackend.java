/*
 * One-method contract: check using context, IP address, provisioning hash and timestamp, then
 * report through a callback.
 */
package app.safetynet;

import android.content.Context;

public interface SafetyNetBackend {
	void check(final Context context, final String ipAddress, final byte[] provisioningHash, final Long timeStamp, final SafetyNetCallback callback);
}
