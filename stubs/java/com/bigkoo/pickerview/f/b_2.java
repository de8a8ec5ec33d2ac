// Stand-in for the pickerview's options picker (obfuscated com.bigkoo.pickerview.f.b_2): one wheel of the items' toString(); confirm reports the chosen index.
package com.bigkoo.pickerview.f;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class b_2 extends a_2 {
    private final com.bigkoo.pickerview.d.e listener;
    private final OnOptionsSelectChangeListener changeListener;
    private List<?> items = new ArrayList<>();
    private WheelView wheel;

    public b_2(Context context, com.bigkoo.pickerview.d.e listener,
               OnOptionsSelectChangeListener changeListener, boolean cancelOnTouchOutside) {
        super(context, cancelOnTouchOutside);
        this.listener = listener;
        this.changeListener = changeListener;
    }

    /**
     * 设置选项
     */
    public void a(List<?> items) {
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
