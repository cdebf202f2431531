package sr.com.housekeeping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sr.com.housekeeping.adapter.TabLayoutFragmentPagerAdapter;
import sr.com.housekeeping.baseActivity.CommonActivity;

/**
 * 阿姨端: 首页 / 课堂 / 简历 / 我的
 */
public class ServiceMainActivity extends CommonActivity {

    private ViewPager vp_home_pager;

    /** 打开或切换到第 index 个 tab */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, ServiceMainActivity.class);
        intent.putExtra("index", index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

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
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            fragments.add(new Fragment());
        }
        vp_home_pager = findViewById(R.id.vp_home_pager);
        vp_home_pager.setAdapter(new TabLayoutFragmentPagerAdapter<>(getSupportFragmentManager(), fragments,
                Arrays.asList(getResources().getStringArray(R.array.service_main_tabs))));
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
