/*
 * Drives the phone registration flow by posting forms through the shared OkHttpManager and
 * reporting outcomes to a NotifyView. checkUserAndSendCode checks the user name first and, when
 * the server answers errcode "0", chains into sendVerifyCode; register then submits the hashed
 * password together with the code. Each success callback parses the reply as JSON and branches on
 * errcode: "0" means success, any other value shows the server's errmsg, and a reply without
 * errcode produces no view call. Parse errors and missing fields fall into a generic failure
 * message.
 */
package com.quarero.newRetailjv.presenter;

import android.os.SystemClock;
import android.text.TextUtils;

import com.quarero.newRetailjv.view2.NotifyView;
import com.quarero.newRetailjv.network.OkHttpManager;
import com.quarero.newRetailjv.util.CryptoUtils;
import com.quarero.newRetailjv.util.Logger;
import com.quarero.newRetailjv.util.ThreadUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterPresenter {
    public static final String TAG = "RegisterPresenter";
    /**
     * Held for the presenter's lifetime; every callback reports through it.
     */
    private NotifyView view;

    public RegisterPresenter(NotifyView view) {
        this.view = view;
    }

    public void sendVerifyCode(final String mobile) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // The type field separates this request ("1") from the registration form ("2") sent by
        // register.
        params.put("type", "1");
        OkHttpManager manager = OkHttpManager.getInstance();
        manager.postForm("", params, new OkHttpManager.RequestCallback() {
            @Override
            public void onFailure(String errorMsg) {
                Logger.i(TAG, errorMsg);
                view.onFailure("发送失败,请稍后再试!");
            }

            @Override
            public void onSuccess(String res) {
                // An empty or null reply skips all view calls here, unlike register, which reports
                // an error for it.
                if (res != null && !TextUtils.isEmpty(res)) {
                    try {
                        JSONObject json = new JSONObject(res);
                        if (json.has("errcode")) {
                            String errorCode = json.getString("errcode");
                            if ("0".equals(errorCode)) {
                                // The success text is shown through showError, the same view
                                // method register uses for its messages.
                                view.showError("验证码已发送到手机,注意查收!");
                            } else {
                                // getString throws if errmsg is absent, which lands in the catch
                                // and shows the generic failure text.
                                String errorMsg = json.getString("errmsg");
                                view.onFailure(errorMsg);
                            }
                        }
                    } catch (Exception e) {
                        view.onFailure("发送失败,请稍后再试!");
                    }
                }
                Logger.i(TAG, res);
            }
        });
    }

    public void register(final String mobile, String password, String validateCode, String nickName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // Only the MD5 hex digest of the password is sent, produced by CryptoUtils.md5.
        params.put("password", CryptoUtils.md5(password));
        params.put("type", "2");
        params.put("validateCode", validateCode);
        params.put("nickName", nickName);
        OkHttpManager manager = OkHttpManager.getInstance();
        manager.postForm("", params, new OkHttpManager.RequestCallback() {
            @Override
            public void onFailure(String errorMsg) {
                view.showError(errorMsg);
                Logger.i(TAG, errorMsg);
            }

            @Override
            public void onSuccess(String res) {
                Logger.i(TAG, res);
                if (res != null && !TextUtils.isEmpty(res)) {
                    try {
                        // Blocks the callback's thread for 200 ms before the reply is parsed.
                        SystemClock.sleep(200);
                        JSONObject json = new JSONObject(res);
                        if (json.has("errcode")) {
                            String errorCode = json.getString("errcode");
                            if ("0".equals(errorCode)) {
                                // Only this success branch is posted to the UI thread; the error
                                // branches call the view directly on the callback's thread.
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showProgress();
                                    }
                                });
                            } else {
                                String errorMsg = json.getString("errmsg");
                                view.showError(errorMsg);
                            }
                        }
                    } catch (Exception e) {
                        view.onFailure("注册失败,稍后再试!");
                    }
                } else {
                    view.showError("注册失败,稍后再试!");
                }
            }
        });
    }

    // check user phone exist
    public void checkUserAndSendCode(final String userName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        OkHttpManager manager = OkHttpManager.getInstance();
        manager.postForm("", params, new OkHttpManager.RequestCallback() {
            @Override
            public void onFailure(String errorMsg) {
                Logger.i(TAG, errorMsg);
                view.onFailure("发送失败,请稍后再试!");
            }

            @Override
            public void onSuccess(String res) {
                if (res != null && !TextUtils.isEmpty(res)) {
                    try {
                        JSONObject json = new JSONObject(res);
                        if (json.has("errcode")) {
                            String errorCode = json.getString("errcode");
                            if ("0".equals(errorCode)) {
                                // Reuses userName as the mobile number for the verification
                                // request, so a successful check issues a second network request.
                                sendVerifyCode(userName);
                            } else {
                                // Unlike sendVerifyCode, this checks for errmsg before reading it
                                // and falls back to a fixed message.
                                if (json.has("errmsg")) {
                                    String errorMsg = json.getString("errmsg");
                                    view.onFailure(errorMsg);
                                } else {
                                    view.onFailure("发送失败,请重试!");
                                }
                            }
                        }
                    } catch (Exception e) {
                        view.onFailure("发送失败,请稍后再试!");
                    }
                }
                Logger.i(TAG, res);
            }
        });
    }
}
