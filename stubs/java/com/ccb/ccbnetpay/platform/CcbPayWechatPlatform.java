// Stand-in for CCB pay's WeChat-channel payment: answers unpaid as CcbPayAliPlatform does.
package com.ccb.ccbnetpay.platform;

public class CcbPayWechatPlatform extends CcbPayAliPlatform {

    private CcbPayWechatPlatform(Builder builder) {
        super(builder);
    }

    public static class Builder extends CcbPayAliPlatform.Builder {
        @Override
        public CcbPayWechatPlatform build() {
            return new CcbPayWechatPlatform(this);
        }
    }
}
