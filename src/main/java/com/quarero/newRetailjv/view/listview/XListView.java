/*
 * Adds a footer-based load-more to ListView: setPullLoadEnable attaches or detaches one TextView
 * footer, and both a footer click and a scroll that stops with the last row visible go through
 * loadMore, which calls the listener only while loading is enabled and a listener is set.
 */
package com.quarero.newRetailjv.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可加载更多的 ListView：开启加载后底部有 "加载更多"，点击它或滚动停在最后一项时回调 onLoadMore。
 * 下拉刷新只保存开关，没有刷新头。
 */
public class XListView extends ListView {
    private TextView footerView;
    private boolean pullLoadEnable;
    private boolean pullRefreshEnable;
    private OnXListViewListener listener;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 12 dp converted to pixels for the footer's top and bottom padding.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView = new TextView(context);
        footerView.setText("加载更多");
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // Set through super; a later setOnScrollListener call on this view replaces it and ends
        // scroll-triggered loading.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动停止且最后一项可见时加载
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
                    // getCount includes the footer, so with loading on, the last position is the
                    // footer itself; each such stop calls again, and no loading state is kept
                    // here.
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 开启/关闭加载更多（显示/移除底部）
     */
    public void setPullLoadEnable(boolean enable) {
        // Skipping a repeat keeps the footer from being added twice or removed when absent.
        if (enable == pullLoadEnable) {
            return;
        }
        pullLoadEnable = enable;
        if (enable) {
            // 底部不作为列表项，点击不会触发 OnItemClickListener
            addFooterView(footerView, null, false);
        } else {
            removeFooterView(footerView);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setXListViewListener(OnXListViewListener listener) {
        this.listener = listener;
    }

    private void loadMore() {
        if (pullLoadEnable && listener != null) {
            listener.onLoadMore();
        }
    }

    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
