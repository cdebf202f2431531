/*
 * Lists the courses the user has ordered in a paged, pull-to-refresh list, and each row opens that
 * course's detail screen. initData posts the key and the current page to the myorder endpoint,
 * keeps the parsed reply in res and, on code 1, hands its rows to showListData. Refresh sets page
 * to 1 so the accumulated rows are cleared, while load-more advances page and appends. Load-more
 * fetches only when the last reply held at least 10 rows. The adapter is created once over total
 * and only notified on later loads.
 */
package sr.com.housekeeping.serviceActivity.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.ClassRoomRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.serviceActivity.classroom.CourseDetailActivity;
import sr.com.housekeeping.utils.DisPlayUtils;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

/**
 * 我的课程
 */
public class MyCourseActivity extends CommonActivity {


    private RecyclerView rv_home;
    private RefreshLayout refreshLayout;
    private CommonRecyAdapter adapter;
    /**
     * Latest parsed reply, replaced on every response. Load-more reads its row count, so it
     * reflects only the most recent page.
     */
    private ClassRoomRes res;
    /**
     * Page sent with each request. Refresh resets it to 1 and load-more increments it before the
     * request goes out.
     */
    private int page = 1;
    /**
     * Rows of all loaded pages. The adapter is built over this list object, so it is cleared and
     * refilled in place.
     */
    private List<ClassRoomRes.DataBean.ListBean> total = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.my_course;
    }

    @Override
    protected void initView() {

        rv_home = findViewById(R.id.rv_home);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_home.setLayoutManager(linearLayoutManager);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The header is finished and the no-more-data flag cleared before page 1
                        // is requested again.
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        initData();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented first, so the request below fetches the next page.
                        page++;
                        // Ten rows counts as a full page. A last reply of 10 rows leads to a
                        // request for the next page, while a reply of 4 rows ends paging and shows
                        // the "all loaded" toast.
                        if (res != null && res.getData() != null && res.getData().getList().size() >= 10) {
                            initData();
                            // The footer closes as soon as the request is sent, not when its rows
                            // arrive.
                            refreshLayout.finishLoadMore();
                        } else {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }, 500);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        PostRequest stringPostRequest = OkGo.post(Authority.URL + "api/workercurriculum/myorder")
                .params("key", Authority.key())
                .params("page", page);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("我的课程--->> " + s);
                // Kept even when the code is not 1, so a failed reply can stop further load-more
                // attempts.
                res = GsonManager.getGson(s, ClassRoomRes.class);
                if (res.getCode() == 1) {
                    showListData(res.getData().getList());
                }
            }
        });
    }

    private void showListData(List<ClassRoomRes.DataBean.ListBean> list) {
        // On page 1 the old rows are discarded; any later page adds its rows after them.
        if (page == 1) {
            total.clear();
        }
        total.addAll(list);
        // On the first load the adapter is built over total. After that only notifyDataSetChanged
        // is needed.
        if (adapter == null) {
            adapter = new CommonRecyAdapter<ClassRoomRes.DataBean.ListBean>(getActivity(), R.layout.item_my_course, total) {
                @Override
                protected void convert(ViewRecyHolder holder, final ClassRoomRes.DataBean.ListBean item, int position) {
                    ImageView head_iv = holder.getView(R.id.head_iv);
                    //得到当前控件的布局对象
                    ViewGroup.LayoutParams params = head_iv.getLayoutParams();
                    // The cover is sized from the screen width: a third wide and a quarter high.
                    // On a 1080 px wide screen that is 360 by 270 px, a 4:3 shape.
                    params.width = DisPlayUtils.getScreenWidth(getActivity()) / 3;
                    params.height = DisPlayUtils.getScreenWidth(getActivity()) / 4;
                    head_iv.setLayoutParams(params);

                    GlideUtil.loadCirImg(item.getImage(), head_iv, 7);
                    TextView title = holder.getView(R.id.title);
                    title.setText(item.getName());
                    TextView introduction = holder.getView(R.id.introduction);
                    introduction.setText(item.getDescription());
                    holder.setText(R.id.money, "¥ " + item.getMoney());
                    // item is final, so each row's listener opens the detail screen with that
                    // row's course id under the extra key "id".
                    holder.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                            intent.putExtra("id",item.getId());
                            startActivity(intent);
                        }
                    });
                }
            };
            rv_home.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
