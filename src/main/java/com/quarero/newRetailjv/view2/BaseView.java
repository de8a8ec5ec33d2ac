/*
 * Base contract for views: report an error message and hide a loading indicator.
 */
package com.quarero.newRetailjv.view2;

public interface BaseView {
    /**
     * 显示错误信息
     */
    public void showError(String msg);

    public void hideLoading();
}
