/*
 * Base for full-screen popups: the constructor builds the subclass's content, wraps it in a
 * focusable PopupWindow and wires the dismiss view; show places the window at the bottom of the
 * anchor's window and starts a fresh animation from createAnimation on getAnimaView each time.
 */
package com.quarero.newRetailjv.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * 全屏弹窗基类：子类提供内容、动画视图和点击即关闭的视图，弹出时内容从底部滑入
 */
public abstract class BasePopup {
    private final Activity activity;
    private final View contentView;
    private final PopupWindow popupWindow;

    public BasePopup(Activity activity) {
        this.activity = activity;
        // 先建好内容，子类构造方法里即可 findView
        this.contentView = createContentView();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The background is transparent, so only the content view draws over the screen.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dismissView = getDismissView();
        // A subclass may return null for no tap-to-close view.
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public abstract View createContentView();

    /**
     * 点击后关闭弹窗的视图
     */
    public abstract View getDismissView();

    /**
     * 弹出时执行动画的视图
     */
    public abstract View getAnimaView();

    protected abstract Animation createAnimation();

    protected View findView(int id) {
        return contentView.findViewById(id);
    }

    protected Context getContext() {
        return activity;
    }

    /**
     * 纵向平移动画，如 getAnimation(500, 0, 300) 在 300ms 内从下方 500px 处滑到原位
     */
    protected Animation getAnimation(int fromYDelta, int toYDelta, int durationMillis) {
        Animation animation = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
        animation.setDuration(durationMillis);
        return animation;
    }

    /**
     * 显示在 anchor 所在窗口的底部
     */
    public void show(View anchor) {
        // anchor only supplies the window; the offsets are zero and the popup fills it.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        getAnimaView().startAnimation(createAnimation());
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
