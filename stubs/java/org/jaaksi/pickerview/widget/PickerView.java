// Stand-in for jaaksi pickerview's PickerView: the contrarywind wheel (a list with one selected row), styled by the global statics MyApplication sets.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import com.contrarywind.view.WheelView;

import org.jaaksi.pickerview.util.Util;

public class PickerView extends WheelView {
    /**
     * 默认可见条目数
     */
    public static int sDefaultVisibleItemCount = 5;
    /**
     * 默认条目高度 (dp)
     */
    public static int sDefaultItemSize = 50;
    /**
     * 默认循环: a list has two ends, so a wheel here never wraps round.
     */
    public static boolean sDefaultIsCirculation = false;
    /**
     * 选中 / 其余条目的文字大小 (sp)
     */
    public static int sCenterTextSize = 18;
    public static int sOutTextSize = 16;
    /**
     * 选中 / 其余条目的文字颜色
     */
    public static int sCenterColor = Color.BLACK;
    public static int sOutColor = Color.GRAY;

    public PickerView(Context context) {
        super(context);
        visibleCount = sDefaultVisibleItemCount;
        rowHeight = Util.dip2px(context, sDefaultItemSize);
        setDivider(new InsetDrawable(new ColorDrawable(DefaultCenterDecoration.sDefaultLineColor),
                DefaultCenterDecoration.sDefaultMarginRect.left, DefaultCenterDecoration.sDefaultMarginRect.top,
                DefaultCenterDecoration.sDefaultMarginRect.right, DefaultCenterDecoration.sDefaultMarginRect.bottom));
        setDividerHeight(DefaultCenterDecoration.sDefaultLineWidth);
    }

    public void setVisibleItemCount(int count) {
        visibleCount = count;
        requestLayout();
    }

    @Override
    protected void styleRow(TextView row, boolean selected) {
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? sCenterTextSize : sOutTextSize);
        row.setTextColor(selected ? sCenterColor : sOutColor);
    }
}
