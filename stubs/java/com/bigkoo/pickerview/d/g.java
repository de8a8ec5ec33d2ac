// Stand-in for the pickerview's time listener (obfuscated com.bigkoo.pickerview.d.g).
package com.bigkoo.pickerview.d;

import android.view.View;

import java.util.Date;

public interface g {
    /**
     * v is the confirm button.
     */
    void onTimeSelect(Date date, View v);
}
