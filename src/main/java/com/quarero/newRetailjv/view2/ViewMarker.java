package com.quarero.newRetailjv.view2;

/**
 * Marker interface that indicate one of the exist view.
 */
public interface ViewMarker {
}
