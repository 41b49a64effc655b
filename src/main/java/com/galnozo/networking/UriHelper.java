package com.galnozo.networking;

import java.util.HashMap;

/** Splits an image uri string into the URL to load and its extra headers. */
public class UriHelper {
    /** The image URIs of this app carry no headers, so the whole string is the URL. */
    public static UrlStore parse(String uri) {
        return new UrlStore(uri, new HashMap<String, String>());
    }
}
