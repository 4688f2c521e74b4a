// Stands in for SpringView's container.DefaultHeader: the label shown while pulling down / refreshing.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultHeader extends TextView {
    public DefaultHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        // Shows one fixed label, unlike the library's animated header.
        setText("正在刷新...");
    }
}
