// Stand-in for the pickerview's time picker builder (obfuscated com.bigkoo.pickerview.b.b_2).
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class b_2 {
    private final Context context;
    private final com.bigkoo.pickerview.d.g listener;
    private boolean[] type = {true, true, true, false, false, false};
    private Calendar start;
    private Calendar end;

    public b_2(Context context, com.bigkoo.pickerview.d.g listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 显示的字段: 年 月 日 时 分 秒
     */
    public b_2 a(boolean[] type) {
        this.type = type;
        return this;
    }

    /**
     * 可选范围; null = open at that end
     */
    public b_2 a(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public TimePickerView a() {
        return new TimePickerView(context, listener, type, start, end);
    }
}
