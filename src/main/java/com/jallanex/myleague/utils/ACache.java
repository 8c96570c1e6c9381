package com.jallanex.myleague.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Small disk cache in the app's cache dir. Each entry is one file holding its expiry time and
 * the serialized value; getAsObject returns null when the entry is missing or expired.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, Serializable value, int saveTime) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(System.currentTimeMillis() + saveTime * 1000L);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            if (System.currentTimeMillis() > in.readLong()) {
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
