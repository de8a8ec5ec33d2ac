/*
 * Bottom popup showing caller-supplied strings on a wheel picker and reporting the chosen string
 * through a WheelItemListener. The constructor stores the list and wires the wheel, and each
 * selection maps the wheel index back into that same list before calling the listener.
 */
package com.quarero.newRetailjv.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.quarero.newRetailjv.R;
import com.quarero.newRetailjv.view.popup.BasePopup;

import java.util.ArrayList;

public class UsableTimePopup extends BasePopup {
    private View         contentView;
    private WheelView    wheelView;
    /**
     * The empty initializer is replaced in the constructor, so the popup holds the caller's list
     * object itself, not a copy.
     */
    private ArrayList<String> items = new ArrayList<>();
    private Context      context;

    public UsableTimePopup(Activity activity, ArrayList<String> items) {
        super(activity);
        this.context = activity;
        this.items = items;
        setupWheel();
    }

    private void setupWheel() {
        wheelView = (WheelView) findView(R.id.wheeltime);
        wheelView.setCyclic(false);

        wheelView.setAdapter(new ArrayWheelAdapter<>(items));
        // 设置选中项监听

        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // Turns the index into its string, e.g. index 2 gives the third item.
                // setOnItemSelectedListener must be called before the user scrolls, since listener
                // is used with no null check.
                listener.onItemSelected(items.get(index));
            }
        });
    }

    @Override
    protected Animation createAnimation() {
        return getAnimation(500, 0, 300);
    }

    @Override
    public View getDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        contentView = inflater.inflate(R.layout.layout_popup_usable_time, null);
        return contentView;
    }

    @Override
    public View getAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    private WheelItemListener listener;

    public void setOnItemSelectedListener(WheelItemListener listener) {
        this.listener = listener;

    }

    /**
     * Receives the selected text rather than its index.
     */
    public interface WheelItemListener {
        void onItemSelected(String item);
    }

}
