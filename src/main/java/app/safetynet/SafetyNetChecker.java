/*
 * A single process-wide SafetyNetChecker routes each check to a backend that matches the mobile
 * services ServicesChecker reports. The backend is kept in a field after it is first created and
 * reused by later calls.
 */
package app.safetynet;

import android.content.Context;

import app.attestation.GoogleSafetyNetBackend;
import app.attestation.HuaweiSafetyNetBackend;
import app.logging.Logger;
import app.services.ServicesChecker;

public class SafetyNetChecker {

	private SafetyNetBackend backend;

	/**
	 * The holder class creates the instance lazily on first access, relying on JVM class
	 * initialisation.
	 */
	public static SafetyNetChecker getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {
		public static final SafetyNetChecker INSTANCE = new SafetyNetChecker();
	}
	public void runCheck(final Context context, final String ipAddress, final byte[] provisioningHash, final Long timeStamp, final SafetyNetCallback callback, ServicesChecker.Settings customConfigSettings) {
		ServicesChecker.ServicesType emulatorType = ServicesChecker.getInstance().getServicesType(context, customConfigSettings);

		Logger.debug("checkSafetynet manager=" + this.backend + " " + emulatorType);
		// The backend is chosen once, from the mobile services available on the device
		if (this.backend == null) {
			// Only GOOGLE and HUAWEI set a backend. Any other services type leaves the field null,
			// so later calls re-evaluate the type.
			switch (emulatorType) {
				case GOOGLE:
					this.backend = new GoogleSafetyNetBackend();
					break;
				case HUAWEI:
					this.backend = new HuaweiSafetyNetBackend();
					break;
			}
		}
		// Without a backend, runCheck returns without calling the callback at all.
		if (this.backend != null) {
			this.backend.check(context, ipAddress, provisioningHash, timeStamp, callback);
		}

	}
}
