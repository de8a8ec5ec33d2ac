// Stand-in for the pickerview's OptionsPickerView: the readable name of com.bigkoo.pickerview.f.b_2.
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;

public class OptionsPickerView extends com.bigkoo.pickerview.f.b_2 {

    public OptionsPickerView(Context context, com.bigkoo.pickerview.d.e listener,
                             OnOptionsSelectChangeListener changeListener, boolean cancelOnTouchOutside) {
        super(context, listener, changeListener, cancelOnTouchOutside);
    }
}
