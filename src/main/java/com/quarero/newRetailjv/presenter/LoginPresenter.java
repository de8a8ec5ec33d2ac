/*
 * Logs a user in by posting the phone number and an MD5 digest of the password as a form, then
 * turns the JSON reply into calls on a SimpleView. On errcode "0" it saves the account's user id,
 * user name, push id, nickname and token in preferences, resets a flag on the shared
 * OkHttpManager, and binds the push service to the push id before calling showEmpty. Any other
 * errcode, a parse error or a transport failure goes to showError. isMainProcess separately checks
 * whether the current pid belongs to the process named after the package.
 */
package com.quarero.newRetailjv.presenter;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.android.tpush.XGPushManager;
import com.quarero.newRetailjv.application.MyApplication;
import com.quarero.newRetailjv.view2.SimpleView;
import com.quarero.newRetailjv.model.UserBean;
import com.quarero.newRetailjv.network.OkHttpManager;
import com.quarero.newRetailjv.util.CryptoUtils;
import com.quarero.newRetailjv.util.GsonUtils;
import com.quarero.newRetailjv.util.PreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginPresenter {
    private static final String TAG = "LoginPresenter";
    private SimpleView view;

    public LoginPresenter(SimpleView view) {
        this.view = view;
    }

    public void login(String phoneNum, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", phoneNum);
        // The password goes out as whatever CryptoUtils.md5 returns, not as typed.
        params.put("password", CryptoUtils.md5(password));
        params.put("deviceType", "1");
        OkHttpManager.getInstance().postForm("https://api.service.example/api/jv-das/account/login", params, new OkHttpManager.RequestCallback() {
            @Override
            public void onFailure(String message) {
                view.showError(message);
            }

            @Override
            public void onSuccess(String response) {
                // A null or empty body calls neither showEmpty nor showError, so the view gets no
                // callback at all.
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        // A malformed reply or a missing account object throws here or below and
                        // is caught, so its message reaches showError.
                        UserBean userBean = GsonUtils.fromJson(response, UserBean.class);
                        if (TextUtils.equals(userBean.getErrcode(), "0")) {
                            PreferenceUtil.putString("USER_ID", userBean.getAccount().getUser_id());
                            PreferenceUtil.putString("PHONE_NUM", userBean.getAccount().getUser_name());
                            PreferenceUtil.putString("TSP_ID", userBean.getTsp_userid());
                            // Concatenating with "" stores the text "null" when the nickname is
                            // absent, rather than a null value.
                            PreferenceUtil.putString("NICK_NAME", userBean.getNick_name() + "");
                            PreferenceUtil.putString("TOKEN", userBean.getAccount().getToken());
                            OkHttpManager.getInstance().loggedOutElsewhere = false;
                            //注册信鸽推送
                            XGPushManager.registerPush(MyApplication.getAppContext());
                            // Binds push to the same tsp user id that was just saved under TSP_ID.
                            XGPushManager.bindAccount(MyApplication.getAppContext(),userBean.getTsp_userid());
                            // Runs only after every preference write and the push binding have
                            // completed.
                            view.showEmpty();
                        } else {
                            view.showError(userBean.getErrmsg());
                        }
                    } catch (Exception e) {
                        view.showError(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * True only when some running process has this pid and a name equal to the package name. A
     * secondary process named like "pkg:remote" gives false.
     */
    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) MyApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = MyApplication.getAppContext().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
