// Stand-in for the pickerview's OnOptionsSelectChangeListener: told each time the wheel's selection changes.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
