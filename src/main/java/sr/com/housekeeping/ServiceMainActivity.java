package sr.com.housekeeping;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.Arrays;
import java.util.List;

import sr.com.housekeeping.serviceFragment.ServiceClassroomFragment;
import sr.com.housekeeping.serviceFragment.ServiceNormalMineFragment;
import sr.com.housekeeping.serviceFragment.ServicePageFragment;
import sr.com.housekeeping.serviceFragment.ServiceResumeFragment;

/**
 * 阿姨端: 首页 / 课堂 / 简历 / 我的
 */
public class ServiceMainActivity extends MainTabActivity {

    public static void start(Context context, int index) {
        start(context, ServiceMainActivity.class, index);
    }

    @Override
    protected List<Fragment> getFragments() {
        return Arrays.asList(new ServicePageFragment(), ServiceClassroomFragment.newInstance(),
                ServiceResumeFragment.newInstance(), new ServiceNormalMineFragment());
    }

    @Override
    protected int getTitlesId() {
        return R.array.service_main_tabs;
    }
}
