package app.platform;

import java.util.HashMap;

/**
 * Lookup is keyed by code, not webserverCode, so ANDROID and HUAWEI stay separate entries.
 */
public enum Platform {
	ANDROID("ARD", "Android"),
	IOS("IOS", "iPhone"),
	HUAWEI("HUAWEI", "Android");


	private static final HashMap<String, Platform> STRING_MAP;
	static {
		STRING_MAP = new HashMap<>();
		for (Platform v : Platform.values()) {
			STRING_MAP.put(v.code, v);
		}
	}

	private final String code;

	// Code corresponding to webserver. On some platforms differs from the platform code.
	private final String webserverCode;

	Platform(String code, String webserverCode) {
		this.code = code;
		this.webserverCode = webserverCode;
	}

}
