package sr.com.housekeeping;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.Arrays;
import java.util.List;

/**
 * 用户端: 首页 / 服务 / 订单 / 我的
 */
public class UserMainActivity extends MainTabActivity {

    public static void start(Context context, int index) {
        start(context, UserMainActivity.class, index);
    }

    @Override
    protected List<Fragment> getFragments() {
        return Arrays.asList(new sr.com.housekeeping.userFragment.UserPageFragment(), new sr.com.housekeeping.userFragment.UserServiceFragment(), new Fragment(), new Fragment());
    }

    @Override
    protected int getTitlesId() {
        return R.array.user_main_tabs;
    }
}
