// Stand-in for the contrarywind WheelView: a vertical list of the adapter's items with one selected; a tap selects and reports it.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ListView {
    private final List<Object> items = new ArrayList<>();
    private final Rows rows = new Rows();
    private int currentItem = -1;
    private com.contrarywind.listener.OnItemSelectedListener listener;
    /**
     * Rows shown when the layout does not fix the height, and the height of one row in px.
     */
    protected int visibleCount = 5;
    protected int rowHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
        setOnItemClickListener((parent, view, position, id) -> setCurrentItem(position));
    }

    /**
     * 循环滚动: a list has two ends, so it never wraps round.
     */
    public void setCyclic(boolean cyclic) {
    }

    /**
     * Shows the adapter's items with the first selected; this does not report a selection.
     */
    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        items.clear();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            items.add(adapter.getItem(i));
        }
        currentItem = items.isEmpty() ? -1 : 0;
        super.setAdapter(rows);
    }

    /**
     * The wheel's own listener (ListView's AdapterView.OnItemSelectedListener is another type).
     */
    public void setOnItemSelectedListener(com.contrarywind.listener.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the row, scrolls to it and reports it to the listener.
     */
    public void setCurrentItem(int index) {
        currentItem = index;
        setSelection(index);
        rows.notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    protected void styleRow(TextView row, boolean selected) {
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 18 : 16);
        row.setTextColor(selected ? Color.BLACK : Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(visibleCount * rowHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class Rows extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView != null ? (TextView) convertView : new TextView(getContext());
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            row.setGravity(Gravity.CENTER);
            row.setText(String.valueOf(items.get(position)));
            styleRow(row, position == currentItem);
            return row;
        }
    }
}
