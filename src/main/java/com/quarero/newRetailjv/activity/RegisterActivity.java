/*
 * Signs a user up through RegisterPresenter: the code button asks it to check the number and send
 * a code, and submit sends phone, password, code and nickname once all are filled. The presenter
 * reports back through NotifyView, where showMessage and onFailure both end in showError, which
 * closes the dialog and shows a toast.
 */
package com.quarero.newRetailjv.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quarero.newRetailjv.R;
import com.quarero.newRetailjv.presenter.RegisterPresenter;
import com.quarero.newRetailjv.util.PhoneUtils;
import com.quarero.newRetailjv.view.DialogHelper;
import com.quarero.newRetailjv.view2.NotifyView;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, NotifyView {

    private RegisterPresenter registerPresenter;
    private EditText phoneEdit, codeEdit, pwdEdit, nickEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPresenter = new RegisterPresenter(this);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        pwdEdit = findViewById(R.id.et_pwd);
        nickEdit = findViewById(R.id.et_nick);
        findViewById(R.id.tv_code).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        setTitleText("注册");
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString().trim();
        // Runs before the switch, so an empty or invalid number stops both buttons.
        if (TextUtils.isEmpty(phone) || !PhoneUtils.isPhone(phone)) {
            showToastRes(R.string.tips_phone);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_code:
                // super is needed here: this class overrides showProgress as its success callback,
                // so a plain showProgress() would open the success dialog instead of the loading
                // dialog.
                super.showProgress();
                registerPresenter.checkUserAndSendCode(phone);
                break;
            case R.id.tv_submit:
                String code = codeEdit.getText().toString().trim();
                String pwd = pwdEdit.getText().toString().trim();
                String nick = nickEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showError("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    showError("请输入密码");
                    return;
                }
                // The nickname is required, and the checks run in field order, so only the first
                // missing field is reported.
                if (TextUtils.isEmpty(nick)) {
                    showError("请输入昵称");
                    return;
                }
                super.showProgress();
                registerPresenter.register(phone, pwd, code, nick);
                break;
        }
    }

    /**
     * NotifyView's success callback (the presenter posts it to the main thread): the loading ends
     * and the success dialog's OK closes this screen.
     */
    @Override
    public void showProgress() {
        // The loading dialog is closed first, so it is not left open under the success dialog.
        hideLoading();
        DialogHelper.showRegSuccessDialog(this, "注册成功", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showMessage(String message) {
        showError(message);
    }

    @Override
    public void onFailure(String msg) {
        showError(msg);
    }
}
