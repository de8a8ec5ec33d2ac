package com.quarero.newRetailjv.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quarero.newRetailjv.R;

/**
 * Stand-in for the camera scanner: the camera is a device this machine lacks, so the screen shows
 * TIP_TEXT over a plain dark preview, reads nothing and returns nothing (callers wait for result
 * code 111 with extra "111" = {stationCode, gunNo}).
 */
public class ScanActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("扫一扫");
        TextView tipText = findViewById(R.id.tv_tip);
        tipText.setText(getIntent().getStringExtra("TIP_TEXT"));
    }
}
