// Stand-in for jaaksi pickerview's ITopBar.
package org.jaaksi.pickerview.topbar;

import android.view.View;
import android.widget.TextView;

public interface ITopBar {
    /**
     * The bar's root view.
     */
    View getTopBarView();

    /**
     * The title.
     */
    TextView getTitleView();

    /**
     * The confirm button.
     */
    View getBtnConfirm();

    /**
     * The cancel button.
     */
    View getBtnCancel();
}
