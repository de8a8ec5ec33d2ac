// Stand-in for CCB pay's UnionPay-channel payment (obfuscated com.ccb.ccbnetpay.c.d): answers unpaid as b_2 does.
package com.ccb.ccbnetpay.c;

public class d extends b_2 {

    private d(a_2 builder) {
        super(builder);
    }

    public static class a_2 extends b_2.a_2 {
        @Override
        public d a() {
            return new d(this);
        }
    }
}
