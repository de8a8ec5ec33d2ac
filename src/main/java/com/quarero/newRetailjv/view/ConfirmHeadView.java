/*
 * Shows a four-step progress header in which each step is a numbered circle with a label taken
 * from titles. The first step is inflated at once. The other three are added in a posted Runnable,
 * once the view has a width that can be split into equal gaps. markCompleted switches a step to
 * the finished icon and the accent colour.
 */
package com.quarero.newRetailjv.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarero.newRetailjv.R;

public class ConfirmHeadView extends LinearLayout {

    private View currentItem;
    /**
     * setItemState reads titles[i], so step indexes must run from 0 to 3.
     */
    private String[] titles = {"基本信息", "身份认证", "驾照认证", "确认信息"};

    public ConfirmHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ConfirmHeadView(Context context) {
        this(context, null);
    }

    public ConfirmHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        currentItem = View.inflate(getContext(), R.layout.confirm_head, null);
        addView(currentItem);
        // Only step 0 exists at this point, so markCompleted for steps 1 to 3 needs the posted
        // Runnable to have run first; until then getChildAt returns null for them.
        setItemState(0, false);
        post(new Runnable() {
            @Override
            public void run() {
                // The width left after four items is split into three gaps, e.g. a 1000-pixel view
                // with 160-pixel items gives (1000-640)/3 = 120 pixels before each later item.
                int gap = (getWidth() - currentItem.getWidth() * 4) / 3;
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(gap, 0, 0, 0);
                for (int i = 0; i < 4; i++) {
                    // Item 0 already exists, so only items 1 to 3 are inflated here.
                    if (i == 0) continue;
                    currentItem = View.inflate(getContext(), R.layout.confirm_head, null);
                    currentItem.setLayoutParams(params);
                    addView(currentItem);
                    setItemState(i, false);
                }
            }
        });
    }

    private void setItemState(int i, boolean isFinish) {
        // The shown number is one-based, so index 0 displays "1".
        String num = i + 1 + "";
        currentItem = getChildAt(i);
        TextView tvNum = currentItem.findViewById(R.id.tv_num);
        TextView tvDesc = currentItem.findViewById(R.id.tv_desc);

        tvNum.setText(num);
        tvDesc.setText(titles[i]);

        if (isFinish) {
            tvNum.setBackgroundResource(R.mipmap.confirm_yes);
            tvDesc.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            tvNum.setBackgroundResource(R.mipmap.confirm_no);
            tvDesc.setTextColor(getResources().getColor(R.color.color_tv_confirm));
        }
    }

    public void markCompleted(int i) {
        setItemState(i, true);
    }
}
