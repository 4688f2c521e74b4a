/*
 * Saves and loads Java-serialized objects as files named by their key under the app's files
 * directory, obtained through the AppContext singleton. The two methods share only that directory,
 * so readObject gets back what saveObject stored under the same key, and a later save replaces the
 * file.
 */
package com.torvelix.droid.ui.toast;

import com.torvelix.droid.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects in the app's files dir, one file per key.
 */
public class FileStorage {
    /**
     * Seconds left of the running code countdown (ButtonTimer), and code sends since it ended.
     */
    public static long startTime;
    public static int retryCount;

    /**
     * The object saved under key, or null when there is none or it cannot be read.
     */
    public static Object readObject(String key) {
        File file = new File(AppContext.getInstance().getFilesDir(), key);
        // A missing file means nothing was saved under this key, so null comes back without
        // opening a stream.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A file that cannot be read, or whose class cannot be found, also gives null, so
            // callers cannot tell it apart from no file at all.
            return null;
        }
    }

    public static void saveObject(String key, Object object) {
        File file = new File(AppContext.getInstance().getFilesDir(), key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (IOException e) {
            // A write failure becomes an unchecked IllegalStateException naming the key, while
            // reads fail quietly.
            throw new IllegalStateException("cannot save " + key, e);
        }
    }
}
