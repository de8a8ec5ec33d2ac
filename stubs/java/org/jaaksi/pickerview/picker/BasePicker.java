// Stand-in for jaaksi pickerview's BasePicker: a dialog of the top bar from sDefaultTopBarCreator over a row of PickerViews, styled by the global statics.
package org.jaaksi.pickerview.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import org.jaaksi.pickerview.topbar.ITopBar;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.List;

public abstract class BasePicker {
    /**
     * 默认内边距
     */
    public static Rect sDefaultPaddingRect = new Rect();
    /**
     * 默认背景色
     */
    public static int sDefaultPickerBackgroundColor = Color.WHITE;
    /**
     * 默认点击外部是否关闭
     */
    public static boolean sDefaultCanceledOnTouchOutside = true;
    /**
     * 顶部条的工厂; MyApplication sets it.
     */
    public static IDefaultTopBarCreator sDefaultTopBarCreator;

    public interface IDefaultTopBarCreator {
        ITopBar createDefaultTopBar(LinearLayout parent);
    }

    /**
     * Sees each PickerView and its layout params before it is added.
     */
    public interface Interceptor {
        void intercept(PickerView pickerView, LinearLayout.LayoutParams params);
    }

    protected final Context context;
    private final Interceptor interceptor;
    private final Dialog dialog;
    private final LinearLayout row;

    protected BasePicker(Context context, boolean cancelOnTouchOutside, Interceptor interceptor) {
        this.context = context;
        this.interceptor = interceptor;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(sDefaultPaddingRect.left, sDefaultPaddingRect.top, sDefaultPaddingRect.right, sDefaultPaddingRect.bottom);
        root.setBackgroundColor(sDefaultPickerBackgroundColor);
        // If sDefaultTopBarCreator is unset, this line throws, because the stub has no top bar of
        // its own; the real BasePicker falls back to its default top bar.
        ITopBar topBar = sDefaultTopBarCreator.createDefaultTopBar(root);
        root.addView(topBar.getTopBarView());
        row = new LinearLayout(context);
        root.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        topBar.getBtnConfirm().setOnClickListener(v -> {
            onConfirm();
            dialog.dismiss();
        });
        topBar.getBtnCancel().setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Adds a PickerView of the items to the row, after the interceptor has seen it.
     */
    protected PickerView addPicker(List<String> items) {
        PickerView picker = new PickerView(context);
        picker.setAdapter(new ArrayWheelAdapter<>(items));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (interceptor != null) {
            interceptor.intercept(picker, params);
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
    public void show() {
        dialog.show();
    }
}
