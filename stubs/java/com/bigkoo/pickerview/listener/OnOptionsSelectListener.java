// Stand-in for the pickerview's OnOptionsSelectListener: the readable name of com.bigkoo.pickerview.d.e.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectListener extends com.bigkoo.pickerview.d.e {
}
