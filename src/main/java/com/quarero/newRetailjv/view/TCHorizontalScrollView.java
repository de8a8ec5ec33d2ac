/*
 * A horizontal scroller that fills its single child container from an Adapter. setAdapter moves
 * the observer to the new adapter and rebuilds the content. onChanged rebuilds every item view,
 * and onInvalidated empties the container. Child 0 must be a ViewGroup that is already present
 * before an adapter is set, and onMeasure gives it 30-pixel padding at the start and end.
 */
package com.quarero.newRetailjv.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

public class TCHorizontalScrollView extends HorizontalScrollView {

    private Adapter adapter;
    /**
     * Created once by every constructor and reused for each adapter that is set.
     */
    private DataSetObserver observer;

    public TCHorizontalScrollView(Context context) {
        super(context);
        createObserver();
    }

    public TCHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createObserver();
    }

    public TCHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createObserver();
    }

    public void setAdapter(Adapter adapter) {
        // Unregistering from the previous adapter stops its changes from rebuilding content that
        // now belongs to the new one.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The adapter must be non-null, since it is registered and read at once.
        adapter.registerDataSetObserver(observer);
        populateChildren();
    }

    private void populateChildren() {
        ViewGroup parent = (ViewGroup) getChildAt(0);
        parent.removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so views are not reused and each rebuild creates every
            // item view again.
            parent.addView(adapter.getView(i, null, parent));
        }
    }

    void createObserver() {
        observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                populateChildren();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                ViewGroup parent = (ViewGroup) getChildAt(0);
                parent.removeAllViews();
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // From API 17 relative padding is used so start and end follow the layout direction; older
        // versions use plain left and right padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getChildAt(0).setPaddingRelative(30, 0, 30, 0);
        } else {
            getChildAt(0).setPadding(30, 0, 30, 0);
        }
    }

    /**
     * Runs the item's click handling as a tap would; position must lie within the container's
     * current child count.
     */
    public void setClicked(int position) {
        ViewGroup parent = (ViewGroup) getChildAt(0);
        View view = parent.getChildAt(position);
        view.performClick();
    }
}
