/*
 * Shows a short toast through the application context from AppContext, so no Activity is needed.
 */
package com.torvelix.droid.ui.toast;

import android.widget.Toast;

import com.torvelix.droid.AppContext;

public class ToastUtils {
    public static void show(String text) {
        Toast.makeText(AppContext.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
