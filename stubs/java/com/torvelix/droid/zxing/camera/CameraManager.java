package com.torvelix.droid.zxing.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the device camera, which this machine lacks. The "preview frame" is a picture handed
 * over: the image file named by the intent extra "picture", or else the Bitmap a test put in
 * {@link #picture}. CaptureActivity decodes it with zxing.
 */
public final class CameraManager {
    public static Bitmap picture;

    private CameraManager() {
    }

    public static Bitmap takePicture(Intent intent) {
        String path = intent.getStringExtra("picture");
        return path != null ? BitmapFactory.decodeFile(path) : picture;
    }
}
