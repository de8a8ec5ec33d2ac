// Stand-in for XG push's XGPushRegisterResult: the stand-in never reports a registration, so it holds nothing.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
