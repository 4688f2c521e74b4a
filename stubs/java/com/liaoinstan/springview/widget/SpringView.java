// Stands in for SpringView (com.liaoinstan.springview): pull down past the header to refresh, pull up past
// the footer to load more, around one content view.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {
    public enum Type { OVERLAP, FOLLOW }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private Type type = Type.OVERLAP;
    private OnFreshListener listener;
    private View header, footer;
    private final int touchSlop;
    private final int trigger;
    private float downY, offset;
    private boolean pullDown;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The threshold is fixed at 60 dp here; the library takes the drag limits from the header
        // or footer.
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(View header) {
        this.header = swap(this.header, header, Gravity.TOP);
    }

    public void setFooter(View footer) {
        this.footer = swap(this.footer, footer, Gravity.BOTTOM);
    }

    private View swap(View old, View view, int gravity) {
        if (old != null) removeView(old);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** Ends a refresh or load: the content springs back and the header/footer hide. */
    public void onFinishFreshAndLoad() {
        // The offset resets at once with no spring-back animation, unlike the library, which
        // scrolls the content back.
        offset = 0;
        View content = getContent();
        if (content != null) content.setTranslationY(0);
        if (header != null) header.setVisibility(GONE);
        if (footer != null) footer.setVisibility(GONE);
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) return false;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop) return false;
        pullDown = dy > 0;
        return pullDown ? header != null && !content.canScrollVertically(-1)
                : footer != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View indicator = pullDown ? header : footer;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset = (ev.getY() - downY) / 2;
                if (pullDown ? offset < 0 : offset > 0) offset = 0;
                if (type == Type.FOLLOW && getContent() != null) getContent().setTranslationY(offset);
                if (indicator != null) indicator.setVisibility(offset != 0 ? VISIBLE : GONE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(offset) >= trigger && listener != null && indicator != null) {
                    if (pullDown) listener.onRefresh(); else listener.onLoadmore();
                } else {
                    onFinishFreshAndLoad();
                }
                return true;
        }
        return true;
    }
}
