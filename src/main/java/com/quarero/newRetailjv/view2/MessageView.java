/*
 * Standalone view contract, not extending BaseView: show loading, show a toast, report an error.
 */
package com.quarero.newRetailjv.view2;

public interface MessageView {
	public void showLoading();

	public void showToast(String toast);

	public void onError(String error);
}
