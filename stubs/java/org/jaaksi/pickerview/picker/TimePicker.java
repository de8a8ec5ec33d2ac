// Stand-in for jaaksi pickerview's TimePicker: a PickerView per date field of the type; confirm reports the Date, kept within the range.
package org.jaaksi.pickerview.picker;

import android.content.Context;

import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePicker extends BasePicker {
    /**
     * The fields of the type bits 1 年, 2 月, 4 日, 8 时, 16 分 (31 = all).
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private final OnTimeSelectListener listener;
    private final long start;
    private final long end;
    private final PickerView[] pickers = new PickerView[FIELDS.length];
    private final int[] firsts = new int[FIELDS.length];
    private final Calendar selected = Calendar.getInstance();

    private TimePicker(Builder builder) {
        super(builder.context, builder.cancelOnTouchOutside, builder.interceptor);
        listener = builder.listener;
        start = builder.start;
        end = builder.end;
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(start);
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(end);
        for (int i = 0; i < FIELDS.length; i++) {
            if ((builder.type & (1 << i)) == 0) {
                continue;
            }
            // Every field except the year lists its full calendar span, so days always run from 1
            // to 31 whatever the month, and the first and last years offer every month. The real
            // TimePicker narrows those wheels to the month and the range as the selection moves,
            // while this stub only corrects the choice in onConfirm.
            int first = i == 0 ? from.get(Calendar.YEAR) : selected.getMinimum(FIELDS[i]);
            int last = i == 0 ? to.get(Calendar.YEAR) : selected.getMaximum(FIELDS[i]);
            List<String> labels = new ArrayList<>();
            for (int value = first; value <= last; value++) {
                labels.add(String.valueOf(FIELDS[i] == Calendar.MONTH ? value + 1 : value));
            }
            pickers[i] = addPicker(labels);
            firsts[i] = first;
        }
        setSelectedDate(start);
    }

    /**
     * 设置选中时间 (kept within the range)
     */
    public void setSelectedDate(long millis) {
        selected.setTimeInMillis(Math.max(start, Math.min(end, millis)));
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null) {
                pickers[i].setCurrentItem(selected.get(FIELDS[i]) - firsts[i]);
            }
        }
    }

    /**
     * Fields without a picker keep the selected time's value; a day past the month's end becomes
     * its last day.
     */
    @Override
    protected void onConfirm() {
        Calendar chosen = (Calendar) selected.clone();
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            int value = pickers[i] != null ? firsts[i] + pickers[i].getCurrentItem() : selected.get(FIELDS[i]);
            if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                value = Math.min(value, chosen.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            chosen.set(FIELDS[i], value);
        }
        listener.onTimeSelect(this, new Date(Math.max(start, Math.min(end, chosen.getTimeInMillis()))));
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    public static class Builder {
        private final Context context;
        private final int type;
        private final OnTimeSelectListener listener;
        private long start;
        private long end;
        private boolean cancelOnTouchOutside = sDefaultCanceledOnTouchOutside;
        private Interceptor interceptor;

        /**
         * type: the bits of the fields shown, 1 年 2 月 4 日 8 时 16 分.
         */
        public Builder(Context context, int type, OnTimeSelectListener listener) {
            this.context = context;
            this.type = type;
            this.listener = listener;
        }

        /**
         * 可选范围 (ms)
         */
        public Builder setRangDate(long start, long end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /**
         * 点击外部是否关闭
         */
        public Builder setCanceledOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public TimePicker create() {
            return new TimePicker(this);
        }
    }
}
