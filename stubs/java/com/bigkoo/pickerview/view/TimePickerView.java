// Stand-in for the pickerview's TimePickerView: a wheel per chosen date field (年 月 日 时 分 秒); confirm reports the Date, kept within the range.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar start;
    private final Calendar end;
    private final WheelView[] wheels = new WheelView[FIELDS.length];
    private final int[] firsts = new int[FIELDS.length];
    private Calendar shown;

    /**
     * type: which of year, month, day, hour, minute, second get a wheel; start / end: the range,
     * null = open (years 1900 / 2100 at most).
     */
    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type,
                          Calendar start, Calendar end) {
        super(context, true);
        this.listener = listener;
        this.type = type;
        this.start = start;
        this.end = end;
    }

    @Override
    protected View createWheels() {
        shown = Calendar.getInstance();
        if (start != null && shown.before(start)) {
            shown = (Calendar) start.clone();
        }
        if (end != null && shown.after(end)) {
            shown = (Calendar) end.clone();
        }
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < FIELDS.length && i < type.length; i++) {
            if (!type[i]) {
                continue;
            }
            int first = i == 0 ? (start != null ? start.get(Calendar.YEAR) : 1900) : shown.getMinimum(FIELDS[i]);
            int last = i == 0 ? (end != null ? end.get(Calendar.YEAR) : 2100) : shown.getMaximum(FIELDS[i]);
            List<String> labels = new ArrayList<>();
            for (int value = first; value <= last; value++) {
                labels.add(String.valueOf(FIELDS[i] == Calendar.MONTH ? value + 1 : value));
            }
            WheelView wheel = new WheelView(context);
            wheel.setAdapter(new ArrayWheelAdapter<>(labels));
            wheel.setCurrentItem(shown.get(FIELDS[i]) - first);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = wheel;
            firsts[i] = first;
        }
        return row;
    }

    /**
     * Fields without a wheel keep the shown time's value; a day past the month's end becomes its
     * last day.
     */
    @Override
    protected void onConfirm(View v) {
        Calendar chosen = (Calendar) shown.clone();
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            int value = wheels[i] != null ? firsts[i] + wheels[i].getCurrentItem() : shown.get(FIELDS[i]);
            if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                value = Math.min(value, chosen.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            chosen.set(FIELDS[i], value);
        }
        if (start != null && chosen.before(start)) {
            chosen = start;
        }
        if (end != null && chosen.after(end)) {
            chosen = end;
        }
        listener.onTimeSelect(chosen.getTime(), v);
    }
}
