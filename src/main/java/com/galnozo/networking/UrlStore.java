package com.galnozo.networking;

import java.util.Map;

/** An image URL and the request headers to send with it. */
public class UrlStore {
    private final String url;
    private final Map<String, String> header;

    public UrlStore(String url, Map<String, String> header) {
        this.url = url;
        this.header = header;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeader() {
        return header;
    }
}
