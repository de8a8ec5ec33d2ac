/*
 * Adapts a list of items to ListView rows that all use one layout, leaving subclasses to fill each
 * row in bindView. A row view is inflated only when there is none to recycle. Its ListViewHolder
 * stores itself as the view's tag, so getView gets the holder back from a recycled view, and the
 * holder caches child lookups by id.
 */
package com.quarero.newRetailjv.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicListAdapter<T> extends BaseAdapter {

    private List<T> items = new ArrayList<>();

    private int layoutRes;

    public BasicListAdapter(List<T> items, int layoutRes) {
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so the layout root's own layout parameters are not applied;
            // the holder constructor then tags the view.
            convertView = View.inflate(parent.getContext(), layoutRes, null);
            holder = new ListViewHolder(convertView);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }

        bindView(getItem(position), holder);

        return convertView;
    }

    protected abstract void bindView(T item, ListViewHolder holder);

    public static class ListViewHolder {

        private View rootView;

        private SparseArray<View> viewCache = new SparseArray<>();

        public ListViewHolder(View view) {
            this.rootView = view;
            this.rootView.setTag(this);
        }

        public View findView(int id) {
            // A lookup that finds nothing is not cached, so it is repeated on every call.
            if (viewCache.get(id) == null) {
                viewCache.put(id, rootView.findViewById(id));
            }
            return viewCache.get(id);
        }
    }

}
