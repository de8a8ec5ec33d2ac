/*
 * Login screen that checks the phone number and password locally before passing them to
 * LoginPresenter, and that links to password reset, registration and the service agreement page.
 * The window is marked secure. Sign-in through SHARE_MEDIA.WEIXIN uses the share library's OAuth
 * flow: onActivityResult hands results to UMShareAPI, which then calls authListener, and a
 * completed authorization leads to RegisterActivity. When the presenter calls showEmpty, the
 * progress dialog is dismissed, WebViewActivity opens with login2 set, and this screen finishes.
 */
package com.quarero.newRetailjv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quarero.newRetailjv.R;
import com.quarero.newRetailjv.view2.SimpleView;
import com.quarero.newRetailjv.presenter.LoginPresenter;
import com.quarero.newRetailjv.util.PhoneUtils;
import com.quarero.newRetailjv.util.ThreadUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener, SimpleView {

    public static final String TAG = "LoginActivity";
    private LoginPresenter loginPresenter;
    private TextView loginButton;
    private TextView registerView;
    private TextView forgetView;

    private EditText phoneEdit, pwdEdit;

    private UMShareAPI shareApi;
    /**
     * onComplete ignores the returned map and only sends the user to registration; errors and
     * cancellations just show a message.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            showError("登录成功,请注册!");
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            showError("登录失败,请重试!");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            showError("您已取消!");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresenter = new LoginPresenter(this);
        initViews();
        setTitleRes(R.string.login);
    }

    private void initViews() {
        // FLAG_SECURE keeps this window, including the password field, out of screenshots and
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        shareApi = UMShareAPI.get(LoginActivity.this);
        UMShareConfig config = new UMShareConfig();
        // Makes the share library authorize again when it fetches user info; the config is set on
        // the instance returned by UMShareAPI.get.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        loginButton = findViewById(R.id.tv_login);
        // titleView and backView are inherited fields, set here from this layout before
        // setTitleRes uses the title.
        titleView = findViewById(R.id.tv_title);
        backView = findViewById(R.id.v_back);
        registerView = findViewById(R.id.tv_register);
        forgetView = findViewById(R.id.tv_pwd_forget);
        phoneEdit = findViewById(R.id.et_userphone);
        pwdEdit = findViewById(R.id.et_userpwd);

        findViewById(R.id.iv_wechat).setOnClickListener(this);
        findViewById(R.id.iv_qq).setOnClickListener(this);
        findViewById(R.id.tv_order).setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // Both values are trimmed. The phone must be non-empty and pass
                // PhoneUtils.isPhone, and the password only has to be non-empty. Any failure shows
                // a message and returns before the progress dialog or a request.
                String phone = phoneEdit.getText().toString().trim();
                String pwd = pwdEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || !PhoneUtils.isPhone(phone)) {
                    showToastRes(R.string.tips_phone);
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    showError("请输入密码");
                    return;
                }
                showProgress();
                loginPresenter.login(phone, pwd);
                break;
            case R.id.tv_pwd_forget:
                startActivity(new Intent(this, PasswordActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;


            case R.id.iv_qq:
                showError("暂未开通QQ渠道,敬请期待!");
                break;

            case R.id.iv_wechat:
                // Starts authorization; the outcome reaches authListener only after
                // onActivityResult passes it to the share library.
                shareApi.doOauthVerify(this, SHARE_MEDIA.WEIXIN, authListener);
                break;

            case R.id.v_back:
                finish();
                break;

            case R.id.tv_privacy:
                Intent privacyIntent = new Intent(this, NormalWebActivity.class);
                privacyIntent.putExtra("WEB_URL", "https://epc.rental.example/H5B/#/Privacy");
                privacyIntent.putExtra("WEB_TITLE", "隐私政策");
                privacyIntent.putExtra("NEEDBACK", true);
                startActivity(privacyIntent);
                break;
            case R.id.tv_order:
                Intent serviceIntent = new Intent(this, NormalWebActivity.class);
                serviceIntent.putExtra("WEB_URL", "https://epc.rental.example/H5B/#/serviceAgreement");
                serviceIntent.putExtra("NEEDBACK", true);
                serviceIntent.putExtra("WEB_TITLE", "出行服务用户使用协议");
                startActivity(serviceIntent);

                break;
        }

    }


    @Override
    public void showEmpty() {
        // Dismissal is posted to the main thread, while the navigation and finish below run on the
        // thread that called showEmpty.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("login2", true);
        startActivity(intent);


        finish();
    }

    @Override
    public void initView() {
        goToLogin();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library gets the authorization screen's result only through this call, and
        // only then can authListener be invoked.
        UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
    }


}
