/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which the registry does not serve:
 * the refresh container as the app sees it (findViewById(R.id.refreshLayout) -> SmartRefreshLayout).
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setHeaderInsetStart(float insetDp);

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();

    ViewGroup getLayout();

    /** 触发刷新 (下拉松手同样走这里): 正在刷新时返回 false */
    boolean autoRefresh();

    /** 触发加载更多 (滑到底同样走这里): 不能加载 (关闭、没有更多数据、正在加载) 时返回 false */
    boolean autoLoadMore();
}
