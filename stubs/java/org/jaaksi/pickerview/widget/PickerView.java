// Stand-in for jaaksi pickerview's PickerView: the contrarywind wheel (a list with one selected row), styled by the global statics MyApplication sets.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import com.contrarywind.view.WheelView;

public class PickerView extends WheelView {
    /**
     * 默认可见条目数
     */
    public static int a = 5;
    /**
     * 默认条目高度 (dp)
     */
    public static int b = 50;
    /**
     * 默认循环: a list has two ends, so a wheel here never wraps round.
     */
    public static boolean c = false;
    /**
     * 选中 / 其余条目的文字大小 (sp)
     */
    public static int g = 18;
    public static int h = 16;
    /**
     * 选中 / 其余条目的文字颜色
     */
    public static int i = Color.BLACK;
    public static int j = Color.GRAY;

    public PickerView(Context context) {
        super(context);
        visibleCount = a;
        rowHeight = org.jaaksi.pickerview.e.b_2.a(context, b);
        setDivider(new InsetDrawable(new ColorDrawable(a_2.a), a_2.d.left, a_2.d.top, a_2.d.right, a_2.d.bottom));
        setDividerHeight(a_2.b);
    }

    public void setVisibleItemCount(int count) {
        visibleCount = count;
        requestLayout();
    }

    @Override
    protected void styleRow(TextView row, boolean selected) {
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? g : h);
        row.setTextColor(selected ? i : j);
    }
}
