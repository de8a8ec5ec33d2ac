// Stand-in for the pickerview's OptionsPickerView: one wheel of the items' toString(); confirm reports the chosen index.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final OnOptionsSelectChangeListener changeListener;
    private List<?> items = new ArrayList<>();
    private WheelView wheel;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener,
                             OnOptionsSelectChangeListener changeListener, boolean cancelOnTouchOutside) {
        super(context, cancelOnTouchOutside);
        this.listener = listener;
        this.changeListener = changeListener;
    }

    /**
     * 设置选项
     */
    public void setPicker(List<?> items) {
        this.items = items;
    }

    @Override
    protected View createWheels() {
        wheel = new WheelView(context);
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        if (changeListener != null) {
            wheel.setOnItemSelectedListener(index -> changeListener.onOptionsSelectChanged(index, 0, 0));
        }
        return wheel;
    }

    /**
     * With no items nothing is chosen, so the listener is not called.
     */
    @Override
    protected void onConfirm(View v) {
        if (wheel.getCurrentItem() >= 0) {
            listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, v);
        }
    }
}
