/*
 * Stand-in for MagicIndicator 1.6.0 (net.lucode.hackware.magicindicator), which the registry does not serve.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** 滑向下一页时, 当前页的标题离开了 leavePercent (0-1) */
    void onLeave(int index, int totalCount, float leavePercent);

    /** 滑向下一页时, 下一页的标题进入了 enterPercent (0-1) */
    void onEnter(int index, int totalCount, float enterPercent);
}
