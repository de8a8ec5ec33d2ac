// Stand-in for the pickerview's OnOptionsSelectListener.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /**
     * v is the confirm button.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
