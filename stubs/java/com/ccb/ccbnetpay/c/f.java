// Stand-in for CCB pay's pay-mode holder (obfuscated com.ccb.ccbnetpay.c.f): its enum a_2.
package com.ccb.ccbnetpay.c;

public class f {

    public enum a_2 {
        APP_OR_H5_PAY
    }
}
