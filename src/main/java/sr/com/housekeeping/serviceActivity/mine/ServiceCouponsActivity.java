/*
 * Shows the worker's coupons, fetched one page at a time and listed in a vertical RecyclerView
 * inside a pull-to-refresh layout. initView wires the refresh and load-more gestures, which change
 * the page counter and call initData. initData posts the request and, on code 1, hands the rows to
 * showListData, which merges them into the shared total list and switches the status layout to
 * empty or complete. A bad code or a network error shows an error view whose click reruns initData
 * with the same page.
 */
package sr.com.housekeeping.serviceActivity.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;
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
import sr.com.housekeeping.bean.CouponsRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.statu.StatusAction;
import sr.com.housekeeping.statu.StatusLayout;
import sr.com.housekeeping.utils.LUtil;

//我的优惠券
public class ServiceCouponsActivity extends CommonActivity implements StatusAction {

    private RefreshLayout refreshLayout;
    private CommonRecyAdapter couponsAdapter;
    private RecyclerView rv_coupons;
    private StatusLayout select_hint;
    /**
     * Page number sent with each request; starts at 1, is reset to 1 on refresh and is incremented
     * before each load-more attempt.
     */
    private int page = 1;
    /**
     * Rows gathered across pages; the adapter is built on this same list instance, so clearing or
     * appending here changes what the adapter shows.
     */
    private List<CouponsRes.DataBean.ListBean> total = new ArrayList<>();
    /**
     * Last parsed response; load-more reads its list size to decide whether another page is worth
     * requesting.
     */
    private CouponsRes res;

    @Override
    protected void initView() {
        select_hint = findViewById(R.id.select_hint);
        rv_coupons = findViewById(R.id.rv_coupons);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_coupons.setLayoutManager(mLayoutManager);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Both gestures wait 500 ms before acting.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is incremented even on the branch that sends no request.
                        page++;
                        // The end is detected from the previous reply, not the next one: a page of
                        // 7 coupons stops loading here, while a page of exactly 10 triggers
                        // another request.
                        if (res == null || res.getData() == null || res.getData().getList().size() < 10) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshlayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            initData();
                            // The footer closes as soon as the request is sent, before its reply
                            // arrives.
                            refreshlayout.finishLoadMore();
                        }
                    }
                }, 500);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.finishRefresh();
                        // Re-enables load-more after an earlier finishLoadMoreWithNoMoreData call.
                        refreshlayout.setNoMoreData(false);
                        // Page 1 makes showListData clear the old rows instead of appending to
                        // them.
                        page = 1;
                        initData();
                    }
                }, 500);

            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after setup and sets the header's start inset to zero.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

    }

    @Override
    protected void initData() {
        // The loading view stays until showListData or an error callback replaces it.
        showLoading();
        OkGo.<String>post(Authority.URL + "api/workercoupon/index")
                .params("version_no", Authority.VERSION_NO)
                .params("equipment_type", Authority.EQUIPMENT_TYPE)
                .params("key", Authority.key())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("劳动者优惠券--->>" + s);
                        Gson gson = GsonFactory.getSingletonGson();
                        // res is stored before the code is checked, so the load-more check also
                        // sees error replies.
                        res = gson.fromJson(s, CouponsRes.class);
                        if (res.getCode() == 1) {
                            showListData(res.getData().getList());
                        } else {
                            showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    initData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initData();
                            }
                        });
                    }
                });
    }

    private void showListData(List<CouponsRes.DataBean.ListBean> list) {
        // Only the first page discards earlier rows; later pages are appended.
        if (page == 1)
            total.clear();
        total.addAll(list);
        // The empty check looks at the accumulated list, so an empty later page still shows the
        // rows already loaded.
        if (total.isEmpty()) {
            showEmpty();
        } else {
            showComplete();
        }
        // The adapter is created once and bound to total.
        if (couponsAdapter == null) {
            couponsAdapter = new CommonRecyAdapter<CouponsRes.DataBean.ListBean>(this, R.layout.item_coupons, total) {
                @Override
                protected void convert(ViewRecyHolder holder, CouponsRes.DataBean.ListBean bean, int position) {
                    TextView type = holder.getView(R.id.type);
                    TextView effective_time = holder.getView(R.id.effective_time);
                    // The end time is shown as the server sends it, and the amount is shown after
                    // a yuan sign.
                    effective_time.setText(bean.getEndtime());
                    TextView amount = holder.getView(R.id.amount);
                    amount.setText("¥ " + bean.getMoney());
                    TextView reduction = holder.getView(R.id.reduction);
                    TextView apply = holder.getView(R.id.apply);
                }
            };
            rv_coupons.setAdapter(couponsAdapter);
        } else {
            // After page 1, total was rebuilt in place, so a full refresh is enough; later pages
            // pass only the new rows to setMoreData.
            if (page == 1)
                couponsAdapter.notifyDataSetChanged();
            else
                couponsAdapter.setMoreData(list);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Supplies the StatusLayout that the StatusAction show methods use.
        return select_hint;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_coupons;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.coupons;
    }
}
