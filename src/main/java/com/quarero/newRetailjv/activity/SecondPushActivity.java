package com.quarero.newRetailjv.activity;

import android.os.Bundle;

import com.quarero.newRetailjv.R;

/**
 * Push message screen opened by the page's startPush: a title bar only.
 */
public class SecondPushActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_second_push;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("消息推送");
    }
}
