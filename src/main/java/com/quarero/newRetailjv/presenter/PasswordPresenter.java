/*
 * Drives the password reset by phone. checkRegistered asks whether a number is registered and,
 * only on errcode "205", calls sendSmsCode to request a verification code. resetPassword then
 * posts the phone, an MD5 digest of the new password and that code. Each call posts a form through
 * OkHttpManager and reads errcode with org.json, turning the result into showToast, onError or
 * showLoading calls on a MessageView.
 */
package com.quarero.newRetailjv.presenter;

import android.text.TextUtils;

import com.quarero.newRetailjv.view2.MessageView;
import com.quarero.newRetailjv.network.OkHttpManager;
import com.quarero.newRetailjv.util.CryptoUtils;
import com.quarero.newRetailjv.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class PasswordPresenter {
    public static final String TAG = "PasswordPresenter";
    private MessageView view;

    public PasswordPresenter(MessageView view) {
        this.view = view;
    }

    public void resetPassword(String phoneNum, String password, String codeNum) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);
        // The key here is "passWord", while login sends "password".
        params.put("passWord", CryptoUtils.md5(password));
        params.put("validateCode", codeNum);
        OkHttpManager.getInstance().postForm("https://api.service.example/api/jv-das/account/resetPwd",
                params, new OkHttpManager.RequestCallback() {
            @Override
            public void onFailure(String message) {
                Logger.log(TAG, message);
                view.showToast("修改失败,请稍后再试!");
            }

            @Override
            public void onSuccess(String response) {
                // A null or empty reply shows no toast, but the response is still logged below.
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                        if (jsonObject.has("errcode")) {
                            // showLoading is called only on this success branch, after the success
                            // toast.
                            if("0".equals(jsonObject.getString("errcode"))){
                                view.showToast("密码修改成功");
                                view.showLoading();
                            }else{
                                view.showToast(jsonObject.getString("errmsg"));
                            }
                        }else{
                            view.showToast("修改失败,请稍后再试!");
                        }
                    } catch (Exception e) {
                        view.showToast("修改失败,请稍后再试!");
                    }
                }
                Logger.log(TAG, response);
            }
        });
    }


    /**
     * The callback captures phoneNum, so it must stay effectively final.
     */
    public void checkRegistered(String phoneNum) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", phoneNum);
        OkHttpManager.getInstance().postForm("https://api.service.example/api/jv-das/account/hasReg", params, new OkHttpManager.RequestCallback() {

            @Override
            public void onFailure(String message) {
                Logger.log(TAG, message);
                view.showToast("发送失败,请稍后再试!");
            }

            @Override
            public void onSuccess(String response) {
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                        if (jsonObject.has("errcode")) {
                            // Only errcode "205" goes on to send a code. Any other errcode gets
                            // the not-registered error, and a reply without errcode gets the
                            // send-failed error.
                            if ("205".equals(jsonObject.getString("errcode"))) {
                                sendSmsCode(phoneNum);
                            }else {
                                view.onError("该手机未注册");
                            }
                        }else{
                            view.onError("发送失败,请稍后再试!");
                        }
                    } catch (Exception e) {
                        view.onError("发送失败,请稍后再试!");
                    }
                }else{
                    view.onError("发送失败,请稍后再试!");
                }
                Logger.log(TAG, response);
            }
        });
    }


    public void sendSmsCode(String phoneNum) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);
        // Every code request from this presenter sends type "2".
        params.put("type", "2");
        OkHttpManager.getInstance().postForm("https://api.service.example/api/jv-das/account/sendSMSCode", params, new OkHttpManager.RequestCallback() {

            @Override
            public void onFailure(String message) {
                Logger.log(TAG, message);
                view.showToast("发送失败,请稍后再试!");
            }

            @Override
            public void onSuccess(String response) {
                // Unlike checkRegistered, an empty reply here produces no message at all.
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                        if (jsonObject.has("errcode")) {
                            if("0".equals(jsonObject.getString("errcode"))){
                                view.showToast("验证码已发送到手机,注意查收!");
                            }else{
                                view.showToast(jsonObject.getString("errmsg"));
                            }
                        }else{
                            view.showToast("发送失败,请稍后再试!");
                        }
                    } catch (Exception e) {
                        view.showToast("发送失败,请稍后再试!");
                    }
                }
                Logger.log(TAG, response);
            }
        });
    }
}
