/*
 * Keeps image bytes in two tiers: an optional in-memory LruCache keyed by the caller's key, and an
 * optional disk cache keyed by the MD5 hex of that key. put writes to both tiers, but reads go
 * through getFromMemoryCache or getFromDiskCache separately, so a disk hit is not copied back into
 * memory here. All disk access runs under one lock. Disk reads wait on that lock until
 * initDiskCache has run, either at construction when initDiskOnCreate is set or through a later
 * call. Once both an IV and a key are set, bytes written to disk are encrypted and bytes read back
 * are decrypted.
 */
package com.norvivia.networking.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.io.IOUtils;

import constants.CacheNames;
import app.logging.Logger;
import util.SdkVersion;

public class BasicImageCache {

    /**
     * A quarter of the VM's maximum heap, in KiB. A 256 MiB heap gives 268435456 / 1024 / 4 =
     * 65536, which matches the KiB units that sizeOf reports.
     */
    private final static int maxMemoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 4);
    private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private LruCache<String, byte[]> memoryCache;
    private DiskCache diskCache;
    private CacheConfig config;
    private final Object lock = new Object();
    /**
     * Starts true, so getFromDiskCache blocks until initDiskCache clears it. clearCache sets it
     * again before rebuilding the disk cache.
     */
    private boolean diskCacheLoading = true;
    /**
     * Null until set. Encryption and decryption apply only when both this and aesPassword are
     * non-empty.
     */
    private byte[] iv;
    private byte[] aesPassword;

    public BasicImageCache(CacheConfig config) {
        this.applyConfig(config);
    }

    /**
     * Writes two lowercase hex digits per byte, padding a leading zero, so byte 0x0A gives "0a"
     * rather than "a". A 16-byte MD5 digest therefore always becomes 32 characters.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String h = Integer.toHexString(0xFF & bytes[i]);
            if (h.length() == 1)
                hex.append('0');
            hex.append(h);
        }
        return hex.toString();
    }

    /**
     * Uses the external cache directory unless external storage is both unmounted and removable.
     * Falls back to the internal cache directory when the external one is null. Any exception
     * yields null, which CacheConfig passes on and which initDiskCache treats as no disk cache.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        try {
            String cachePath;
            // internal cache only when removable external storage is not mounted
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && isExternalStorageRemovable()) {
                cachePath = context.getCacheDir().getPath();
            } else {
                cachePath = getExternalCacheDir(context)
                        != null ? getExternalCacheDir(context).getPath() : context.getCacheDir().getPath();
            }
            return new File(cachePath + File.separator + uniqueName);
        } catch (Exception e) {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getExternalCacheDir(Context context) {
        // From API 8 the platform supplies the app's external cache directory. Earlier releases
        // build the same conventional path under the external storage root.
        if (SdkVersion.isAtLeast(8)) {
            return context.getExternalCacheDir();
        }
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long getUsableSpace(File path) {
        if (SdkVersion.isAtLeast(9)) {
            return path.getUsableSpace();
        }
        final StatFs stats = new StatFs(path.getPath());
        // Casting to long before multiplying avoids int overflow. For example, 4096-byte blocks
        // times 1,000,000 free blocks is about 4.1e9, which is beyond int range.
        return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
    }


    /**
     * Turns any key into a 32-character hex MD5 string, using the platform default charset for the
     * key bytes. If MD5 is unavailable, it falls back to the decimal String.hashCode, which may be
     * negative.
     */
    public static String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            cacheKey = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private void applyConfig(CacheConfig config) {
        this.config = config;
        if (this.config.memoryEnabled) {
            // Sizes entries in KiB, so maxMemorySize is a KiB budget. Entries under 1 KiB count as
            // 1 so that each still uses capacity: a 500-byte entry counts 1, and a 5000-byte entry
            // counts 5000 / 1024 = 4.
            memoryCache = new LruCache<String, byte[]>(this.config.maxMemorySize) {

                protected int sizeOf(String key, byte[] value) {
                    int k = value.length / 1024;
                    return k == 0 ? 1 : k;
                }

            };
        }
        // Without initDiskOnCreate, the disk cache stays null and diskCacheLoading stays true
        // until initDiskCache is called, so getFromDiskCache waits until then.
        if (config.initDiskOnCreate) {
            initDiskCache();
        }
    }


    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable() {
        // Before API 9 there is no query, so storage is assumed removable.
        if (SdkVersion.isAtLeast(9)) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    public void put(String key, byte[] data) {
        // A null key or null data is ignored. The memory tier stores the plain bytes; only the
        // disk copy may be encrypted.
        if (null == key || data == null) return;
        Logger.imageDebug("data 11" + key);
        if (memoryCache != null) {
            Logger.imageDebug("data 22" + key);
            memoryCache.put(key, data);
        }
        synchronized (lock) {
            if (diskCache != null) {
                String cacheKey = hashKeyForDisk(key);
                OutputStream out = null;
                try {
                    Logger.imageDebug("start imageCache=" + cacheKey);
                    // Writes to disk only when no snapshot exists for the hashed key, so a second
                    // put with the same key updates memory but leaves the disk entry as it was.
                    DiskCache.Snapshot snapshot = diskCache.get(cacheKey);
                    Logger.imageDebug("start imageCache snap=" + cacheKey + " " + snapshot);
                    if (snapshot == null) {
                        Logger.imageDebug("start imageCache snap edit=" + cacheKey);
                        // When edit yields no editor, nothing is written to disk for this key.
                        DiskCache.Editor editor = diskCache.edit(cacheKey);
                        Logger.imageDebug("start imageCache snap edit22=" + cacheKey + " " + editor);
                        if (editor != null) {
                            Logger.imageDebug("start imageCache snap edit33=" + cacheKey);
                            out = editor.newOutputStream(0);

                            Logger.imageDebug("cryptocache encrypt iv=" + (iv == null ? 0 : iv.length) + " " + (aesPassword == null ? 0 : aesPassword.length));
                            // Uses the same non-empty test as getFromDiskCache. The encrypted
                            // result replaces data only for the disk write, because the memory
                            // copy has already been stored.
                            if (iv != null && iv.length != 0 && aesPassword != null && aesPassword.length != 0) {
                                data = AesCrypto.encrypt(data, iv, aesPassword).getBytes();
                            }

                            out.write(data);
                            editor.commit();
                            out.close();
                        }
                    } else {
                        // Closes the stream the snapshot opened, since the existing entry is not
                        // read.
                        snapshot.getInputStream(0).close();
                    }
                } catch (IOException e) {
                    Logger.errorMessage("addBitmapToCache - " + e);
                } catch (Exception e) {
                    Logger.errorMessage("addBitmapToCache - " + e);
                } finally {
                    // Closes the stream again in case an exception skipped the close above; errors
                    // from this close are ignored.
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }

    }

    /**
     * Stores in memory only, with no null checks; androidx LruCache throws on a null key or value.
     */
    public void putToMemoryCache(String key, byte[] data) {
        if (memoryCache != null) {
            Logger.imageDebug("data 22" + key);
            memoryCache.put(key, data);
        }
    }

    /**
     * Empties memory, deletes the disk cache and opens a fresh one. initDiskCache, called at the
     * end, clears diskCacheLoading again and wakes any waiting readers.
     */
    public void clearCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
        synchronized (lock) {
            diskCacheLoading = true;
            if (diskCache != null && !diskCache.isClosed()) {
                try {
                    diskCache.delete();
                } catch (IOException e) {
                    Logger.errorMessage("clearCache - " + e);
                }
                // Dropping the reference lets initDiskCache open a new cache. The reference is
                // dropped even when delete threw.
                diskCache = null;
            }
            initDiskCache();
        }
    }

    /**
     * Hashes the key the same way put does, waits until the disk cache has been initialised, then
     * reads the whole entry into memory. Returns null when the disk cache is absent, the key is
     * missing or reading fails.
     */
    public byte[] getFromDiskCache(String data) {
        byte[] bitmap = null;
        InputStream inputStream = null;
        String key = hashKeyForDisk(data);
        synchronized (lock) {
            // The loop re-checks the flag after each wakeup. Interrupts are swallowed and the wait
            // resumes.
            while (diskCacheLoading) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
            if (diskCache != null) {
                try {
                    Logger.imageDebug("getBitmapFromDiskCache start " + key);
                    DiskCache.Snapshot snapshot = diskCache.get(key);
                    Logger.imageDebug("getBitmapFromDiskCache snapshot " + key + snapshot);
                    inputStream = null;
                    if (snapshot != null) {
                        inputStream = snapshot.getInputStream(0);
                    }

                    if (inputStream != null) {
                        byte[] value = IOUtils.toByteArray(inputStream);
                        Logger.imageDebug("cryptocache decrypt iv=" + (iv == null ? 0 : iv.length) + " " + (aesPassword == null ? 0 : aesPassword.length));
                        // A key and IV set after entries were written are still applied to those
                        // older entries on read.
                        if (iv != null && iv.length != 0 && aesPassword != null && aesPassword.length != 0) {
                            try {
                                value = AesCrypto.decrypt(value, iv, aesPassword);
                            } catch (IllegalBlockSizeException
                                    | BadPaddingException e) {
                                // data that cannot be decrypted is returned as stored
                            }
                        }

                        bitmap = value;
                    }
                } catch (IOException e) {
                    Logger.imageDebug("getBitmapFromDiskCache - " + e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
            return bitmap;
        }
    }

    /**
     * Returns null when memory caching is disabled or the key is absent; it does not fall back to
     * disk.
     */
    public byte[] getFromMemoryCache(String key) {
        if (memoryCache != null) {
            return memoryCache.get(key);
        }
        return null;
    }

    /**
     * Opens the disk cache only when none is open, disk is enabled and both directories are known,
     * creating the directories if needed. The flag is cleared and waiters are notified in every
     * case, even when no cache opened, so readers then get null rather than blocking.
     */
    public void initDiskCache() {
        synchronized (lock) {
            if (diskCache == null || diskCache.isClosed()) {
                File diskCacheDir = this.config.cacheDir;
                File imageCacheDir = this.config.imageCacheDir;
                if (this.config.diskEnabled && diskCacheDir != null && imageCacheDir != null) {
                    if (!diskCacheDir.exists()) {
                        diskCacheDir.mkdirs();
                    }
                    if (!imageCacheDir.exists()) {
                        imageCacheDir.mkdirs();
                    }
                    // Requires free space strictly greater than diskCacheSize, which defaults to
                    // 30 MiB; otherwise no disk cache is opened.
                    if (getUsableSpace(diskCacheDir) > this.config.diskCacheSize) {
                        try {
                            diskCache = DiskCache.open(diskCacheDir, imageCacheDir, 1, 1, this.config.diskCacheSize, this.config.diskCacheFlag);
                        } catch (IOException e) {
                            // Nulling cacheDir makes later initDiskCache calls skip opening.
                            this.config.cacheDir = null;
                            Logger.errorMessage("initDiskCache - " + e);
                        }
                    }
                }
            }
            diskCacheLoading = false;
            lock.notifyAll();
        }
    }

    /**
     * If removal fails, the whole cache is cleared. That call re-enters the lock, which Java
     * monitors allow for the thread already holding it.
     */
    public void removeFromDiskCache(String key) {
        synchronized (lock) {
            if (diskCache != null) {
                key = hashKeyForDisk(key);
                try {
                    diskCache.remove(key);
                } catch (IOException e) {
                    clearCache();
                }
            }
        }
    }

    public void removeFromMemoryCache(String key) {
        if (memoryCache != null) {
            memoryCache.remove(key);
        }
    }

    /**
     * Keeps its instance across configuration changes through setRetainInstance(true).
     */
    public static class RetainFragment extends Fragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

    }

    /**
     * Encryption starts only once both this and setCryptIv hold non-empty arrays. Entries written
     * earlier stay plain.
     */
    public void setCryptKey(byte[] aesPassword) {
        Logger.imageDebug("setCryptKey");
        this.aesPassword = aesPassword;
    }

    /**
     * Takes the array as given; see setCryptKey for when encryption begins.
     */
    public void setCryptIv(byte[] iv) {

        Logger.imageDebug("setCryptIv" + Arrays.toString(iv));
        this.iv = iv;
    }

    /**
     * Its public fields are read when a BasicImageCache is built. The defaults are a memory budget
     * of a quarter of the heap in KiB, memory and disk both enabled, and the disk cache opened
     * lazily.
     */
    public static class CacheConfig {

        public int maxMemorySize = maxMemoryCacheSize;
        /**
         * 1024 * 1024 * 30 = 31,457,280 bytes.
         */
        public int diskCacheSize = 1024 * 1024 * 30;
        public File cacheDir;
        public File imageCacheDir;
        public boolean memoryEnabled = true;
        public boolean diskEnabled = true;
        public boolean diskCacheFlag = true;
        public boolean initDiskOnCreate = false;

        /**
         * Either directory is null when getDiskCacheDir fails, and that leaves the cache without a
         * disk tier.
         */
        public CacheConfig(Context context, String uniqueName) {
            cacheDir = getDiskCacheDir(context, uniqueName);
            imageCacheDir = getDiskCacheDir(context, CacheNames.IMAGE_CACHE_DIR);
        }

    }

}
