package sr.com.housekeeping.filterView;

import android.view.View;
import android.view.ViewGroup;

/**
 * 筛选菜单的适配器: 每一项有一个标签和一个下拉菜单
 */
public abstract class BaseMenuAdapter {

    /** 有几个标签 */
    public abstract int getCount();

    /** 第 position 个标签 */
    public abstract View getTabView(int position, ViewGroup parent);

    /** 第 position 个下拉菜单 */
    public abstract View getMenuView(int position, ViewGroup parent);

    /** 菜单打开, 改标签的样子 */
    public abstract void menuOpen(View tabView);

    /** 菜单关闭, 恢复标签 */
    public abstract void menuClose(View tabView);
}
