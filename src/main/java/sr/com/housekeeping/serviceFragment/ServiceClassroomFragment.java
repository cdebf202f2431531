/*
 * Shows a service classroom screen: a four-cell grid of course categories above a vertical list of
 * course groups, each group holding its own nested list of courses. Tapping a category stores its
 * position in currentItem, restyles the grid and calls initHome with the category name. initHome
 * sends that name to the server as post_type and passes a successful response's list to
 * showListData. showListData refills the shared total list, builds homeAdapter on its first call
 * and only notifies it after that. Pull-to-refresh and becoming visible to the user both fetch
 * again; becoming visible also clears the selected category.
 */
package sr.com.housekeeping.serviceFragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseFragment.CommonLazyFragment;
import sr.com.housekeeping.bean.ClassRoomRes;
import sr.com.housekeeping.bean.CourseRes;
import sr.com.housekeeping.bean.MineOrderRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.commRecyclerView.WrapRecyclerView;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.serviceActivity.classroom.CourseDetailActivity;
import sr.com.housekeeping.utils.DisPlayUtils;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

/**
 * 功能：服务-课堂
 */

public class ServiceClassroomFragment extends CommonLazyFragment {

    private RecyclerView rv_tab, rv_home;
    private boolean isJumpVisible = false;
    /**
     * Backing list for the category grid, rebuilt with four fixed entries each time initView runs.
     */
    private List<MineOrderRes> list = new ArrayList<>();
    private CommonRecyAdapter tabAdapter, homeAdapter;
    /**
     * Category name sent as post_type; null until a tab is tapped and reset to null whenever the
     * fragment becomes visible again.
     */
    private String tabStr = null;
    /**
     * Position of the highlighted tab; -1 matches no adapter position, so no tab is highlighted.
     */
    private int currentItem = -1;
    private RefreshLayout refreshLayout;
    private int page = 1;
    /**
     * Same list instance handed to homeAdapter, so it is changed in place and must not be replaced
     * by a new list.
     */
    private List<CourseRes.DataBean.ListBeanX> total = new ArrayList<>();
    private ClassRoomRes res;

    public static ServiceClassroomFragment newInstance() {
        return new ServiceClassroomFragment();
    }

    @Override
    protected int getTitleBarId() {
        return R.id.classroom;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_classroom;
    }

    @Override
    protected void initView() {
        //tab
        rv_tab = findViewById(R.id.rv_tab);
        // Four columns, so the four category entries fill a single row.
        GridLayoutManager manager = new GridLayoutManager(getSupportActivity(), 4);
        rv_tab.setLayoutManager(manager);

        MineOrderRes industryNorms = new MineOrderRes();
        industryNorms.setIcon(R.mipmap.hygf);
        industryNorms.setName("行业规范");

        MineOrderRes preJobTraining = new MineOrderRes();
        preJobTraining.setIcon(R.mipmap.gqpx);
        preJobTraining.setName("岗前培训");

        MineOrderRes freeZone = new MineOrderRes();
        freeZone.setIcon(R.mipmap.mfzq);
        freeZone.setName("免费专区");

        MineOrderRes premiumCourses = new MineOrderRes();
        premiumCourses.setIcon(R.mipmap.jpkc);
        premiumCourses.setName("精品课程");

        // Clearing first keeps the grid at exactly four entries if the view is built again.
        list.clear();
        list.add(industryNorms);
        list.add(preJobTraining);
        list.add(freeZone);
        list.add(premiumCourses);
        tabAdapter = new CommonRecyAdapter<MineOrderRes>(getSupportActivity(), R.layout.item_mine_order, list) {
            @Override
            protected void convert(final ViewRecyHolder holder, MineOrderRes item, final int position) {
                final TextView name = holder.getView(R.id.name);
                name.setText(item.getName());
                holder.setImageResource(R.id.icon_iv, item.getIcon());

                // The selected tab gets a tinted background, bold 14sp text and the main colour;
                // every other tab is reset to white, normal 13sp text so recycled views don't keep
                // the highlight.
                if (position == currentItem) {
                    name.setBackgroundColor(Color.parseColor("#FFF7F0"));
                    name.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                    name.setTextSize(14);
                    name.setTextColor(getResources().getColor(R.color.main_color_tone));
                } else {
                    name.setBackgroundColor(getResources().getColor(R.color.white));
                    name.setTextColor(getResources().getColor(R.color.black60));
                    name.setTextSize(13);
                    name.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                }

                holder.setOnClickListener(R.id.ll_order, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The layout position is read at click time rather than using the bound
                        // position, which can be stale after a rebind.
                        currentItem = holder.getLayoutPosition();
                        // A full refresh is needed because both the old and the new selected tab
                        // must restyle.
                        tabAdapter.notifyDataSetChanged();
                        // Positions map to the same names as the entries added above; for example,
                        // tapping the third cell gives position 2 and sends "免费专区".
                        if (currentItem == 0) {
                            tabStr = "行业规范";
                        } else if (currentItem == 1) {
                            tabStr = "岗前培训";
                        } else if (currentItem == 2) {
                            tabStr = "免费专区";
                        } else if (currentItem == 3) {
                            tabStr = "精品课程";
                        }
                        initHome(tabStr);
                    }
                });
            }
        };
        rv_tab.setAdapter(tabAdapter);

        //main
        rv_home = findViewById(R.id.rv_home);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_home.setLayoutManager(manager1);

        refreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is enabled, so this listener's refresh branch is the one that
        // drives reloads.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // After a 500 ms delay the header is closed, the no-more-data flag is cleared and
                // page returns to 1 before the current category is fetched again.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        initHome(tabStr);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {

                refreshLayout.getLayout().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // The page counter is advanced before the size check, so it also grows on
                        // the call that ends loading.
                        page = page + 1;
                        // Fewer than 10 items is taken to mean the last page; the layout is then
                        // told not to fire load-more again.
                        if (res.getData().getList().size() < 10 || res.getData() == null) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            initHome(tabStr);
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });

        // Delayed so the header inset is set after the refresh layout has been laid out.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        initHome(tabStr);
    }

    /**
     * Posts the auth key and category to the course index endpoint; only a response with code 1
     * reaches the list, and other codes are ignored without feedback.
     */
    private void initHome(String tabStr) {
        OkGo.<String>post(Authority.URL + "api/workercurriculum/index")
                .params("key", Authority.key())
                .params("post_type", tabStr)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // The response can arrive after the fragment is detached; returning here
                        // avoids touching views or resources with no activity.
                        if (getActivity() == null) {
                            return;
                        }
                        LUtil.e("课程--->> " + body);
                        CourseRes courseRes = GsonManager.getGson(body, CourseRes.class);
                        if (courseRes.getCode() == 1) {
                            showListData(courseRes.getData().getList());
                        }
                    }
                });
    }

    /**
     * Empties total and appends the new groups, then either creates the list adapter on the first
     * call or notifies the existing one so it redraws from the same list.
     */
    private void showListData(List<CourseRes.DataBean.ListBeanX> list) {
        total.clear();
        if (page == 1) {
            total.clear();
        }
        total.addAll(list);
        if (homeAdapter == null) {
            // Each group row shows its name and a nested list of that group's courses.
            homeAdapter = new CommonRecyAdapter<CourseRes.DataBean.ListBeanX>(getActivity(), R.layout.item_class_room, total) {
                @Override
                protected void convert(ViewRecyHolder holder, CourseRes.DataBean.ListBeanX listBeanX, int i) {
                    TextView title = holder.getView(R.id.title);
                    title.setText(listBeanX.getCc_name());

                    // The child list gets a fresh layout manager and adapter on every bind, so a
                    // recycled row always shows the courses of the group it is now bound to.
                    WrapRecyclerView rv_child = holder.getView(R.id.rv_child);
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    rv_child.setLayoutManager(manager);
                    rv_child.setAdapter(new CommonRecyAdapter<CourseRes.DataBean.ListBeanX.ListBean>(getActivity(), R.layout.item_child_class_room, listBeanX.getList()) {
                        @Override
                        protected void convert(ViewRecyHolder holder, final CourseRes.DataBean.ListBeanX.ListBean item, int i) {
                            ImageView headIv = holder.getView(R.id.head_iv);
                            ViewGroup.LayoutParams lp = headIv.getLayoutParams();
                            // The cover is sized from screen width: on a 1080 px screen it becomes
                            // 360 px wide and 270 px high, a 4:3 box.
                            lp.width = DisPlayUtils.getScreenWidth(getActivity()) / 3;
                            lp.height = DisPlayUtils.getScreenWidth(getActivity()) / 4;
                            headIv.setLayoutParams(lp);
                            GlideUtil.loadCirImg(item.getImage(), headIv, 7);

                            TextView name = holder.getView(R.id.title);
                            name.setText(item.getName());

                            TextView introduction = holder.getView(R.id.introduction);
                            introduction.setText(item.getDescription());

                            TextView money = holder.getView(R.id.money);
                            // A price equal to "免费" is shown as-is; any other value gets a "¥ "
                            // prefix, so "99" shows as "¥ 99".
                            if (TextUtils.equals("免费", item.getMoney())) {
                                money.setText("免费");
                            } else {
                                money.setText("¥ " + item.getMoney());
                            }

                            holder.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the course detail screen, passing the course id under
                                    // the "id" extra.
                                    Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                                    intent.putExtra("id", item.getId());
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                }
            };
            rv_home.setAdapter(homeAdapter);
        } else {
            homeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isLazyLoad() {
        // Returning false turns lazy loading off, so data is requested from the base class setup
        // rather than being deferred.
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check limits this to a fragment that is already on screen, whose grid
        // adapter has been created in initView. It clears the selected category, un-highlights
        // every tab and fetches the list again with no category.
        if (isVisibleToUser && isResumed()) {
            isJumpVisible = true;
            tabStr = null;
            currentItem = -1;
            tabAdapter.notifyDataSetChanged();
            initData();
        } else {
            isJumpVisible = false;
        }
    }
}
