/*
 * Custom view that draws a stroked sine curve with hz full periods across its width, reaching 80%
 * of half its height, in a fixed color.
 */
package com.torvelix.droid.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A sine line across the view with hz waves; 0 draws a flat line.
 */
public class CustomWaveLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int hz;

    public CustomWaveLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.rgb(194, 163, 108));
    }

    public void setHZ(int hz) {
        this.hz = hz;
        // invalidate makes onDraw run again with the new period count.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float middle = getHeight() / 2f;
        path.reset();
        path.moveTo(0, middle);
        // The path has one segment per pixel. With width 200, height 100 and hz 2, x = 25 gives
        // sin(π/2) = 1, so y = 50 - 40 = 10; x = 50 gives sin(π) = 0, back on the middle. A zero
        // width adds no points.
        for (int x = 1; x <= width; x++) {
            path.lineTo(x, middle - middle * 0.8f * (float) Math.sin(2 * Math.PI * hz * x / width));
        }
        canvas.drawPath(path, paint);
    }
}
