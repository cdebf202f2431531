/*
 * Shows a user's orders of one type, fetched page by page from api/order/list, with
 * pull-to-refresh, load-more and a status overlay. initData shows loading, reads the type, sends
 * the first request and records the screen width. Replies are merged into total, which backs one
 * reusable adapter. The overlay then shows content, empty, or an error whose click repeats the
 * request. Tapping a row opens the order detail screen with that order's id.
 */
package sr.com.housekeeping.userFragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import sr.com.housekeeping.bean.OrderRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.statu.StatusAction;
import sr.com.housekeeping.statu.StatusLayout;
import sr.com.housekeeping.userActivity.order.UserOrderDetailActivity;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;

/**
 * desc   : 我的订单列表
 */
public class UserOrderItemFragment extends CommonLazyFragment implements StatusAction {


    /**
     * One-based page counter. Refresh resets it to 1 and load-more raises it first. showListData
     * clears total only when it is 1.
     */
    private int page = 1;
    /**
     * Overlay returned by getStatusLayout. The StatusAction calls showLoading, showEmpty,
     * showComplete and showError act on it.
     */
    private StatusLayout select_hint;
    private RecyclerView rv_home;
    private RefreshLayout refreshLayout;
    /**
     * All rows loaded so far. The adapter holds this same list, so it is updated in place.
     */
    private List<OrderRes.DataBean.ListBean> total = new ArrayList<>();
    private CommonRecyAdapter adapter;
    /**
     * Latest parsed reply. Load-more checks its row count.
     */
    private OrderRes res;
    /**
     * Screen width in pixels, read in initData. convert uses it to size each row image.
     */
    private int screenWidth;


    /**
     * Puts type into the arguments bundle, which initData reads back.
     */
    public static UserOrderItemFragment newInstance(int type) {
        UserOrderItemFragment fragment = new UserOrderItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_order_item;
    }

    @Override
    protected void initView() {
        select_hint = findViewById(R.id.select_hint);
        rv_home = findViewById(R.id.rv_home);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_home.setLayoutManager(manager);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Waits 500 ms, ends the refresh, re-enables load-more and reloads page 1.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        initList(type);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Page rises before the size check. A full reply of 10 rows moves page
                        // from 1 to 2 and requests it. A shorter reply shows the all-loaded toast
                        // and the no-more-data footer instead.
                        page++;
                        if (res != null && res.getData() != null && res.getData().getList().size() >= 10) {
                            initList(type);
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

    /**
     * Filled in initData. The refresh and load-more listeners pass it to initList.
     */
    private int type;

    @Override
    protected void initData() {
        // The loading overlay stays until a reply or failure calls showComplete, showEmpty or
        // showError.
        showLoading();
        type = getArguments().getInt("type");
        initList(type);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return select_hint;
    }

    /**
     * type is final so the retry listeners below can capture it. Each retry resends the current
     * page value.
     */
    private void initList(final int type) {
        OkGo.post(Authority.URL + "api/order/list")
                .params("key", Authority.key())
                .params("this_type", type)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        res = GsonManager.getGson(data, OrderRes.class);
                        // Code 1 shows the rows. Any other code shows the error overlay, and
                        // clicking it repeats this same request.
                        if (res.getCode() == 1) {
                            showListData(res.getData().getList());
                        } else {
                            showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    initList(type);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                initList(type);
                            }
                        });
                    }
                });
    }

    private void showListData(List<OrderRes.DataBean.ListBean> list) {
        if (page == 1) {
            total.clear();
        }
        total.addAll(list);

        // The empty check runs after merging. Page 1 with no rows shows the empty state, but an
        // empty later page keeps the earlier rows and shows content.
        if (total.isEmpty()) {
            showEmpty();
        } else {
            showComplete();
        }

        if (adapter == null) {
            // Built once on the first reply. Later replies only call notifyDataSetChanged.
            adapter = new CommonRecyAdapter<OrderRes.DataBean.ListBean>(getActivity(), R.layout.item_order_list, total) {
                @Override
                protected void convert(ViewRecyHolder holder, final OrderRes.DataBean.ListBean item, int position) {
                    ImageView img = holder.getView(R.id.img);
                    ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                    // Image size follows screen width. At 1080 px the image is 216 px wide and 180
                    // px high.
                    layoutParams.width = screenWidth / 5;
                    layoutParams.height = screenWidth / 6;


                    img.setLayoutParams(layoutParams);

                    GlideUtil.loadCirImg(item.getOr_img(), img, 7);
                    ((TextView) holder.getView(R.id.title)).setText(item.getOr_type2());
                    ((TextView) holder.getView(R.id.start_time)).setText(item.getEstimate_time());
                    ((TextView) holder.getView(R.id.detail)).setText(item.getSpecifications());
                    ((TextView) holder.getView(R.id.is_certification)).setText(item.getOr_status_str());
                    // Shows the order id after a fixed label.
                    holder.setText(R.id.order_id, "订单ID:" + item.getOr_id());
                    // The row's ll_order view opens UserOrderDetailActivity with this row's or_id
                    // as the "id" extra. item is final so the listener keeps the row it was bound
                    // for.
                    holder.setOnClickListener(R.id.ll_order, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), UserOrderDetailActivity.class);
                            intent.putExtra("id", item.getOr_id());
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

    /**
     * Delayed actions run on the host activity's decor view.
     */
    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return getActivity().getWindow().getDecorView().postDelayed(action, delayMillis);
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }
}
