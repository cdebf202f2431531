/*
 * Shows the worker's orders for one status as a paged list fetched from api/workerorder/list. A
 * StatusLayout switches between the loading, empty, content and error states. newInstance stores
 * the numeric status and its label, and initData shows the loading state, reads both values,
 * starts the first request and measures the screen width used to size row images. Refresh resets
 * page to 1 so the next response replaces total, while load-more advances page only if the last
 * response in res held 10 rows. Tapping a row opens ServiceOrderDetailActivity for that order.
 */
package sr.com.housekeeping.serviceFragment.mine;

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
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseFragment.CommonLazyFragment;
import sr.com.housekeeping.bean.ServiceOrderListRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.serviceActivity.mine.ServiceOrderDetailActivity;
import sr.com.housekeeping.statu.StatusAction;
import sr.com.housekeeping.statu.StatusLayout;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class ServiceOrderItemFragment extends CommonLazyFragment implements StatusAction {

    /**
     * Status view returned by getStatusLayout. initView must find it before initData calls
     * showLoading.
     */
    private StatusLayout select_hint;
    private RecyclerView rv_home;
    private String typeStr;
    /**
     * type is the numeric status sent as the status parameter. page starts at 1, is reset by
     * refresh and is advanced by load-more.
     */
    private int type, page = 1;
    private List<ServiceOrderListRes.DataBean.ListBean> total = new ArrayList<>();
    private CommonRecyAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Last parsed response. Load-more checks the size of its list, and it stays null until a
     * response arrives.
     */
    private ServiceOrderListRes res;
    /**
     * Screen width in pixels, measured in initData and used when each row's image is sized.
     */
    private int screenWidth;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_order_item;
    }

    @Override
    protected void initView() {
        select_hint = findViewById(R.id.select_hint);
        rv_home = findViewById(R.id.rv_home);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_home.setLayoutManager(mLinearLayoutManager);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Runs after a 500 ms delay and closes the spinner before the request returns.
                // Clearing the no-more flag lets load-more work again after an earlier finish.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        initList(type, typeStr);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is advanced before the check. If the last page was full at 10 rows,
                        // the next page is requested; otherwise the footer switches to its no-more
                        // state.
                        page++;
                        // 上一页满10条时才继续加载
                        if (res != null && res.getData() != null && res.getData().getList().size() >= 10) {
                            initList(type, typeStr);
                            refreshLayout.finishLoadMore();
                        } else {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }, 500);
            }
        });
        // Half a second after setup, sets the header inset to px2dp(0), which is 0.
        refreshLayout.getLayout().postDelayed((new Runnable() {
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }), 500);

    }

    @Override
    protected void initData() {
        showLoading();
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        typeStr = bundle.getString("typeStr");
        // The label 全部 is turned into null. typeStr must not be null at this point, or the equals
        // call throws. initList captures both values so that error retries repeat them.
        if (typeStr.equals("全部")) {
            typeStr = null;
        }
        initList(type, typeStr);
        // 获取屏幕宽度
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return select_hint;
    }


    @Override
    protected int getTitleBarId() {

        return 0;
    }

    /**
     * Posts the key, the status and the page. A code of 1 shows rows. Any other code, or a failed
     * call, shows the error state, and tapping retry there re-sends the same type and label at the
     * current page.
     */
    private void initList(final int type, final String typeStr) {
        PostRequest stringPostRequest = OkGo.post(Authority.URL + "api/workerorder/list")
                .params("key", Authority.key())
                .params("status", type)
                .params("page", page);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Once the fragment is detached there is no activity to build the adapter or the
                // error view with, so the response is dropped.
                if (getActivity() == null) {
                    return;
                }
                LUtil.e("保姆端订单列表--->> " + s);
                res = GsonManager.getGson(s, ServiceOrderListRes.class);
                if (res.getCode() == 1) {
                    showListData(res.getData().getList());
                } else {
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initList(type, typeStr);
                        }
                    });
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initList(type, typeStr);
                    }
                });
            }
        });
    }

    private void showListData(List<ServiceOrderListRes.DataBean.ListBean> list) {
        // Page 1 replaces earlier rows and later pages append. For example, pages of 10 and then 3
        // rows give 13, and a refresh that returns 0 rows clears total and shows the empty state.
        if (page == 1) {
            total.clear();
        }
        total.addAll(list);
        // The state is chosen from the accumulated list, so an empty later page keeps the content
        // showing as long as earlier rows exist.
        if (total.isEmpty()) {
            showEmpty();
        } else {
            showComplete();
        }

        if (adapter == null) {
            adapter = new CommonRecyAdapter<ServiceOrderListRes.DataBean.ListBean>(getActivity(), R.layout.item_order_list, total) {
                @Override
                protected void convert(ViewRecyHolder holder, final ServiceOrderListRes.DataBean.ListBean item, int position) {
                    ImageView img = holder.getView(R.id.img);
                    ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                    // The image box is one fifth by one sixth of the screen width; on a screen
                    // 1080 px wide that is 216 by 180 px.
                    layoutParams.width = screenWidth / 5;
                    layoutParams.height = screenWidth / 6;
                    img.setLayoutParams(layoutParams);
                    GlideUtil.loadCirImg(item.getImg(), img,7);

                    ((TextView) holder.getView(R.id.title)).setText(item.getOr_user_matron());

                    ((TextView) holder.getView(R.id.start_time)).setText(item.getTime());

                    ((TextView) holder.getView(R.id.detail)).setText(item.getOr_address_service() + item.getOr_address_detailed());

                    ((TextView) holder.getView(R.id.is_certification)).setText(item.getOw_status());

                    holder.setText(R.id.order_id, "订单ID:" + item.getOr_id());

                    holder.setOnClickListener(R.id.ll_order, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ServiceOrderDetailActivity.class);
                            // The detail activity receives ow_id under the key id, not the or_id
                            // shown in the row.
                            intent.putExtra("id", item.getOw_id());
                            startActivity(intent);
                        }
                    });
                }
            };
            rv_home.setAdapter(adapter);
        } else {
            // Rows are read from total, which the adapter already holds, so notifying is enough
            // for refreshed or appended pages.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        // Posts onto the activity's decor view, so it needs the fragment to be attached;
        // getActivity() returns null otherwise.
        return getActivity().getWindow().getDecorView().postDelayed(action, delayMillis);
    }

    /**
     * type becomes the status parameter of each request. initData compares typeStr with 全部, so
     * typeStr must not be null.
     */
    public static ServiceOrderItemFragment newInstance(int type, String typeStr) {
        ServiceOrderItemFragment fragment = new ServiceOrderItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("typeStr", typeStr);
        fragment.setArguments(bundle);
        return fragment;
    }
}
