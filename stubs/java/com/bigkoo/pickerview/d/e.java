// Stand-in for the pickerview's options listener (obfuscated com.bigkoo.pickerview.d.e).
package com.bigkoo.pickerview.d;

import android.view.View;

public interface e {
    /**
     * v is the confirm button.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
