/*
 * Draws a loading ring. A Runnable advances the start angle and reposts itself while loading is
 * true, and onDraw paints the full ring and then a 90-degree arc from that angle. startLoading and
 * stopLoading are the only switches. The caller sets both colors, since they start at 0, which is
 * fully transparent.
 */
package com.torvelix.droid.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading ring: a circle in the view color with an arc in the bar color turning while loading.
 */
public class LoadView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int barColor;
    private int viewColor;
    private int angle;
    private boolean loading;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Steps of 30 degrees every 80 ms make a full turn in 12 steps, about 960 ms, and the
            // modulo keeps the angle between 0 and 330.
            angle = (angle + 30) % 360;
            invalidate();
            if (loading) {
                postDelayed(this, 80);
            }
        }
    };

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    public void setBarColor(int color) {
        barColor = color;
    }

    public void setViewColor(int color) {
        viewColor = color;
    }

    public void startLoading() {
        loading = true;
        // Removing any pending run first keeps repeated starts from running two chains at double
        // speed.
        removeCallbacks(turn);
        post(turn);
    }

    public void stopLoading() {
        loading = false;
        // The flag stops a run that is already going from reposting, and the removal drops one
        // that is still queued; the arc stays where it stopped.
        removeCallbacks(turn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 4 px inset keeps the 6 px stroke, which reaches 3 px outward from the oval, inside
        // the view.
        oval.set(4, 4, getWidth() - 4, getHeight() - 4);
        paint.setColor(viewColor);
        canvas.drawOval(oval, paint);
        paint.setColor(barColor);
        canvas.drawArc(oval, angle, 90, false, paint);
    }
}
