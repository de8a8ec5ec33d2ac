/*
 * Adapts a list of items to a RecyclerView with a single view type, leaving subclasses to fill
 * each item in bindItem. Each item view is built either by inflating a layout resource or by
 * instantiating a View class. Each holder caches child views found by id, so bindItem can look
 * them up on every bind without searching again.
 */
package com.quarero.newRetailjv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicRecyclerViewAdapter<T> extends RecyclerView.Adapter {

    private List<T> items = new ArrayList<>();

    private int layoutRes;

    private Class<? extends View> viewClass;

    public BasicRecyclerViewAdapter(List<T> items, int layoutRes) {
        this.items = items;
        this.layoutRes = layoutRes;
    }

    public BasicRecyclerViewAdapter(List<T> items, Class<? extends View> viewClass) {
        this.items = items;
        this.viewClass = viewClass;
    }

    public abstract void bindItem(BasicRecyclerViewHolder vh, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The class constructor leaves layoutRes at 0, which selects reflection; newInstance needs
        // a public no-argument constructor, and on failure the trace is printed and a null view is
        // passed on.
        if (layoutRes == 0) {
            try {
                view = viewClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Passing the parent with attachToRoot false applies its layout parameters and leaves
            // attaching to the RecyclerView.
            view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        }
        return new BasicRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(((BasicRecyclerViewHolder) holder), items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BasicRecyclerViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> views = new SparseArray<>();

        public BasicRecyclerViewHolder(View view) {
            super(view);
        }

        public View findView(int id) {
            if (views.get(id) == null) {
                views.put(id, itemView.findViewById(id));
            }
            return views.get(id);
        }
    }
}
