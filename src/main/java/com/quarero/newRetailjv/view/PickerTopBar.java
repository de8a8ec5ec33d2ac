/*
 * Gives the pickerview library a custom top bar. The constructor inflates pickerview_topbar_custom
 * against the parent without attaching it and caches the divider, cancel, confirm and title views,
 * which the ITopBar getters return. The two divider setters return this so calls can be chained.
 */
package com.quarero.newRetailjv.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarero.newRetailjv.R;

import org.jaaksi.pickerview.topbar.ITopBar;
import org.jaaksi.pickerview.util.Util;

/**
 * <p>
 * 自定义顶部条
 *
 * </p>
 */
public class PickerTopBar implements ITopBar {
    private Context context;
    private View rootView;

    private View divider;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView titleView;
    @Override
    public View getBtnConfirm() {
        return getConfirmButton();
    }
    @Override
    public View getBtnCancel() {
        return getCancelButton();
    }
    public PickerTopBar(ViewGroup parent) {
        context = parent.getContext();
        // Passing false with the parent gives the root view layout params from the parent without
        // adding it to the parent.
        rootView = LayoutInflater.from(context).inflate(R.layout.pickerview_topbar_custom, parent, false);
        divider=rootView.findViewById(R.id.divider);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        titleView= rootView.findViewById(R.id.tv_title);
    }

    public PickerTopBar setDividerColor(@ColorInt int color){
        divider.setBackgroundColor(color);
        return this;
    }
    public PickerTopBar setDividerHeight(float dp){
        // Converts dp to pixels for the current display, e.g. 1 dp at density 2 is 2 pixels;
        // requestLayout makes the new height take effect.
        divider.getLayoutParams().height= Util.dip2px(context,dp);
        divider.requestLayout();
        return this;
    }

    public View getDivider() {
        return divider;
    }

    @Override
    public View getTopBarView() {
        return rootView;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }
}
