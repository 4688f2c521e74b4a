/*
 * Turns a button into a once-per-second countdown. start sets the running flag and calls run,
 * which ticks the count down, redraws the label and reposts itself on the view's handler. The
 * count is mirrored into static FileStorage fields, so other code can read it. The login flag
 * picks between two label and color styles.
 */
package com.torvelix.droid.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.ljlib.core.R;
import com.torvelix.droid.ui.toast.FileStorage;

public class ButtonTimer extends Button implements Runnable {

    /**
     * Remaining seconds, set through setTimes before start; start decrements it before the first
     * draw.
     */
    private long times;
    private boolean running = false;
    private String beforeText = "重新发送";
    private String afterText = "重新发送";
    private boolean login = false;

    public ButtonTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void setBeforeText(String beforeText) {
        this.beforeText = beforeText;
    }

    public void setAfterText(String afterText) {
        this.afterText = afterText;
    }

    // Counts down one second and stores the remaining time.
    private void tick() {
        times--;
        if (times < 0) {
            times = 0;
        }
        FileStorage.startTime = times;
    }

    public void start() {
        running = true;
        // Calling run directly shows the first value at once: with times 3, the label reads 2
        // immediately, then 1 a second later, then beforeText.
        run();
    }

    @Override
    public void run() {
        if (running) {
            tick();
            if (times != 0) {
                if (login) {
                    setText(times + "s");
                    setTextColor(getResources().getColor(R.color.white));
                    setBackgroundResource(com.mengdie.catter.R.drawable.tv_gray_bg_sixty);
                } else {
                    setText(afterText + "(" + times + ")");
                    setTextColor(getResources().getColor(com.mengdie.catter.R.color.color_888888));
                }

            } else {
                FileStorage.retryCount = 0;
                setText(beforeText);
                if (login) {
                    setBackgroundResource(com.mengdie.catter.R.drawable.tv_cofei_bg_sixty);
                    setTextColor(getResources().getColor(R.color.white));
                } else {
                    setTextColor(getResources().getColor(com.mengdie.catter.R.color.color_c2a36c));
                }
                setEnabled(true);
                // After the flag is cleared, the next line still posts one more run, which takes
                // the else branch and removes any pending callbacks.
                running = false;
            }
            postDelayed(this, 1000);
        } else {
            removeCallbacks(this);
        }
    }
}
