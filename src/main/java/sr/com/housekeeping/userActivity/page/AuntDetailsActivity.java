/*
 * Shows an aunt's profile as four vertically stacked sections, one list item per tab, kept in step
 * with a TabLayout in both directions. Selecting a tab clears isRecyclerScroll and scrolls the
 * list so that section sits at the top. A finger touch sets the flag, so user scrolling moves the
 * tab indicator to the first visible item. When the target section starts below the screen,
 * moveToPosition leaves canScroll and scrollToPosition for the scroll listener to finish the
 * positioning.
 */
package sr.com.housekeeping.userActivity.page;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.MulitiTypeSupport;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;

public class AuntDetailsActivity extends CommonActivity {

    private TabLayout tabLayout;
    private RecyclerView rv_tab;
    private ImageView close;
    /**
     * Built over tabList, so list position n corresponds to tab n.
     */
    private CommonRecyAdapter tabAdapter;
    private LinearLayoutManager manager;
    //目标位置在可见区域之下时为true，滚动状态变化后需再次定位
    private boolean canScroll;

    // 为true表示recycler正在由手指支配滑动
    private boolean isRecyclerScroll = false;
    /**
     * lastPos is the first visible position last pushed to the tabs. scrollToPosition is the
     * pending target while canScroll is true.
     */
    private int lastPos, scrollToPosition;
    private List<String> tabList = new ArrayList<>();

    @Override
    protected void initView() {
        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These titles also pick each item's layout in getLayoutId, so a renamed title must be
        // changed in both places or it falls through to the evaluation layout.
        tabList.add("阿姨介绍");
        tabList.add("阿姨技能");
        tabList.add("照片/视频");
        tabList.add("客户评价");

        tabLayout = findViewById(R.id.tablayout);
        for (int i = 0; i < tabList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabList.get(i)));
        }

        // Minimum height for the intro section in pixels. For example, 1920 - 63 - 150 = 1707.
        // This lets it fill roughly a screen below the tabs.
        int introMinHeight = getScreenHeight()-getStatusBarHeight(this)-150;

        rv_tab = findViewById(R.id.rv_tab);
        manager = new LinearLayoutManager(this);
        rv_tab.setLayoutManager(manager);
        tabAdapter = new CommonRecyAdapter<String>(this, tabList, new MulitiTypeSupport<String>() {
            @Override
            public int getLayoutId(String item) {
                // Any title not matched here gets the evaluation layout.
                if (item.equals("阿姨介绍")) {
                    return R.layout.view_aunt_jieshao;
                } else if (item.equals("阿姨技能")) {
                    return R.layout.view_aunt_jineng;
                } else if (item.equals("照片/视频")) {
                    return R.layout.view_aunt_photo;
                } else {
                    return R.layout.view_aunt_evaluation;
                }
            }
        }){
            @Override
            protected void convert(ViewRecyHolder holder, String item, int position) {
                int itemType = getItemViewType(position);
                if (itemType == R.layout.view_aunt_jieshao){
                    TextView title = holder.getView(R.id.title);
                    title.setText("????");
                    LinearLayout ll_one = holder.getView(R.id.ll_one);
                    // Before layout has run, getHeight() returns 0, so on the first bind the
                    // minimum height is always applied.
                    if (ll_one.getHeight()< introMinHeight){
                        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        ll_one.setMinimumHeight(introMinHeight);
                        ll_one.setLayoutParams(layoutParams);
                    }
                }else if (itemType == R.layout.view_aunt_jineng){

                }else if (itemType == R.layout.view_aunt_photo){

                }else {
                }
            }
        };
        rv_tab.setAdapter(tabAdapter);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Cleared so the programmatic scroll that follows does not drive the tab indicator
                // back through onScrolled.
                isRecyclerScroll = false;
                moveToPosition(manager, rv_tab, position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab scrolls back to its section, for example after the
                // user has scrolled away by hand.
                isRecyclerScroll = false;
                moveToPosition(manager, rv_tab, tab.getPosition());
            }
        });

        // 手指按下时才标记为手动滑动，只有手动滑动时才根据列表位置切换tab
        rv_tab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN sets the flag; it stays true until a tab is tapped. Returning
                // false leaves the event to RecyclerView's own scrolling.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    isRecyclerScroll = true;
                }
                return false;
            }
        });

        rv_tab.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second stage for a target that was below the visible range. On the next
                // scroll-state change the position is re-evaluated, and once the item is visible
                // it is pulled up by its top offset.
                if (canScroll) {
                    canScroll = false;
                    moveToPosition(manager, recyclerView, scrollToPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (isRecyclerScroll) {
                    int firstVisi = manager.findFirstVisibleItemPosition();

                    // The tab is updated only when the first visible item changes, not on every
                    // pixel scrolled.
                    if (lastPos != firstVisi) {
                        tabLayout.setScrollPosition(firstVisi, 0f, true);
                    }
                    lastPos = firstVisi;
                }
            }
        });


    }

    //将RecyclerView置顶到指定位置
    public void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        // Three cases decide the scroll. With items 0–1 visible: n = 0 scrolls straight to it. n =
        // 1 scrolls by the top of child 1 so it lands at the top. n = 3 only brings the item into
        // view at the bottom and records it so the scroll listener can finish the job.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // getChildAt indexes visible children, so the adapter position is offset by the first
            // visible position.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.smoothScrollBy(0, top);
        } else {
            mRecyclerView.smoothScrollToPosition(n);
            scrollToPosition = n;
            canScroll = true;
        }
    }

    /**
     * Full display height in pixels, status bar included, from the resources' display metrics.
     */
    private int getScreenHeight() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }
    /**
     * Reads the platform "status_bar_height" dimension. It returns 0 when the resource id is not
     * found, which makes introMinHeight a little larger.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aunt_details;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

}
