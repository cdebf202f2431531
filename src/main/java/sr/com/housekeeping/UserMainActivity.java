package sr.com.housekeeping;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.Arrays;
import java.util.List;

import sr.com.housekeeping.userFragment.UserNormalMineFragment;
import sr.com.housekeeping.userFragment.UserOrderFragment;
import sr.com.housekeeping.userFragment.UserPageFragment;
import sr.com.housekeeping.userFragment.UserServiceFragment;

/**
 * 用户端: 首页 / 服务 / 订单 / 我的
 */
public class UserMainActivity extends MainTabActivity {

    public static void start(Context context, int index) {
        start(context, UserMainActivity.class, index);
    }

    @Override
    protected List<Fragment> getFragments() {
        return Arrays.asList(new UserPageFragment(), new UserServiceFragment(), UserOrderFragment.newInstance(),
                new UserNormalMineFragment());
    }

    @Override
    protected int getTitlesId() {
        return R.array.user_main_tabs;
    }
}
