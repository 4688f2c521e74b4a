/*
 * Holds no state: the caller passes the target view, and loading it and any error handling happen
 * inside ModuleNavigator.
 */
package com.torvelix.droid.api;

import android.widget.ImageView;

import com.torvelix.droid.module.ModuleNavigator;

/**
 * Loads the captcha picture into a view; the request is ModuleNavigator.loadVerifyBitmap.
 */
public class VerifyImageLoader {
    public static void loadVerifyImage(ImageView imageView) {
        ModuleNavigator.loadVerifyBitmap(imageView);
    }
}
