// Stand-in for Alipay's H5PayCallback: receives the result of an intercepted H5 payment.
package com.alipay.sdk.app;

public interface H5PayCallback {
    void onPayResult(com.alipay.sdk.j.a_2 result);
}
