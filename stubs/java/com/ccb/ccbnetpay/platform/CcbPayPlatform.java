// Stand-in for CCB pay's own-app payment: answers unpaid as CcbPayAliPlatform does, whatever the pay style.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public class CcbPayPlatform extends CcbPayAliPlatform {

    private CcbPayPlatform(Builder builder) {
        super(builder);
    }

    public static class Builder extends CcbPayAliPlatform.Builder {

        @Override
        public Builder setActivity(Activity activity) {
            super.setActivity(activity);
            return this;
        }

        @Override
        public Builder setListener(CcbPayResultListener listener) {
            super.setListener(listener);
            return this;
        }

        @Override
        public Builder setParams(String params) {
            super.setParams(params);
            return this;
        }

        /**
         * 支付方式: an unpaid answer is the same in every style.
         */
        public Builder setPayStyle(Platform.PayStyle style) {
            return this;
        }

        @Override
        public CcbPayPlatform build() {
            return new CcbPayPlatform(this);
        }
    }
}
