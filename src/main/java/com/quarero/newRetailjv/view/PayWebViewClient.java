/*
 * Controls navigation and load-state tracking for a payment WebView hosted by a BaseActivity.
 * shouldOverrideUrlLoading takes over every navigation. Payment-gateway URLs go to a separate
 * WebView whose client hands them to PayTask, the weixin pay scheme goes to an external app, and
 * other URLs are reloaded with a fixed Referer header. Error callbacks and onPageFinished share
 * two public flags: errors set errorPending and clear loadSucceeded. onPageFinished then sets
 * loadSucceeded only if no error was flagged, and clears errorPending for the next load. When a
 * proxy is detected, requests get empty responses and the host is told through onBaseHook.
 */
package com.quarero.newRetailjv.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.quarero.newRetailjv.activity.BaseActivity;
import com.quarero.newRetailjv.application.MyApplication;
import com.quarero.newRetailjv.network.OkHttpManager;
import com.quarero.newRetailjv.network.SslHelper;
import com.quarero.newRetailjv.util.AppUtils;
import com.quarero.newRetailjv.util.Logger;
import com.quarero.newRetailjv.util.PhoneUtils;
import com.quarero.newRetailjv.util.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PayWebViewClient extends WebViewClient {
    private static final String TAG = "MyWebViewClient";

    /**
     * Only fetchResource uses this, for HTTPS connections; it stays null until initSslFactory has
     * run.
     */
    private SSLSocketFactory sslSocketFactory;
    private View loadingView;
    private BaseActivity hostActivity;
    /**
     * True once a page finished with no main-frame, SSL or proxy error flagged during its load.
     */
    public boolean loadSucceeded;
    private PrivateKey clientPrivateKey;
    private X509Certificate[] clientCertChain;
    /**
     * Set by every error path and reset by the next onPageFinished, so one failure affects only
     * the load it happened in.
     */
    public boolean errorPending;

    private final int screenHeight = ((WindowManager) MyApplication.getAppContext()
            .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

    public PayWebViewClient(View loadingView, BaseActivity activity) {
        this.loadingView = loadingView;
        this.hostActivity = activity;
    }

    private void initSslFactory() {
        sslSocketFactory = SslHelper.createSocketFactory();
    }

    /**
     * With a proxy set, every request gets a response with no MIME type, encoding or body, so
     * nothing reaches the network. Otherwise it defers to the String overload, which returns null
     * and lets WebView load normally.
     */
    @Override
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // 返回空响应以拦截请求
        if (AppUtils.isProxySet()) {
            return new WebResourceResponse(null, null, null);
        }
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (AppUtils.isProxySet()) {
            return new WebResourceResponse(null, null, null);
        }
        return null;
    }

    /**
     * Fetches the URL itself and wraps the live stream. The MIME type is the Content-Type before
     * any parameters, e.g. "text/html; charset=UTF-8" gives "text/html", and the encoding comes
     * from Content-Encoding. Non-http URLs are opened as HTTPS with sslSocketFactory, so
     * initSslFactory must run first. A missing Content-Type or an I/O failure yields an empty
     * response.
     */
    private WebResourceResponse fetchResource(Uri uri) {
        try {
            URL url = new URL(uri.toString());
            InputStream is;
            String contentType;
            String contentEncoding;

            if ("http".equals(url.getProtocol())) {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                is = conn.getInputStream();
                contentType = conn.getContentType();
                contentEncoding = conn.getContentEncoding();
            } else {
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setSSLSocketFactory(sslSocketFactory);
                is = conn.getInputStream();
                contentType = conn.getContentType();
                contentEncoding = conn.getContentEncoding();
            }
            if (contentType != null) {
                String mimeType;
                if (contentType.contains(";")) {
                    mimeType = contentType.split(";")[0].trim();
                } else {
                    mimeType = contentType;
                }
                return new WebResourceResponse(mimeType, contentEncoding, is);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new WebResourceResponse(null, null, null);
    }

    /**
     * Every path returns true, so WebView never navigates by itself; each URL is dropped, handed
     * elsewhere or loaded explicitly below.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A proxy marks the load as failed and notifies the host, but the routing below still
        // runs.
        if (AppUtils.isProxySet()) {
            errorPending = true;
            loadSucceeded = false;
            hostActivity.hideLoading();
            hostActivity.onBaseHook();
        }
        // URLs containing wxWebPay are consumed and nothing is loaded.
        if (url.contains("wxWebPay")) {
            return true;
        } else if (url.contains("openapi.alipay.com/gateway.do") || url.contains("d.alipay.com")) {
            // 支付宝页面在单独的 WebView 中加载, 支付链接交给支付宝 SDK 处理
            final WebView payView = new WebView(view.getContext());
            // Inside this client, view is the pay WebView, so the fallback loadUrl keeps the flow
            // in payView rather than the outer page.
            payView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    PayTask task = new PayTask(hostActivity);
                    // payInterceptorWithUrl reports whether the SDK takes the URL. Its result is
                    // posted to the main thread and passed to the activity as a script call of the
                    // form getStatus('<code>').
                    boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            result.getReturnUrl();
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    hostActivity.onMessage("getStatus('" + result.getResultCode() + "')");
                                }
                            });
                        }
                    });
                    if (!isIntercepted) {
                        // An alipays: link the SDK did not take is opened as an external app; if
                        // that launch throws, the dialog offers to open the client download page
                        // instead.
                        if (url.contains("alipays:")) {
                            try {
                                hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (Exception e) {
                                new AlertDialog.Builder(hostActivity)
                                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                                        .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                                hostActivity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                            }
                                        }).setNegativeButton("取消", null).show();
                            }
                        } else {
                            view.loadUrl(url);
                        }
                        return true;
                    }
                    return true;
                }
            });
            payView.getSettings().setJavaScriptEnabled(true);
            payView.loadUrl(url);
            return true;
        } else if (url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            hostActivity.startActivity(intent);
            return true;
        } else {
            // Loading here instead of returning false is what lets the Referer header be attached
            // to the navigation.
            Map<String, String> header = new HashMap<>();
            header.put("Referer", "http://payfe.etcp.cn");
            view.loadUrl(url, header);
        }

        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    /**
     * Example: a main-frame error sets errorPending, so when that page finishes, loadSucceeded
     * stays false and errorPending resets; the next clean load then sets loadSucceeded to true.
     * The loading view is shown for URLs PhoneUtils.isValidUrl accepts and hidden otherwise.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (!errorPending) {
            loadSucceeded = true;
        }
        errorPending = false;
        if (loadingView != null) {
            if(PhoneUtils.isValidUrl(url)) {
                loadingView.setVisibility(View.VISIBLE);
            } else{
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载资源
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only main-frame failures mark the load as failed; a broken image or script is just
        // logged.
        if (request.isForMainFrame()) {
            errorPending = true;
            loadSucceeded = false;
            hostActivity.onBaseHook();
        }
        Logger.e("MyWebViewClient","onReceivedError" + error.getDescription().toString());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.e(TAG, "onReceivedError: ------->errorCode" + errorCode + ":" + description);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0 及以上由带 WebResourceRequest 的重载处理
            return;
        }
        // Below API 23 no request is available to test for the main frame, so every reported error
        // fails the load.
        errorPending = true;
        loadSucceeded = false;
        hostActivity.onBaseHook();
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // Any certificate error fails the load: the flags are set, the host is notified, and
        // handler.cancel() stops the request.
        errorPending = true;
        loadSucceeded = false;
        hostActivity.onBaseHook();
        handler.cancel();// 这是通常应该执行的。
        Logger.d(TAG,"onReceivedSslError"+error.toString());
        super.onReceivedSslError(view, handler, error);
    }

    private void verifyCertificate(final SslErrorHandler handler, String url) {
        OkHttpManager.getInstance().getAsync(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (handler != null) {
                    handler.cancel();// 这是通常应该执行的。
                }
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        errorPending = true;
                        loadSucceeded = false;
                        hostActivity.onBaseHook();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (handler != null)
                    handler.proceed();
            }
        });
    }

    /**
     * Reads the client.p12 asset as a PKCS12 store and walks its aliases, setting clientPrivateKey
     * and, for aliases with a key, clientCertChain from that alias's chain cast to
     * X509Certificate.
     */
    private void loadClientCertificate(Context context) {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream storeStream = context.getResources().getAssets().open("client.p12");
            keyStore.load(storeStream, "CLIENT_KEYSTORE_PASSWORD".toCharArray());

            Enumeration<String> aliases = keyStore.aliases();
            while(aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                clientPrivateKey = (PrivateKey) keyStore.getKey(alias, "CLIENT_KEYSTORE_PASSWORD".toCharArray());
                if (clientPrivateKey == null) continue;
                Certificate[] certChain = keyStore.getCertificateChain(alias);
                clientCertChain = new X509Certificate[certChain.length];
                for (int i = 0 ; i < clientCertChain.length; i++) {
                    clientCertChain[i] = (X509Certificate) certChain[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
