// Stand-in for jaaksi pickerview's top bar interface (obfuscated org.jaaksi.pickerview.d.b_2).
package org.jaaksi.pickerview.d;

import android.view.View;
import android.widget.TextView;

public interface b_2 {
    /**
     * The bar's root view.
     */
    View b();

    /**
     * The title.
     */
    TextView e();

    /**
     * The confirm button.
     */
    View f();

    /**
     * The cancel button.
     */
    View g();
}
