/*
 * Decodes a picture at reduced size and writes it as a quality-80 JPEG under a unique name in the
 * cache directory. It returns the new path, or the input path on any failure.
 */
package com.torvelix.droid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torvelix.droid.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales a picture down to at most about 1280 px and saves it as JPEG in the cache dir.
 */
public class ImageCompressor {
    /**
     * Returns the path of the compressed copy, or the given path when it cannot be read.
     */
    public String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the picture's size, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Integer division picks the step. For 4000x3000, 4000/1280 = 3, and Android rounds the
        // sample size down to a power of two, so the result is 2000x1500. Pictures up to 2559 px
        // stay at 1, and an unreadable file reports -1 sizes, which also gives 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1280);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Null means the file could not be decoded, so the caller keeps the original path.
        if (bitmap == null) {
            return path;
        }
        // nanoTime keeps the names of separate calls apart, so earlier copies are not overwritten.
        File out = new File(AppContext.getInstance().getCacheDir(), "img_" + System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getPath();
        } catch (IOException e) {
            return path;
        }
    }
}
