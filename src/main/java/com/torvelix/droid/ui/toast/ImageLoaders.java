/*
 * Static helpers that put a picture on an ImageView. Resource ids are set at once, while URLs go
 * through loadImage, which the round and placeholder variants both end in.
 */
package com.torvelix.droid.ui.toast;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mengdie.catter.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

/**
 * Puts pictures into ImageViews: app resources directly, http(s) URLs fetched through
 * OkHttpUtils. A picture that cannot be fetched leaves the view as it was.
 */
public class ImageLoaders {
    public static void loadResourceImage(Context context, int resId, ImageView view) {
        view.setImageResource(resId);
    }

    public static void loadImage(Context context, String url, final ImageView view) {
        // Null or non-http text is ignored, and the "http" prefix also admits https URLs.
        if (url == null || !url.startsWith("http")) {
            return;
        }
        OkHttpUtils.get().url(url).build().execute(new BitmapCallback() {
            // The empty onError keeps whatever the view already showed, such as a placeholder set
            // before the fetch.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Bitmap bitmap, int id) {
                view.setImageBitmap(bitmap);
            }
        });
    }

    public static void loadRoundImage(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    /**
     * Shows placeholder (0 = none) until the picture arrives.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView view, int placeholder) {
        // Zero skips the placeholder, so the view keeps its current picture until the fetch ends.
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        loadImage(context, url, view);
    }

    /**
     * Icon of a terminal's platform: phone for android/ios, computer otherwise.
     */
    public static void loadPhoneImage(Context context, ImageView view, String platform) {
        // equalsIgnoreCase also matches "Android" or "IOS"; a null or any other platform gets the
        // pc icon.
        boolean phone = "android".equalsIgnoreCase(platform) || "ios".equalsIgnoreCase(platform);
        view.setImageResource(phone ? R.drawable.ic_platform_phone : R.drawable.ic_platform_pc);
    }
}
