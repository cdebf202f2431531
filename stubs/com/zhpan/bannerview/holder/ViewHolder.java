/*
 * Stand-in for BannerViewPager 2.x (com.zhpan.bannerview), which the registry does not serve.
 */
package com.zhpan.bannerview.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewHolder<T> {

    /** 建一页的视图 (不要加进 container) */
    View createView(ViewGroup container, Context context, int position);

    /** 把第 position 条数据 (共 size 条) 显示到这一页 */
    void onBind(Context context, T data, int position, int size);
}
