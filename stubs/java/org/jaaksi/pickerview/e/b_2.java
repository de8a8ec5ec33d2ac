// Stand-in for jaaksi pickerview's size helper (obfuscated org.jaaksi.pickerview.e.b_2): dp to px.
package org.jaaksi.pickerview.e;

import android.content.Context;

public class b_2 {

    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
