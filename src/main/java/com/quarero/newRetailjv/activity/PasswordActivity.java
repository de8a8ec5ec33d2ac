/*
 * Resets a forgotten password in two steps through PasswordPresenter: the code button asks it to
 * check the phone number, and submit sends the number, the new password and the code. Each request
 * opens the progress dialog first. The presenter answers through MessageView, where showToast and
 * onError both end in showError, which closes the dialog and shows a toast.
 */
package com.quarero.newRetailjv.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quarero.newRetailjv.R;
import com.quarero.newRetailjv.presenter.PasswordPresenter;
import com.quarero.newRetailjv.util.PhoneUtils;
import com.quarero.newRetailjv.util.ThreadUtils;
import com.quarero.newRetailjv.view2.MessageView;

public class PasswordActivity extends BaseActivity implements View.OnClickListener, MessageView {

    private PasswordPresenter passwordPresenter;
    private EditText phoneEdit, codeEdit, pwdEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passwordPresenter = new PasswordPresenter(this);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        pwdEdit = findViewById(R.id.et_pwd);
        findViewById(R.id.tv_code).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        setTitleText("忘记密码");
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString().trim();
        // Checked before the switch, so an empty or invalid number blocks both buttons and no
        // request starts.
        if (TextUtils.isEmpty(phone) || !PhoneUtils.isPhone(phone)) {
            showToastRes(R.string.tips_phone);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_code:
                // The presenter sends the code only when the number is registered.
                showProgress();
                passwordPresenter.checkRegistered(phone);
                break;
            case R.id.tv_submit:
                String code = codeEdit.getText().toString().trim();
                String pwd = pwdEdit.getText().toString().trim();
                // These checks run before showProgress, so a missing field only shows a toast and
                // never opens the dialog.
                if (TextUtils.isEmpty(code)) {
                    showError("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    showError("请输入密码");
                    return;
                }
                showProgress();
                // The arguments go as phone, password, code; both fields are trimmed, so leading
                // or trailing spaces never reach the presenter.
                passwordPresenter.resetPassword(phone, pwd, code);
                break;
        }
    }

    /**
     * MessageView's success callback: the password was reset, so the screen closes.
     */
    @Override
    public void showLoading() {
        // Posted to the main thread because finish is a UI call and network callbacks may arrive
        // on other threads.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void showToast(String toast) {
        showError(toast);
    }

    @Override
    public void onError(String error) {
        showError(error);
    }
}
