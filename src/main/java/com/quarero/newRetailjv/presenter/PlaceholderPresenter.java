/*
 * Declares an empty public class with no state or behavior of its own.
 */
package com.quarero.newRetailjv.presenter;

public class PlaceholderPresenter {
}
