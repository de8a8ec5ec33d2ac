// Stand-in for CCB pay's UnionPay-channel payment: answers unpaid as CcbPayAliPlatform does.
package com.ccb.ccbnetpay.platform;

public class CcbPayUnionPlatform extends CcbPayAliPlatform {

    private CcbPayUnionPlatform(Builder builder) {
        super(builder);
    }

    public static class Builder extends CcbPayAliPlatform.Builder {
        @Override
        public CcbPayUnionPlatform build() {
            return new CcbPayUnionPlatform(this);
        }
    }
}
