// Stand-in for XG push's XGPushBaseReceiver: turns the extras of its action's broadcasts into the message callbacks.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    /**
     * Extra "type": "text" (extra "custom_content"), "showed" (extras "msg_id" long, "title",
     * "content", "custom_content", "activity", "action_type" int) or "clicked" ("custom_content").
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        String customContent = intent.getStringExtra("custom_content");
        String type = intent.getStringExtra("type");
        if ("text".equals(type)) {
            onTextMessage(context, new XGPushTextMessage(customContent));
        } else if ("showed".equals(type)) {
            onNotifactionShowedResult(context, new XGPushShowedResult(intent.getLongExtra("msg_id", 0),
                    intent.getStringExtra("title"), intent.getStringExtra("content"), customContent,
                    intent.getStringExtra("activity"), intent.getIntExtra("action_type", 0)));
        } else if ("clicked".equals(type)) {
            onNotifactionClickedResult(context, new XGPushClickedResult(customContent));
        }
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

    public abstract void onSetTagResult(Context context, int errorCode, String tag);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

    /**
     * No broadcast reaches onSetTagResult, onDeleteTagResult, onRegisterResult or
     * onUnregisterResult in this stub, because onReceive only dispatches text, shown and clicked
     * messages. This differs from the XG SDK, whose receiver is told of register, unregister and
     * tag results through these callbacks.
     */
    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);
}
