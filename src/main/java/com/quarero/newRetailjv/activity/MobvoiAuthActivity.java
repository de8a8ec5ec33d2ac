package com.quarero.newRetailjv.activity;

import android.os.Bundle;

import com.quarero.newRetailjv.R;

/**
 * Stand-in for the Mobvoi watch-account sign-in, a service not here: it shows that the service is
 * unavailable and returns no auth code (back finishes with no result data).
 */
public class MobvoiAuthActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_mobvoi_auth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("手表账号授权");
    }
}
