/*
 * Keeps one process-wide app record, holding only a version code, persisted through FileStorage
 * under TAG. getInstance loads the stored copy on first use, or creates and saves an empty one.
 */
package com.torvelix.droid.model;

import com.torvelix.droid.ui.toast.FileStorage;

import java.io.Serializable;

public class AppModel implements Serializable, Cloneable {
    public static final String TAG = "app_object";
    private static AppModel instance;
    /**
     * Starts at 0 in a new instance. setVersionCode changes memory only, since no method in this
     * class saves again.
     */
    private int versionCode;

    public static AppModel getInstance() {
        if (instance == null) {
            synchronized (AppModel.class) {
                Object obj = FileStorage.readObject(TAG);
                if (obj == null) {
                    obj = new AppModel();
                    FileStorage.saveObject(TAG, obj);
                }
                instance = (AppModel) obj;
            }
        }
        return instance;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

}
