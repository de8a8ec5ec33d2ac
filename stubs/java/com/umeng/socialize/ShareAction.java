// Stand-in for Umeng share's ShareAction: shares as the SDK does when the platform's app is missing, unless it is installed.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private String text;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * With the platform's app installed, this stub reports onStart and then onResult at once
     * without opening that app; the real ShareAction hands the share to the platform's app and
     * reports only after it returns.
     */
    public void share() {
        final boolean installed = UMShareAPI.isInstalled(activity, platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (installed) {
                    listener.onStart(platform);
                    listener.onResult(platform);
                } else {
                    listener.onError(platform, UMShareAPI.notInstalled(platform));
                }
            }
        });
    }
}
