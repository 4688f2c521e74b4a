// Stands in for SpringView's container.DefaultFooter: the label shown while pulling up / loading more.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultFooter extends TextView {
    public DefaultFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        // Shows one fixed label, unlike the library's animated footer.
        setText("正在加载...");
    }
}
