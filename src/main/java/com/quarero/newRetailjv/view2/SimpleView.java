/*
 * Extends BaseView with showing an empty state and an initView setup callback.
 */
package com.quarero.newRetailjv.view2;

public interface SimpleView extends BaseView {

	void showEmpty();

	public void initView();
}
