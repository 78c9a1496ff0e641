// Stand-in for AndroidUtilCode 1.x's CacheUtils (not served: the only served release has no
// CacheUtils and needs AndroidX): a disk cache of Serializable values, one file per key in
// <app cache dir>/<cacheName>, each file holding the expiry time then the Java-serialized value.
// maxSize (bytes) and maxCount (files) are kept by deleting the least recently written entries.
package com.blankj.utilcode.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

public final class CacheUtils {

    /** saveTime meaning "never expires". */
    public static final int NO_EXPIRY = -1;

    private static final String DEFAULT_NAME = "cacheUtils";
    private static final String FILE_PREFIX = "cu_";
    private static final Object LOCK = new Object();

    private final File dir;
    private final long maxSize;
    private final int maxCount;

    private CacheUtils(File dir, long maxSize, int maxCount) {
        this.dir = dir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
    }

    public static CacheUtils getInstance() {
        return getInstance(DEFAULT_NAME, Long.MAX_VALUE, Integer.MAX_VALUE);
    }

    public static CacheUtils getInstance(String cacheName) {
        return getInstance(cacheName, Long.MAX_VALUE, Integer.MAX_VALUE);
    }

    public static CacheUtils getInstance(String cacheName, long maxSize, int maxCount) {
        if (cacheName == null || cacheName.trim().length() == 0) {
            cacheName = DEFAULT_NAME;
        }
        File dir = new File(Utils.getApp().getCacheDir(), cacheName);
        return new CacheUtils(dir, maxSize, maxCount);
    }

    public void put(String key, Serializable value) {
        put(key, value, NO_EXPIRY);
    }

    /**
     * Stores the value for saveTime seconds (a negative saveTime keeps it without expiry). A null
     * value removes the key.
     */
    public void put(String key, Serializable value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        long expiry = saveTime < 0 ? NO_EXPIRY : System.currentTimeMillis() + saveTime * 1000L;
        synchronized (LOCK) {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            File file = fileFor(key);
            ObjectOutputStream out = null;
            boolean written = false;
            try {
                out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                out.writeLong(expiry);
                out.writeObject(value);
                out.flush();
                written = true;
            } catch (Exception e) {
                // a value that cannot be written leaves no entry behind
            } finally {
                closeQuietly(out);
            }
            if (!written) {
                file.delete();
                return;
            }
            file.setLastModified(System.currentTimeMillis());
            trim();
        }
    }

    /** The stored value, or null when it is missing or expired. */
    public Object getSerializable(String key) {
        return getSerializable(key, null);
    }

    /** The stored value, or defaultValue when it is missing, expired or unreadable. */
    public Object getSerializable(String key, Object defaultValue) {
        synchronized (LOCK) {
            File file = fileFor(key);
            if (!file.isFile()) {
                return defaultValue;
            }
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
                long expiry = in.readLong();
                if (expiry != NO_EXPIRY && System.currentTimeMillis() > expiry) {
                    closeQuietly(in);
                    in = null;
                    file.delete();
                    return defaultValue;
                }
                return in.readObject();
            } catch (Exception e) {
                return defaultValue;
            } finally {
                closeQuietly(in);
            }
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    /** The stored value when it is a String; otherwise defaultValue. */
    public String getString(String key, String defaultValue) {
        Object value = getSerializable(key, null);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean remove(String key) {
        synchronized (LOCK) {
            File file = fileFor(key);
            return !file.exists() || file.delete();
        }
    }

    public boolean clear() {
        synchronized (LOCK) {
            boolean all = true;
            for (File f : entries()) {
                all &= f.delete();
            }
            return all;
        }
    }

    private File fileFor(String key) {
        return new File(dir, FILE_PREFIX + md5(String.valueOf(key)));
    }

    private File[] entries() {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        int n = 0;
        for (File f : files) {
            if (f.isFile() && f.getName().startsWith(FILE_PREFIX)) {
                files[n++] = f;
            }
        }
        return Arrays.copyOf(files, n);
    }

    /** Deletes the oldest entries until both limits hold. */
    private void trim() {
        File[] files = entries();
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        if (files.length <= maxCount && size <= maxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long d = a.lastModified() - b.lastModified();
                return d < 0 ? -1 : (d > 0 ? 1 : 0);
            }
        });
        int count = files.length;
        for (int i = 0; i < files.length - 1 && (count > maxCount || size > maxSize); i++) {
            long len = files[i].length();
            if (files[i].delete()) {
                count--;
                size -= len;
            }
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
