package constants;

/** Names of the app's cache directories. */
public class CacheNames {
    /** Shared image directory that every image cache opens next to its own. */
    public static final String IMAGE_CACHE_DIR = "images";
}
