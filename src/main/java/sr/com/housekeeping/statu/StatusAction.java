package sr.com.housekeeping.statu;

import android.view.View;

/**
 * 缺省页: 实现类只需返回布局里的 StatusLayout
 */
public interface StatusAction {

    StatusLayout getStatusLayout();

    /** 加载中 */
    default void showLoading() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showLoading();
        }
    }

    /** 加载完成, 显示内容 */
    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showComplete();
        }
    }

    /** 暂无数据 */
    default void showEmpty() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showEmpty();
        }
    }

    /** 请求出错, 点击重试 */
    default void showError(View.OnClickListener retry) {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showError(retry);
        }
    }
}
