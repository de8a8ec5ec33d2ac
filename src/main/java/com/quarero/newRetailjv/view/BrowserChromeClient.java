/*
 * Routes a WebView's page-level browser callbacks to native UI. JavaScript alert, confirm and
 * prompt calls become modal dialogs, console output goes to the app log, and geolocation requests
 * ask the user. Both upload paths, the openFileChooser overloads and onShowFileChooser, store
 * their callback in a public field and start the same chooser intent under
 * FILE_CHOOSER_REQUEST_CODE on the held Activity. Building that intent also sets photoPath to a
 * new camera output file, so photoPath names the file of the latest chooser launch.
 */
package com.quarero.newRetailjv.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.quarero.newRetailjv.R;
import com.quarero.newRetailjv.application.MyApplication;
import com.quarero.newRetailjv.util.Logger;

import java.io.File;

public class BrowserChromeClient extends WebChromeClient {

    /**
     * Host activity: it starts the chooser for a result and owns the geolocation dialog, while the
     * JavaScript dialogs use the WebView's own context.
     */
    private Activity activity;
    public ValueCallback<Uri> uploadMessage;
    /**
     * Stored by onShowFileChooser; because that method returns true, whoever handles the chooser
     * result is expected to deliver a value to this callback.
     */
    public ValueCallback<Uri[]> uploadMessageArray;
    public static final int FILE_CHOOSER_REQUEST_CODE = 1;
    public String photoPath;

    public BrowserChromeClient(Activity activity) {
        this.activity = activity;

    }

    /**
     * Returning true means the app shows the alert itself, and the page waits until
     * result.confirm() runs; the dialog cannot be cancelled, so its one button always resolves the
     * result.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(view.getContext())
                .setTitle(MyApplication.getAppContext().getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setCancelable(false)
                .show();
        return  true;
    }

    /**
     * OK maps to confirm() and Cancel to cancel(), so the page's confirm() returns true or false;
     * disabling cancel keeps the back key from leaving the result unresolved.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(view.getContext())
                .setTitle("JsConfirm")
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                })
                .setCancelable(false)
                .show();
        return true;
    }

    /**
     * The prompt message becomes the dialog title and defaultValue pre-fills the field; OK returns
     * the field's current text to the page, and Cancel makes prompt() return null.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {

        final EditText input = new EditText(view.getContext());
        input.setText(defaultValue);
        new AlertDialog.Builder(view.getContext())
                .setTitle(message)
                .setView(input)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm(input.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                })
                .setCancelable(false)
                .show();
        return true;
    }

    /**
     * These three overloads are not overrides; each stores the single-Uri callback and opens the
     * same image chooser, ignoring acceptType and capture.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        uploadMessage = valueCallback;
        activity.startActivityForResult(createImageChooserIntent(), FILE_CHOOSER_REQUEST_CODE);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        uploadMessage = valueCallback;
        activity.startActivityForResult(createImageChooserIntent(), FILE_CHOOSER_REQUEST_CODE);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        uploadMessage = valueCallback;
        activity.startActivityForResult(createImageChooserIntent(), FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * fileChooserParams is ignored, so the page's accept types do not narrow the chooser.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        uploadMessageArray = filePathCallback;
        activity.startActivityForResult(createImageChooserIntent(), FILE_CHOOSER_REQUEST_CODE);
        return true;
    }

    /**
     * Logs each line as message at source:line; returning true marks the message as handled.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.d("TAG",consoleMessage.message() + " at " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
        return true;
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    /**
     * Both answers pass retain as false, so the choice is not remembered and the origin is asked
     * again on its next request.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 请求获取您的位置")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setCancelable(false)
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    private Intent createImageChooserIntent() {
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent imageSelectionIntent = createChooserIntent(createCameraIntent());
        imageSelectionIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        return imageSelectionIntent;
    }

    private Intent createChooserIntent(Intent... extraIntents) {
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片来源");
        return chooserIntent;
    }

    /**
     * Creates DCIM/browser-photos if needed and names the file by the current milliseconds, e.g.
     * 1234567890123.jpg; EXTRA_OUTPUT tells the camera app to write the full image there.
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File photoDir = new File(storageDir.getAbsolutePath() + File.separator + "browser-photos");
        photoDir.mkdirs();
        String fileName = System.currentTimeMillis() + ".jpg";
        photoPath = photoDir.getAbsolutePath() + File.separator + fileName;
        File photoFile = new File(photoPath);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photoFile));
        return  cameraIntent;
    }
}
