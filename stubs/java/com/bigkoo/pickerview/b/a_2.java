// Stand-in for the pickerview's options picker builder (obfuscated com.bigkoo.pickerview.b.a_2).
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.f.b_2;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;

public class a_2 {
    protected final Context context;
    protected final com.bigkoo.pickerview.d.e listener;
    protected OnOptionsSelectChangeListener changeListener;
    protected boolean cancelOnTouchOutside = true;

    public a_2(Context context, com.bigkoo.pickerview.d.e listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 点击外部是否关闭
     */
    public a_2 a(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        return this;
    }

    public b_2 a() {
        return new b_2(context, listener, changeListener, cancelOnTouchOutside);
    }
}
