/*
 * Keeps a process-wide stack of open activities, newest last, and uses it to finish activities and
 * to host the update dialog. The finish methods take activities off the stack and call finish on
 * them; exitApp finishes all and ends the process. checkUpdate registers a Pgyer update check
 * whose listener opens the dialog. The dialog's button, progress bar and downloaded APK uri live
 * in fields shared with the download callbacks, which rely on the dialog having been shown.
 */
package com.quarero.newRetailjv.network;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pgyersdk.update.DownloadFileListener;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.quarero.newRetailjv.R;
import com.quarero.newRetailjv.application.MyApplication;
import com.quarero.newRetailjv.util.AppUtils;
import com.quarero.newRetailjv.util.Logger;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack {

    private static ActivityStack instance;
    /**
     * Created on the first push. Every other method but currentActivity assumes at least one push
     * has happened.
     */
    private Stack<Activity> activityStack;
    /**
     * Set by showUpdateDialog and the download callbacks; updateButton and progressBar stay null
     * until a dialog has been shown.
     */
    private TextView updateButton;
    private Uri apkUri;
    private ProgressBar progressBar;

    private ActivityStack() {
    }

    /**
     * The outer check skips locking once the instance exists; the inner check keeps two threads
     * that both saw null from creating two instances.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }

        return instance;
    }

    /**
     * 添加一个activity到堆栈顶部
     *
     * @param activity BaseActivity
     */
    public void push(Activity activity) {
        if (null == activityStack) {
            activityStack = new Stack<>();
        }

        // Appended at the end, so lastElement is the newest activity; the same activity can be
        // pushed more than once.
        activityStack.add(activity);
    }

    public Activity currentActivity() {
        // null when no activity is open.
        return activityStack == null || activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 关闭当前activity
     */
    public void finishCurrentActivity() {
        // Needs at least one entry: a null stack or an empty one (NoSuchElementException from
        // lastElement) throws.
        Activity activity = activityStack.lastElement();
        removeActivity(activity);
    }

    /**
     * 删除一个Activity
     *
     * @param activity BaseActivity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            // Removes only the first matching entry, so an activity pushed twice stays once;
            // finish is called whether or not it was found.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 通过类名删除一个Activity
     *
     * @param cls Class<?>
     */
    public void finishActivitiesByClass(Class<?> cls) {
        // Iterates a copy because removeActivity changes activityStack, which would throw
        // ConcurrentModificationException during direct iteration; classes must match exactly, so
        // subclasses of cls are kept.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                removeActivity(activity);
            }
        }
    }

    /**
     * 关闭所有activity
     */
    public void finishAllActivities() {
        // The size is read once; finish does not touch the stack here, so indices stay valid until
        // clear empties it.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出系统
     */
    public void exitApp(Context context) {
        try {
            finishAllActivities();
            // Any exception, such as from a null context, is swallowed and System.exit is then not
            // reached.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context
                    .ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(context.getPackageName());

            System.exit(0);
        } catch (Exception ignored) {

        }
    }

    /**
     * 更新版本
     */
    public void checkUpdate() {
        // Nothing is checked until register ends the chain; an available update opens the dialog
        // on whichever activity is current then.
        new PgyUpdateManager.Builder().setForced(false)
                .setUserCanRetry(false)
                .setDeleteHistroyApk(false)
                .setUpdateManagerListener(new UpdateManagerListener() {
                    @Override
                    public void onNoUpdateAvailable() {
                        Logger.debug("pgyer", "there is no new version");

                    }

                    @Override
                    public void onUpdateAvailable(AppBean updateInfo) {
                        Logger.debug("pgyer", "there is new version can updatenew versionCode is " + updateInfo.getVersionCode());
                        showUpdateDialog(updateInfo);
                    }

                    @Override
                    public void checkUpdateFailed(Exception e) {
                        Logger.error("pgyer", "check update failed " + e.getMessage());
                    }
                })
                .setDownloadFileListener(new DownloadFileListener() {
                    @Override
                    public void downloadFailed() {
                        // Restores the button so the user can retry; updateButton is set because
                        // the download was started from it.
                        updateButton.setText("开始下载");
                        updateButton.setClickable(true);
                        Toast.makeText(currentActivity(), "下载失败,请稍后重试!", Toast.LENGTH_SHORT).show();
                        Logger.error("pgyer", "download apk failed");

                    }

                    @Override
                    public void downloadSuccessful(Uri uri) {
                        updateButton.setClickable(true);
                        // The label doubles as state: a click installs instead of downloading only
                        // when it shows this text and apkUri is set.
                        updateButton.setText("开始安装");
                        apkUri = uri;
                        PgyUpdateManager.installApk(uri);
                    }

                    @Override
                    public void onProgressUpdate(Integer... progress) {
                        if (progressBar != null) {
                            // Only the first value is applied, against the maximum of 100 set when
                            // the download starts.
                            progressBar.setProgress(progress[0]);
                        }
                    }
                }).register();
    }

    private void showUpdateDialog(final AppBean updateInfo) {
        // Built on the current activity, so at least one activity must have been pushed.
        final Dialog dialog = new Dialog(currentActivity(), R.style.CenterDialog);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                // The first Back press, not auto-repeats, finishes the activity under the dialog;
                // returning false still lets the dialog handle the key.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    currentActivity().finish();
                }
                return false;
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        dialog.setCanceledOnTouchOutside(false);
        updateButton = dialog.findViewById(R.id.tv_ok);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        cancel.setVisibility(View.GONE);
        updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A download keeps the button disabled until a download callback makes it clickable
                // again, so repeated clicks cannot start parallel downloads. An install leaves it
                // clickable, so a cancelled install can be retried.
                updateButton.setClickable(false);
                if (updateButton.getText().toString().equals("开始安装") && apkUri != null) {
                    updateButton.setClickable(true);
                    PgyUpdateManager.installApk(apkUri);
                    return;
                }
                updateButton.setText("下载中...");
                PgyUpdateManager.downLoadApk(updateInfo.getDownloadURL());
                // progressBar is already set here: it is assigned below, before the dialog is
                // shown and any click can happen.
                progressBar.setMax(100);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        TextView tv_title = dialog.findViewById(R.id.tv_dia_title);// 更新标题
        TextView tv_info = dialog.findViewById(R.id.tv_dia_message);// 更新信息
        progressBar = dialog.findViewById(R.id.pb);

        updateButton.setText("开始更新");
        tv_title.setText("检测到有新版本");
        tv_info.setText(updateInfo.getReleaseNote());
        dialog.show();


        Window window = dialog.getWindow();
        Display display = ((WindowManager) (MyApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog gets 65% of the display width, e.g. 1080 px gives 702 px; it is applied after
        // show.
        layoutParams.width = (int) (display.getWidth() * 0.65);
        window.setAttributes(layoutParams);

        window.getAttributes();
        window.setGravity(Gravity.CENTER);

    }

    public static void checkApkSource(Context context, String md5) {
        String myMd5 = AppUtils.getAppSignatureMd5(context);
        // A null md5 never equals the app's digest, so it counts as a mismatch and shows the
        // toast.
        if (!myMd5.equals(md5)) {
            Toast.makeText(MyApplication.getAppContext(), "请前往应用市场下载正确的apk", Toast.LENGTH_SHORT).show();
            AppUtils.showToastOnce();
        }
    }
}
