// Stands in for the image gallery (ImagePicker's ui.ImageGridActivity): no gallery here, so it picks the
// files found in <app files dir>/gallery, at most ImagePicker's select limit, and returns them at once.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageGridActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ImageItem> items = new ArrayList<>();
        File[] files = new File(getFilesDir(), "gallery").listFiles();
        if (files != null) {
            // Files are taken in path order with no user choice, whereas the library's grid lists
            // the photos and lets the user pick.
            Arrays.sort(files);
            for (File f : files) {
                if (items.size() >= ImagePicker.getInstance().getSelectLimit()) break;
                if (!f.isFile()) continue;
                ImageItem item = new ImageItem();
                item.path = f.getAbsolutePath();
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        }
        finish();
    }
}
