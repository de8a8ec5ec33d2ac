// Stand-in for CCB pay's own-app payment (obfuscated com.ccb.ccbnetpay.c.c_2): answers unpaid as b_2 does, whatever the pay mode.
package com.ccb.ccbnetpay.c;

import android.app.Activity;

public class c_2 extends b_2 {

    private c_2(a_2 builder) {
        super(builder);
    }

    public static class a_2 extends b_2.a_2 {

        @Override
        public a_2 a(Activity activity) {
            super.a(activity);
            return this;
        }

        @Override
        public a_2 a(com.ccb.ccbnetpay.b.a_2 listener) {
            super.a(listener);
            return this;
        }

        @Override
        public a_2 a(String params) {
            super.a(params);
            return this;
        }

        /**
         * 支付方式: an unpaid answer is the same in every mode.
         */
        public a_2 a(f.a_2 mode) {
            return this;
        }

        @Override
        public c_2 a() {
            return new c_2(this);
        }
    }
}
