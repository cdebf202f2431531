/*
 * Shows the user's coupons as a paged list with pull-to-refresh and load-more. initData posts the
 * current page to api/coupon/index, stores the parsed reply in res and passes its list to
 * showListData. showListData resets or extends total and builds the adapter once. Refresh sets
 * page back to 1 and reloads. Load-more moves page forward and fetches only if the last reply held
 * at least 10 items. Both gestures act after a 500 ms delay.
 */
package sr.com.housekeeping.userActivity.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import sr.com.housekeeping.utils.LUtil;

/*优惠券*/
public class UserCouponsActivity extends CommonActivity {
    private RecyclerView rv_coupons;
    private CommonRecyAdapter couponsAdapter;
    private RefreshLayout refreshLayout;
    /**
     * res is the last parsed reply; onLoadMore reads its list size to decide whether another page
     * exists.
     */
    private CouponsRes res;
    /**
     * page starts at 1 and is shared by the refresh listener, onLoadMore, initData and
     * showListData.
     */
    private int page = 1;
    /**
     * total is the list the adapter is bound to: page 1 clears it, and later pages append to it.
     */
    private List<CouponsRes.DataBean.ListBean> total = new ArrayList<>();

    @Override
    protected void initView() {
        rv_coupons = findViewById(R.id.rv_coupons);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_coupons.setLayoutManager(linearLayoutManager);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The header is closed at once, before the request returns. Clearing the
                        // no-more-data flag lets load-more work again after an earlier last page.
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
                        // page is advanced before the check, so it moves forward even when no
                        // request is made. Example: the reply for page 2 held 10 items, so page
                        // becomes 3 and page 3 is requested; if that reply holds 7 items, the next
                        // load-more sets page to 4, shows the toast and sends nothing.
                        page++;
                        // A reply shorter than 10 items counts as the last page; a null res also
                        // stops loading.
                        if (res == null || res.getData().getList().size() < 10) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // px2dp(0) is 0, so this sets the header's start inset to zero once the layout has
                // had 500 ms.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

    }

    @Override
    protected void initData() {
        OkGo.post(Authority.URL + "api/coupon/index")
                .params("version_no", Authority.VERSION_NO)
                .params("equipment_type", Authority.EQUIPMENT_TYPE)
                .params("key", Authority.key())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        LUtil.e("优惠券--->>" + json);
                        Gson gson = GsonFactory.getSingletonGson();
                        // res is assigned before the code check, so onLoadMore also sees replies
                        // whose code is not 1.
                        res = gson.fromJson(json, CouponsRes.class);
                        if (res.getCode() == 1) {
                            showListData(res.getData().getList());
                        }
                    }
                });
    }

    private void showListData(List<CouponsRes.DataBean.ListBean> list) {
        // A page-1 reply replaces the earlier items instead of adding to them, which is how a
        // refresh drops old coupons.
        if (page == 1) {
            total.clear();
        }
        total.addAll(list);
        if (couponsAdapter == null) {
            couponsAdapter = new CommonRecyAdapter<CouponsRes.DataBean.ListBean>(UserCouponsActivity.this, R.layout.item_coupons, total) {
                @Override
                protected void convert(ViewRecyHolder holder, CouponsRes.DataBean.ListBean bean, int position) {
                    TextView type = holder.getView(R.id.type);
                    type.setText(bean.getStatus_title());
                    TextView time = holder.getView(R.id.effective_time);
                    time.setText(bean.getEndtime());
                    TextView amount = holder.getView(R.id.amount);
                    // The amount follows a currency sign, and the reduction line places sy_money
                    // inside fixed text.
                    amount.setText("¥ " + bean.getMoney());
                    TextView reduction = holder.getView(R.id.reduction);
                    reduction.setText("满" + bean.getSy_money() + "元可用");
                    TextView apply = holder.getView(R.id.apply);
                }
            };
            rv_coupons.setAdapter(couponsAdapter);
        } else {
            // Page 1 refreshes the whole bound list. Later pages pass only the new items to
            // setMoreData, even though total already holds them from the addAll above.
            if (page == 1) {
                couponsAdapter.notifyDataSetChanged();
            } else {
                couponsAdapter.setMoreData(list);
            }
        }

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
