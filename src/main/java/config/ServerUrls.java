package config;

import com.android.volley.toolbox.HurlStack;

/**
 * Base URLs of the app's backend and store links. The hosts stay as written; for runs and tests the
 * system property {@value #SERVER_PROPERTY} (or the environment variable TOURIST_SERVER), e.g.
 * "http://127.0.0.1:8080", sends every request to a host ending in ".example" there instead, path
 * and query kept. Requests keep their original URL, so error parsing by URL prefix still applies.
 */
public final class ServerUrls {
    public static final String SERVER_PROPERTY = "tourist.server";

    /** Auth and settings calls (SettingManagerBase, SettingRequests). */
    public static final String API_HOST = "https://api.wallet-service.example";
    public static final String API_PATH = "/ota_app_ws/rest/v1/";
    /** Card and refund calls (HuaweiCardApi). */
    public static final String CARD_HOST = "https://gateway.online-service.example";
    public static final String CARD_PATH = "/tourist/huawei/v1/";

    /** Rewrites a fixed-host URL to the configured server; BaseHurlStack uses it when given none. */
    public static final HurlStack.UrlRewriter HOST_REWRITER = ServerUrls::resolve;

    private ServerUrls() {}

    public static String getApiBaseUrl() {
        return API_HOST + API_PATH;
    }

    public static String getCardApiBaseUrl() {
        return CARD_HOST + CARD_PATH;
    }

    public static String getStoreUrl() {
        return "market://details?id=com.brabeto.tourist";
    }

    public static String getFallbackUrl() {
        return "https://play.google.com/store/apps/details?id=com.brabeto.tourist";
    }

    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY, System.getenv("TOURIST_SERVER"));
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int hostEnd = url.indexOf('/', hostStart);
        if (hostEnd < 0) {
            hostEnd = url.length();
        }
        String host = url.substring(hostStart, hostEnd);
        if (!host.endsWith(".example")) {
            return url;
        }
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + url.substring(hostEnd);
    }
}
