package imagecache;

import com.norvivia.networking.ImageLoader;
import com.norvivia.networking.cache.BasicImageCache;
import com.norvivia.networking.cache.CacheManager;

/**
 * The ImageLoader's byte cache: CacheManager's static image cache, memory first, then disk.
 * CacheManager.init must have run.
 */
public class DiskCache implements ImageLoader.ImageCache {

    private BasicImageCache cache() {
        return CacheManager.getInstance().getDiskCache();
    }

    @Override
    public byte[] getBitmap(String url) {
        byte[] data = cache().getFromMemoryCache(url);
        if (data == null) {
            data = cache().getFromDiskCache(url);
            if (data != null) cache().putToMemoryCache(url, data);
        }
        return data;
    }

    @Override
    public void putBitmap(String url, byte[] bitmap) {
        cache().put(url, bitmap);
    }

    @Override
    public void removeBitmap(String url) {
        cache().removeFromMemoryCache(url);
        cache().removeFromDiskCache(url);
    }
}
