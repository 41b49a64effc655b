package com.norvivia.networking.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A size-bounded disk cache: each key holds valueCount files "key.N" in the cache directory.
 * Values are written to ".tmp" files and become visible on commit; past maxSize the least
 * recently read or written entries are deleted.
 */
public final class DiskCache {
    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private boolean closed;

    private DiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /** The image directory, app version and flag are taken but not used by this cache. */
    public static DiskCache open(File directory, File imageDirectory, int appVersion, int valueCount, long maxSize, boolean flag) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskCache(directory, valueCount, maxSize);
    }

    private File file(String key, int index) {
        return new File(directory, key + "." + index);
    }

    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        for (int i = 0; i < valueCount; i++) {
            if (!file(key, i).isFile()) return null;
        }
        file(key, 0).setLastModified(System.currentTimeMillis());
        return new Snapshot(key);
    }

    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        return new Editor(key);
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        boolean removed = false;
        for (int i = 0; i < valueCount; i++) {
            File f = file(key, i);
            if (!f.exists()) continue;
            if (!f.delete()) throw new IOException("cannot delete " + f);
            removed = true;
        }
        return removed;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /** Closes the cache and deletes all it holds. */
    public synchronized void delete() throws IOException {
        closed = true;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.delete()) throw new IOException("cannot delete " + f);
            }
        }
    }

    private void checkNotClosed() throws IOException {
        if (closed) throw new IOException("cache is closed");
    }

    private synchronized void trimToSize() {
        File[] files = directory.listFiles((dir, name) -> name.endsWith(".0"));
        if (files == null) return;
        long size = 0;
        for (File f : directory.listFiles()) size += f.length();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int n = 0; n < files.length && size > maxSize; n++) {
            String key = files[n].getName().substring(0, files[n].getName().length() - 2);
            for (int i = 0; i < valueCount; i++) {
                size -= file(key, i).length();
                file(key, i).delete();
            }
        }
    }

    public final class Snapshot {
        private final String key;

        private Snapshot(String key) {
            this.key = key;
        }

        public InputStream getInputStream(int index) throws IOException {
            return new FileInputStream(file(key, index));
        }
    }

    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(new File(directory, key + "." + index + ".tmp"));
        }

        /** Publishes the values written; a value never written keeps its old file. */
        public void commit() throws IOException {
            synchronized (DiskCache.this) {
                checkNotClosed();
                for (int i = 0; i < valueCount; i++) {
                    File tmp = new File(directory, key + "." + i + ".tmp");
                    if (tmp.exists() && !tmp.renameTo(file(key, i))) throw new IOException("cannot commit " + tmp);
                }
                trimToSize();
            }
        }
    }
}
