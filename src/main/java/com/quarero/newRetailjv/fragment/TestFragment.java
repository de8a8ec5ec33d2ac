/*
 * Concrete fragment that shows the error_layout resource through BaseFragment and adds no
 * behaviour of its own.
 */
package com.quarero.newRetailjv.fragment;

import android.support.annotation.Nullable;

import com.quarero.newRetailjv.R;

public class TestFragment extends BaseFragment {
    @Override
    @Nullable
    protected int getLayoutId() {
        return R.layout.error_layout;
    }
}
