package sr.com.housekeeping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.Arrays;
import java.util.List;

import sr.com.housekeeping.adapter.TabLayoutFragmentPagerAdapter;
import sr.com.housekeeping.baseActivity.CommonActivity;

/**
 * 主页: 底部 tab 切换 Fragment
 */
public abstract class MainTabActivity extends CommonActivity {

    private ViewPager vp_home_pager;

    /** 打开或切换到第 index 个 tab */
    static void start(Context context, Class<? extends MainTabActivity> cls, int index) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("index", index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 每个 tab 的 Fragment */
    protected abstract List<Fragment> getFragments();

    /** tab 标题的数组 */
    protected abstract int getTitlesId();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        vp_home_pager = findViewById(R.id.vp_home_pager);
        vp_home_pager.setAdapter(new TabLayoutFragmentPagerAdapter<>(getSupportFragmentManager(), getFragments(),
                Arrays.asList(getResources().getStringArray(getTitlesId()))));
        vp_home_pager.setOffscreenPageLimit(vp_home_pager.getAdapter().getCount() - 1);
        TabLayout tl_home_tab = findViewById(R.id.tl_home_tab);
        tl_home_tab.setupWithViewPager(vp_home_pager);
    }

    @Override
    protected void initData() {
        vp_home_pager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
    }
}
