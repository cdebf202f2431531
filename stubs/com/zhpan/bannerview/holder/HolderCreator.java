/*
 * Stand-in for BannerViewPager 2.x (com.zhpan.bannerview), which the registry does not serve.
 */
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder> {

    /** 每一页新建一个 ViewHolder */
    VH createViewHolder();
}
