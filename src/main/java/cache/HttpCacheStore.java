package cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, per image cache key, when the image was stored and the server date to send back as
 * If-Modified-Since. Kept in shared preferences.
 */
public class HttpCacheStore {
    private static final String PREFS = "http_cache_store";

    public static class CacheEntry {
        private final long cachedAt;
        private final String lastModified;

        CacheEntry(long cachedAt, String lastModified) {
            this.cachedAt = cachedAt;
            this.lastModified = lastModified;
        }

        public long getCachedAt() {
            return cachedAt;
        }

        public String getLastModified() {
            return lastModified;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Returns null when nothing was saved under the key. */
    public static CacheEntry findEntry(Context context, String key) {
        SharedPreferences p = prefs(context);
        if (!p.contains(key + ".at")) return null;
        return new CacheEntry(p.getLong(key + ".at", 0), p.getString(key + ".date", null));
    }

    public static void saveEntry(Context context, String key, String lastModified, long cachedAt) {
        prefs(context).edit().putLong(key + ".at", cachedAt).putString(key + ".date", lastModified).apply();
    }

    public static void deleteEntry(Context context, String key) {
        prefs(context).edit().remove(key + ".at").remove(key + ".date").apply();
    }
}
