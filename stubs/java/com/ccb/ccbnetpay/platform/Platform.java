// Stand-in for CCB pay's Platform: its enum PayStyle.
package com.ccb.ccbnetpay.platform;

public class Platform {

    public enum PayStyle {
        APP_OR_H5_PAY
    }
}
