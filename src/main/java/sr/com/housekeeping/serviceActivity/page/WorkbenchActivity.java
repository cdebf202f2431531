package sr.com.housekeeping.serviceActivity.page;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.serviceFragment.mine.ServiceOrderItemFragment;

/**
 * 工作台: 待办的订单 (约好的面试, 已签约待服务), 即首页和我的里的待办数
 */
public class WorkbenchActivity extends CommonActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_workbench;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.workbench;
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_workbench, ServiceOrderItemFragment.newInstance(9, "工作台")).commit();
    }

    @Override
    protected void initData() {
    }
}
