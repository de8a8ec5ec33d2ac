/*
 * Draws a vertical index of letters, each in an equal horizontal band, and reports which letter a
 * finger is over. dispatchTouchEvent maps the touch Y to a band index, calls the listener whenever
 * that index changes, and keeps selectedIndex and isTouching in step with the gesture. onDraw
 * shades the whole strip while it is touched. LETTERS has 22 entries, without I, O, U and V, and
 * both drawing and hit-testing divide the height by its length.
 */
package com.quarero.newRetailjv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quarero.newRetailjv.util.ScreenUtils;

public class LetterListView extends View {
    OnTouchingLetterChangedListener listener;
    /**
     * Public, static and mutable; bands are computed from its current length on every draw and
     * touch.
     */
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H",
            "J", "K", "L", "M", "N",  "P", "Q", "R", "S", "T", "W", "X",
            "Y", "Z",};
    /**
     * -1 means no letter is selected; it is reset when the finger lifts or the gesture is
     * cancelled.
     */
    int selectedIndex = -1;
    Paint paint = new Paint();
    boolean isTouching = false;
    private Context context;

    // 一般用于在java代码中动态创建构建组件
    public LetterListView(Context context) {
        super(context);
        this.context = context;
    }

    // 一般用于在xml文件中创建构建组件，如果xml文件中有为组件添加相应steel="@style/file"
    // 属性值，attrs将该属性值传进来供我们使用
    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // 一般用于在创建构建组件时指定一种主题实现组件构造,而这种主题是我们自定义的,也可使用系统提供的
    public LetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 绘制字母列表，触摸时加半透明背景
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isTouching){
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int height = getHeight();
        int width = getWidth();
        // Integer division, so a 670-pixel view gives 30-pixel bands and leaves the last 10 pixels
        // blank.
        int singleHeight = height / LETTERS.length;

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.parseColor("#50B3DA"));
            paint.setTextSize(ScreenUtils.spToPx(context, 12));
            paint.setAntiAlias(true);
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // Text is drawn on its baseline at the bottom of band i, so the first letter sits at
            // y=30 in that example.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // reset clears colour, size and anti-aliasing, which is why they are set again on
            // every pass.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int preIndex = selectedIndex;
        OnTouchingLetterChangedListener listener = this.listener;
        // Uses the unrounded height, e.g. y=95 in a 660-pixel view gives 95/660*22 = 3.17, index 3
        // ("D"); a touch above the top or below the bottom falls outside 0 to 21 and is skipped by
        // the range checks.
        int curIndex = (int) (y / getHeight() * LETTERS.length);

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                // The listener is called only when the index changes, and with no listener the
                // selection is not tracked.
                if (preIndex != curIndex && listener != null) {
                    if (curIndex >= 0 && curIndex < LETTERS.length) {//越界处理
                        listener.onLetterChanged(LETTERS[curIndex]);
                        selectedIndex = curIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (preIndex != curIndex && listener != null) {// 之前没有，或者最后的个数不一样,字母表移动
                    if (curIndex >= 0 && curIndex < LETTERS.length) {//越界处理
                        listener.onLetterChanged(LETTERS[curIndex]);
                        selectedIndex = curIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lift and cancel only clear the highlight and the selection; no callback is made.
                isTouching = false;
                selectedIndex = -1;
                invalidate();
                break;
        }

        // 表示触摸事务由当前组件消化处理,触发组件当且不会调用子组件的touch事件分发方法。
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 设置触摸监听
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    /**
     * 触摸监听接口
     */
    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String s);
    }

}
