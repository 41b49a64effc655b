/*
 * Declares device and app accessors, but every method body is throw null, which in Java raises
 * NullPointerException, so no getter returns a value.
 */
package app.platform;

public class DeviceInfo {

	public String getLocale() {
		throw null;
	}

	public Platform getPlatform() {
		throw null;
	}

	public String getAppVersion() {
		throw null;
	}

	public String getUserAgent() {
		throw null;
	}

	public String getDeviceDescription() {
		throw null;
	}

	public String getDeviceModel() {
		throw null;
	}

	public String getHardwareId() {
		throw null;
	}

	public String getInstallId() {
		throw null;
	}

	public String getOsVersion() {
		throw null;
	}

	public String getDeviceId() {
		throw null;
	}

	public String getToken() {
		throw null;
	}
}
