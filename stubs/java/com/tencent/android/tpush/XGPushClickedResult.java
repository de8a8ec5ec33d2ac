// Stand-in for XG push's XGPushClickedResult: the clicked message's custom content.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    /**
     * Intent extra of an activity opened by a click: the custom-content JSON string of the clicked message.
     */
    public static final String EXTRA_CLICK = "XG_CLICK_CUSTOM_CONTENT";

    private final String customContent;

    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
