package startup;

import app.logging.Logger;

import com.norvivia.networking.cache.CacheManager;

/** Start-up step after networking: makes sure both image disk caches are open. */
public class StartupManager {
    private static final StartupManager INSTANCE = new StartupManager();

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    private StartupManager() {}

    public void start() {
        Logger.debug("StartupManager start");
        // initDiskCache does nothing for a cache that is already open.
        CacheManager.getInstance().getDiskCache().initDiskCache();
        CacheManager.getInstance().getImageCache().initDiskCache();
    }
}
