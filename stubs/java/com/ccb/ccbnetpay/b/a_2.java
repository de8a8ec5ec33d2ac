// Stand-in for CCB pay's result listener (obfuscated com.ccb.ccbnetpay.b.a_2).
package com.ccb.ccbnetpay.b;

import java.util.Map;

public interface a_2 {
    void onSuccess(Map<String, String> result);

    void onFailed(String error);
}
