/*
 * Shows one of three paged lists of aunt cards, chosen by the integer "type" extra, with
 * pull-to-refresh and load-more. initData reads the type, shows the loading state and calls
 * initHome, which picks the endpoint and title and posts the key with the current page. Successful
 * responses go to showListData. It resets the accumulated rows on page 1 and appends them
 * otherwise, switches the StatusLayout between empty and content, and creates the adapter only
 * once. The page counter and the last response, res, are shared by the refresh and load-more
 * handlers and decide what the next request fetches and when loading stops. Tapping a card opens
 * the aunt detail screen for that card's worker id.
 */
package sr.com.housekeeping.userActivity.mine;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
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
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.CollectionRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.commRecyclerView.WrapRecyclerView;
import sr.com.housekeeping.commRecyclerView.XLinearLayoutManager;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.statu.StatusAction;
import sr.com.housekeeping.statu.StatusLayout;
import sr.com.housekeeping.userActivity.page.AuntDetailsStickyActivity;
import sr.com.housekeeping.utils.DisPlayUtils;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class CollectionActivity extends CommonActivity implements StatusAction {

    private int type;
    private WrapRecyclerView home_rv;
    private CommonRecyAdapter homeAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Last parsed response, null until the first one arrives; load-more reads it to decide whether
     * another page is worth requesting.
     */
    private CollectionRes res;
    /**
     * 1-based page number sent with each request: reset to 1 on refresh and incremented before
     * each load-more.
     */
    private int page = 1;
    private String tagStr;
    /**
     * Rows gathered across all pages loaded so far; the adapter is built over this list.
     */
    private List<CollectionRes.DataBean.ListBean> total = new ArrayList<>();
    private TitleBar collection;
    /**
     * Returned by getStatusLayout, so the loading, empty, error and complete calls from
     * StatusAction act on this view.
     */
    private StatusLayout select_hint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.collection;
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 0, the served-aunts list.
        type = getIntent().getIntExtra("type", 0);
        showLoading();
        initHome(type);
    }

    // type selects the list: 0 served aunts, 1 collected aunts, 2 browsing history
    private void initHome(int type) {
        // Only types 0, 1 and 2 assign a URL and a title.
        String url = null;
        if (type == 0) {
            tagStr = "服务过的阿姨";
            url = Authority.URL + "api/aunt/order_worker";
        } else if (type == 1) {
            tagStr = "收藏的阿姨";
            url = Authority.URL + "api/aunt/mycollect";
        } else if (type == 2) {
            tagStr = "浏览记录";
            url = Authority.URL + "api/aunt/browse";
        }
        collection.setTitle(tagStr);
        // Only the key and page are posted. A response with code 1 is passed to showListData, and
        // any other code leaves the status layout in its current state.
        OkGo.<String>post(url)
                .params("key", Authority.key())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e(tagStr + "--->> " + s);
                        res = GsonManager.getGson(s, CollectionRes.class);
                        if (res.getCode() == 1) {
                            showListData(res.getData().getList());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On a network error, the error state offers a retry that reruns initData,
                        // which reads type again and shows loading. page is not reset, so the
                        // retry requests the same page.
                        showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initData();
                            }
                        });
                    }
                });

    }

    @Override
    public StatusLayout getStatusLayout() {
        return select_hint;
    }

    @Override
    protected void initView() {
        select_hint = findViewById(R.id.select_hint);
        collection = findViewById(R.id.collection);
        collection.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        home_rv = findViewById(R.id.home_rv);
        LinearLayoutManager linearLayoutManager = new XLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        home_rv.setLayoutManager(linearLayoutManager);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // After a 300 ms delay, setNoMoreData(false) clears the end-of-data flag set by an
                // earlier load-more, so loading more works again. page returns to 1, so
                // showListData replaces total instead of appending to it.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        initHome(type);
                    }
                }, 300);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // page advances before the check, and the stop decision uses the previous
                        // response. For example, if page 2 came back with 0 items, the next
                        // load-more sets page to 3, finds res empty, shows the end toast and sends
                        // no request. finishLoadMore is called right after the request starts
                        // rather than when it completes.
                        page++;
                        if (res == null || res.getData().getList().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initHome(type);
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets the refresh header's start inset to DensityUtil.px2dp(0) once the layout
                // has had 300 ms to settle.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 300);
    }

    private void showListData(List<CollectionRes.DataBean.ListBean> list) {
        // Clearing only on page 1 makes refresh replace the list while later pages append to it.
        if (page == 1) {
            total.clear();
        }
        total.addAll(list);

        // The empty check runs after merging, so the empty state appears only when every loaded
        // page together holds no rows.
        if (total.isEmpty()) {
            showEmpty();
        } else {
            showComplete();
        }
        // The adapter is created on the first load only; later loads just call
        // notifyDataSetChanged on it.
        if (homeAdapter == null) {
            homeAdapter = new CommonRecyAdapter<CollectionRes.DataBean.ListBean>(CollectionActivity.this, R.layout.item_recommend, total) {
                @Override
                protected void convert(ViewRecyHolder holder, CollectionRes.DataBean.ListBean item, int position) {
                    ImageView headImage = holder.getView(R.id.head_iv);
                    ViewGroup.LayoutParams headParams = headImage.getLayoutParams();
                    // The avatar is sized from screen width: on a 1080 px screen it becomes 216 px
                    // wide and 180 px tall.
                    headParams.width = DisPlayUtils.getScreenWidth(getActivity()) / 5;
                    headParams.height = DisPlayUtils.getScreenWidth(getActivity()) / 6;
                    headImage.setLayoutParams(headParams);
                    GlideUtil.loadCirImg(item.getAvatar(), headImage, 7);

                    ImageView hotImage = holder.getView(R.id.hot_iv);
                    GlideUtil.loadImg(item.getImg(), hotImage);
                    holder.<TextView>getView(R.id.title).setText(item.getTitle());
                    holder.<TextView>getView(R.id.introduction).setText(item.getAge() +
                            " | " + item.getProvince() + item.getCity() + " | " + item.getPractice());
                    // The favorable value is shown with a percent sign appended.
                    holder.<TextView>getView(R.id.rating).setText("服务次数: " + item.getService_num() + "   好评率: " + item.getFavorable() + "%");

                    RecyclerView rv_evaluation = holder.getView(R.id.rv_label);
                    // A four-column grid, so the capped label count below always fits on one row.
                    rv_evaluation.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                    CommonRecyAdapter adapter = new CommonRecyAdapter<String>(getActivity(), R.layout.item_evaluation, item.getEvaluate_label()) {
                        @Override
                        protected void convert(ViewRecyHolder viewRecyHolder, String label, int i) {
                            viewRecyHolder.setText(R.id.item_tv, label);
                        }

                        @Override
                        public int getItemCount() {
                            // Caps the labels at four: 6 labels show 4, while 3 labels show all 3.
                            return item.getEvaluate_label().size() <= 4 ? item.getEvaluate_label().size() : 4;
                        }
                    };
                    rv_evaluation.setAdapter(adapter);

                    holder.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), AuntDetailsStickyActivity.class);
                            // The detail screen receives only the worker id and loads everything
                            // else itself.
                            intent.putExtra("worker_id", item.getWorker_id());
                            startActivity(intent);
                        }
                    });
                }
            };
            home_rv.setAdapter(homeAdapter);
        } else {
            homeAdapter.notifyDataSetChanged();
        }
    }

}
