/*
 * Abstract base for the app's fragments. It inflates the layout a subclass names through
 * getLayoutId, keeps that view in rootView, and then calls the initData hook once the view exists.
 * It also owns one progress dialog, created on first use and non-cancelable, which showProgress,
 * hideProgress and showToast drive through ThreadUtils.runOnUiThread and which onDestroy dismisses
 * and drops. loadImage shows a local file in an ImageView with Picasso.
 */
package com.quarero.newRetailjv.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.quarero.newRetailjv.R;
import com.quarero.newRetailjv.application.MyApplication;
import com.quarero.newRetailjv.model.ConfirmInfo;
import com.quarero.newRetailjv.util.ThreadUtils;

/**
 * Base fragment wrapped basic methods of a fragment life cycle.
 */
public abstract class BaseFragment extends Fragment {
    public static final String TAG = "BaseFragment";
    /**
     * Set in onCreateView, so subclasses can look up their views from it starting in initData.
     */
    protected View rootView;
    protected ConfirmInfo confirmInfo;
    /**
     * Created by the first showProgress and reused after that; onDestroy sets it back to null, so
     * a later showProgress builds a fresh one.
     */
    protected ProgressDialog progressDialog;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; passing container still lets the layout's root parameters resolve.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super so subclasses overriding initData can rely on rootView being
        // non-null.
        initData();
    }

    protected void initData() {

    }

    @Nullable
    protected abstract int getLayoutId();

    /**
     * 用于接受程序内部通信的消息
     *
     * @param message
     */
    public void onMessage(String message) {

    }

    public void showToast(final String message) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes any progress dialog before the toast, so the message does not appear
                // under a spinner.
                if (progressDialog != null)
                    progressDialog.dismiss();
                // Uses the application context, so the toast does not need the fragment to be
                // attached.
                Toast.makeText(MyApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.show();
                } else {
                    progressDialog = new ProgressDialog(getContext(), R.style.CenterDialog);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // show() first runs ProgressDialog's own layout setup, so the bare ProgressBar
                    // is set afterwards to replace that layout, leaving only a spinner in the
                    // CenterDialog style.
                    progressDialog.setContentView(new ProgressBar(getContext()));
                }
            }
        });

    }

    /**
     * 隐藏进度条
     */
    public void hideProgress() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });

    }

    /**
     * The dialog belongs to this activity's window, so it goes with the fragment.
     */
    @Override
    public void onDestroy() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
        super.onDestroy();
    }

    public void loadImage(String path, ImageView imageView) {
        Picasso.with(MyApplication.getAppContext()).load("file://" + path).into(imageView);
    }
}
