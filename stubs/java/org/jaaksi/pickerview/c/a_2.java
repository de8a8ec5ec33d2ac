// Stand-in for jaaksi pickerview's base picker (obfuscated org.jaaksi.pickerview.c.a_2): a dialog of the top bar from factory f over a row of PickerViews, styled by the global statics.
package org.jaaksi.pickerview.c;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.List;

public abstract class a_2 {
    /**
     * 默认内边距
     */
    public static Rect a = new Rect();
    /**
     * 默认背景色
     */
    public static int b = Color.WHITE;
    /**
     * 默认点击外部是否关闭
     */
    public static boolean c = true;
    /**
     * 顶部条的工厂; MyApplication sets it.
     */
    public static a_3 f;

    public interface a_3 {
        org.jaaksi.pickerview.d.b_2 a(LinearLayout parent);
    }

    /**
     * Sees each PickerView and its layout params before it is added.
     */
    public interface b_2 {
        void a(PickerView pickerView, LinearLayout.LayoutParams params);
    }

    protected final Context context;
    private final b_2 interceptor;
    private final Dialog dialog;
    private final LinearLayout row;

    protected a_2(Context context, boolean cancelOnTouchOutside, b_2 interceptor) {
        this.context = context;
        this.interceptor = interceptor;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(a.left, a.top, a.right, a.bottom);
        root.setBackgroundColor(b);
        org.jaaksi.pickerview.d.b_2 topBar = f.a(root);
        root.addView(topBar.b());
        row = new LinearLayout(context);
        root.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        topBar.f().setOnClickListener(v -> {
            onConfirm();
            dialog.dismiss();
        });
        topBar.g().setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Adds a PickerView of the items to the row, after the interceptor has seen it.
     */
    protected PickerView addPicker(List<String> items) {
        PickerView picker = new PickerView(context);
        picker.setAdapter(new ArrayWheelAdapter<>(items));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (interceptor != null) {
            interceptor.a(picker, params);
        }
        row.addView(picker, params);
        return picker;
    }

    /**
     * Hands the choice to the listener.
     */
    protected abstract void onConfirm();

    /**
     * 显示
     */
    public void g() {
        dialog.show();
    }
}
