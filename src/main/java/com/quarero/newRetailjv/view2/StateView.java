/*
 * Adds nothing to BaseView, so implementers provide only showError and hideLoading.
 */
package com.quarero.newRetailjv.view2;

public interface StateView extends BaseView{

}
