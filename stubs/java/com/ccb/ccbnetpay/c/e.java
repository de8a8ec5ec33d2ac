// Stand-in for CCB pay's WeChat-channel payment (obfuscated com.ccb.ccbnetpay.c.e): answers unpaid as b_2 does.
package com.ccb.ccbnetpay.c;

public class e extends b_2 {

    private e(a_2 builder) {
        super(builder);
    }

    public static class a_2 extends b_2.a_2 {
        @Override
        public e a() {
            return new e(this);
        }
    }
}
