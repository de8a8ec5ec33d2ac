// Stand-in for jaaksi pickerview's default divider style (obfuscated org.jaaksi.pickerview.widget.a_2): global statics PickerView reads.
package org.jaaksi.pickerview.widget;

import android.graphics.Color;
import android.graphics.Rect;

public class a_2 {
    /**
     * 分割线颜色
     */
    public static int a = Color.LTGRAY;
    /**
     * 分割线高度 (px)
     */
    public static int b = 1;
    /**
     * 分割线边距 (px)
     */
    public static Rect d = new Rect();
}
