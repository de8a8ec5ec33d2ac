// Stand-in for Alipay's H5PayResultModel: the return URL and the result code of an H5 payment.
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String returnUrl;
    private final String resultCode;

    public H5PayResultModel(String returnUrl, String resultCode) {
        this.returnUrl = returnUrl;
        this.resultCode = resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }
}
