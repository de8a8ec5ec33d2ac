/*
 * Concrete fragment that only supplies the fragment_mine layout to BaseFragment's view setup and
 * adds no behaviour.
 */
package com.quarero.newRetailjv.fragment;

import android.support.annotation.Nullable;

import com.quarero.newRetailjv.R;

public class MineFragment extends BaseFragment{
    @Override
    @Nullable
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }
}
