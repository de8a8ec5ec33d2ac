/*
 * Receives push SDK callbacks and turns custom message payloads into app state. onTextMessage
 * toasts the payload and parses it as JSON. A payload with a msgType sets a preference flag named
 * by it. A payload with orderStatus "500" sends its content to the foreground web page, or keeps
 * it in preferences under POWER_CONTENT when no web page is known. onNotifactionShowedResult
 * briefly wakes the screen and sets the static notificationShown flag, a click cancels the app's
 * notifications, and the tag and registration callbacks do nothing.
 */
package com.quarero.newRetailjv.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.quarero.newRetailjv.activity.WebViewActivity;
import com.quarero.newRetailjv.network.ActivityStack;
import com.quarero.newRetailjv.util.PreferenceUtil;
import com.quarero.newRetailjv.model.XGNotification;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {

    /**
     * Assigned only when the top activity is a WebViewActivity, so otherwise a reference kept from
     * an earlier message stays in place.
     */
    private WebViewActivity webActivity;

    /**
     * Static, so it is shared by all receiver instances; it is set after each shown notification
     * and never cleared in this class.
     */
    public static boolean notificationShown = false;

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String customContent = message.getCustomContent();
        // Null or empty custom content is ignored entirely, with no toast.
        if (!TextUtils.isEmpty(customContent)) {
            Toast.makeText(context, customContent, Toast.LENGTH_SHORT).show();
            if (ActivityStack.getInstance().currentActivity() instanceof WebViewActivity) {
                webActivity = (WebViewActivity) ActivityStack.getInstance().currentActivity();
            }
            try {
                JSONObject jsonObject = new JSONObject(customContent);
                // Payloads whose orderStatus is absent or JSON null are treated as flags, e.g.
                // {"msgType":"x"} stores true under the key "x".
                if (jsonObject.isNull("orderStatus")) {
                    if (!jsonObject.isNull("msgType")) {
                        PreferenceUtil.putBoolean(jsonObject.getString("msgType"), true);
                    }
                } else {
                    String orderStatus = jsonObject.getString("orderStatus");
                    // Only the string "500" is handled; other statuses are parsed and then
                    // dropped.
                    switch (orderStatus) {
                        case "500":
                            if (!jsonObject.isNull("content")) {
                                String content = jsonObject.getString("content");
                                // The status code is stored whichever path the content takes
                                // below.
                                PreferenceUtil.putString("POWER_CODE", orderStatus);
                                if (webActivity != null) {
                                    // JSONObject.quote wraps the content in double quotes and
                                    // escapes it, e.g. a"b becomes "a\"b", so the script call
                                    // receives one string literal.
                                    webActivity.onMessage("setrealData(" + JSONObject.quote(content) + ")");
                                } else {
                                    // With no web page to call, the content is kept in preferences
                                    // for later pickup.
                                    PreferenceUtil.putString("POWER_CONTENT", content);
                                }
                            }
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not just the clicked one.
        nm.cancelAll();
        if (context == null || message == null) {
            return;
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; releasing it
        // straight away leaves the screen to time out as usual.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
        wl.acquire();
        wl.release();

        if (context == null || notifiShowedRlt == null) {
            return;
        }

        notifiShowedRlt.getCustomContent();

        XGNotification notific = new XGNotification();
        notific.setMsg_id(notifiShowedRlt.getMsgId());
        notific.setTitle(notifiShowedRlt.getTitle());
        notific.setContent(notifiShowedRlt.getContent());
        notific.setNotificationActionType(notifiShowedRlt.getNotificationActionType());
        notific.setActivity(notifiShowedRlt.getActivity());
        String cDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        notific.setUpdate_time(cDate);

        notificationShown = true;
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

}
