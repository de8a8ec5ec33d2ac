package com.quarero.newRetailjv.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarero.newRetailjv.R;
import com.quarero.newRetailjv.network.ActivityStack;
import com.quarero.newRetailjv.util.ThreadUtils;

/**
 * Base screen: sets the subclass layout, binds the title bar (v_back, tv_title, tv_right; null when
 * the layout has none) and owns one progress dialog. Network callbacks call the UI methods from
 * other threads, so their work is posted to the main looper.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected TextView titleView;
    protected View backView;
    protected TextView rightButton;
    protected ProgressDialog progressDialog;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        titleView = findViewById(R.id.tv_title);
        backView = findViewById(R.id.v_back);
        rightButton = findViewById(R.id.tv_right);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        // removeActivity also calls finish, which does nothing on a screen already being destroyed.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 用于接受程序内部通信的消息
     */
    public void onMessage(String message) {

    }

    /**
     * Called by PayWebViewClient when a page fails to load.
     */
    public void onBaseHook() {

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
                    progressDialog = new ProgressDialog(BaseActivity.this, R.style.CenterDialog);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    progressDialog.setContentView(new ProgressBar(BaseActivity.this));
                }
            }
        });
    }

    /**
     * 隐藏进度条
     */
    public void hideLoading() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Dismisses the progress dialog and shows the message as a toast.
     */
    public void showError(final String msg) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToastRes(int resId) {
        showError(getString(resId));
    }

    public void setTitleRes(int resId) {
        titleView.setText(resId);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }
}
