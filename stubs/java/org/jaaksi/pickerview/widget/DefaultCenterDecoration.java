// Stand-in for jaaksi pickerview's DefaultCenterDecoration: the default divider style, global statics PickerView reads.
package org.jaaksi.pickerview.widget;

import android.graphics.Color;
import android.graphics.Rect;

public class DefaultCenterDecoration {
    /**
     * 分割线颜色
     */
    public static int sDefaultLineColor = Color.LTGRAY;
    /**
     * 分割线高度 (px)
     */
    public static int sDefaultLineWidth = 1;
    /**
     * 分割线边距 (px)
     */
    public static Rect sDefaultMarginRect = new Rect();
}
