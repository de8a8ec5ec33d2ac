/*
 * Static factories for the app's dialogs and pickers. The two dialogs inflate a layout into a
 * titleless CenterDialog and block dismissal by an outside touch. Each is then shown and its
 * window is sized to 65% of the display width and centred. The picker methods configure and build
 * views from the pickerview library but do not show them.
 */
package com.quarero.newRetailjv.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.quarero.newRetailjv.R;

import java.util.Calendar;
import java.util.List;

public class DialogHelper {

    public static void showRegSuccessDialog(Activity context, String message) {
        showRegSuccessDialog(context, message, null);
    }

    /**
     * Shows a notice with one button, which runs confirmListener or simply dismisses when that is
     * null; a listener that is passed in must dismiss the dialog itself.
     */
    public static void showRegSuccessDialog(final Activity context, String message, View.OnClickListener confirmListener) {
        final Dialog dialog = new Dialog(context, R.style.CenterDialog);

        if (confirmListener == null) {
            confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            };
        }
        // requestWindowFeature has to be called before setContentView, which would otherwise
        // throw.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reg_success);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(confirmListener);
        TextView tvMessage = dialog.findViewById(R.id.tv_dia_message);
        tvMessage.setText(message);
        dialog.show();
        Window window = dialog.getWindow();
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // e.g. a display 1080 pixels wide gives a dialog width of (int)(1080 * 0.65) = 702 pixels.
        lp.width = (int) (display.getWidth() * 0.65);
        window.setAttributes(lp);
        lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Builds a date-time picker that is not shown; type chooses which of the six columns appear,
     * and a null or empty array shows all six. With hasRange the earliest selectable time is now
     * and there is no upper bound; without it both ends are null and the builder's defaults apply.
     */
    public static BasePickerView createTimePicker(Activity context, boolean[] type, OnTimeSelectListener listener, boolean hasRange) {
        boolean[] shownTypes = new boolean[]{true, true, true, true, true, true};
        if (type != null && type.length != 0) {
            shownTypes = type;
        }
        Calendar startTime = null;

        if (hasRange) {
            startTime = Calendar.getInstance();
        }

        return new TimePickerBuilder(context, listener).setType(shownTypes).setRangDate(startTime, null).build();
    }

    /**
     * Builds a one-level options picker over list; the listener receives the chosen indexes.
     */
    public static <T> BasePickerView createOptionsPicker(Activity context, List<T> list, OnOptionsSelectListener listener) {
        OptionsPickerView optionsPicker = new OptionsPickerBuilder(context, listener).build();
        optionsPicker.setPicker(list);
        return optionsPicker;
    }

    /**
     * Shows a confirm and cancel dialog with phone as its message and returns it so the caller can
     * dismiss it. Cancel only dismisses; OK dismisses when okListener is null and otherwise runs
     * only okListener.
     */
    public static Dialog showCallDialog(Activity context, String phone, View.OnClickListener okListener) {

        final Dialog dialog = new Dialog(context, R.style.CenterDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_call);
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        dialog.findViewById(R.id.line).setBackgroundColor(context.getResources().getColor(R.color.background_gray1));

        if (okListener == null) {
            tv_ok.setOnClickListener(v -> {
                dialog.dismiss();
            });
        } else {
            tv_ok.setOnClickListener(okListener);
        }
        TextView tvMessage = dialog.findViewById(R.id.tv_dia_message);
        tvMessage.setText(phone);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.65);
        window.setAttributes(lp);
        lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        return dialog;
    }


}
