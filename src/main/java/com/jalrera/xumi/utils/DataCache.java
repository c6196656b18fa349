package com.jalrera.xumi.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * Objects cached on disk, one file per key under the app's cache folder, stored with Java
 * serialization.
 */
public class DataCache {
    private static DataCache instance;

    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
    }

    public static synchronized DataCache get(Context context) {
        if (instance == null) {
            File dir = new File(context.getApplicationContext().getCacheDir(), "DataCache");
            dir.mkdirs();
            instance = new DataCache(dir);
        }
        return instance;
    }

    /**
     * Returns the object cached under key, or null when there is none or it cannot be read.
     */
    public Object getAsObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
