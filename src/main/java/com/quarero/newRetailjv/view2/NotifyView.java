/*
 * Extends BaseView with showing progress, showing a message and reporting a failure.
 */
package com.quarero.newRetailjv.view2;

public interface NotifyView extends BaseView {
    public void showProgress();

    public void showMessage(String message);

    public void onFailure(String msg);
}
