/*
 * A ScrollView that stops intercepting a gesture once it moves sideways more than the touch slop
 * plus 10 pixels, so children that scroll horizontally keep the gesture; it also never scrolls
 * itself to bring a focused child on screen.
 */
package com.quarero.newRetailjv.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private boolean canIntercept;
    private float downX;
    private int touchSlop;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 cancels the automatic scroll that ScrollView applies when a child asks for a
        // rectangle to be shown.
        return 0;
    }

    // 横向滑动超过阈值后不再拦截，交给子视图处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                canIntercept = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = Math.abs(ev.getX() - downX);
                // e.g. with a 16-pixel slop, a 27-pixel sideways move ends interception for the
                // rest of the gesture; the flag is reset only on the next ACTION_DOWN.
                if (distance > touchSlop+10) {
                    canIntercept = false;
                }
        }
        return super.onInterceptTouchEvent(ev) && canIntercept;
    }
}
