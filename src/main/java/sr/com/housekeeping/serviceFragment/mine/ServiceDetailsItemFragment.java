/*
 * Shows a paged list of log records for one record type, fetched from api/workerlog/list, with
 * pull-to-refresh and load-more. The type comes from the arguments. page, the accumulated total
 * list and the last parsed response res are shared by the refresh listener, the request callback
 * and showListData. Refresh resets page to 1, so the next response replaces total. Load-more
 * advances page and only sends a request while the previous response held a full page of 10. Each
 * row shows a memo, the amount unless type is 2, a time and a review-status badge.
 */
package sr.com.housekeeping.serviceFragment.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import sr.com.housekeeping.bean.DetailRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class ServiceDetailsItemFragment extends CommonLazyFragment {

    /**
     * Page number sent with each request, starting at 1. A value of 1 also tells showListData to
     * clear total before appending.
     */
    private int page = 1;
    private int type;
    /**
     * All rows loaded so far. The adapter is built over this same list object, so appending to it
     * and then notifying is how new pages appear.
     */
    private List<DetailRes.DataBean.ListBean> total = new ArrayList<>();
    private RecyclerView rv_home;
    private CommonRecyAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Last parsed response, which load-more reads to decide whether another page exists. It is
     * null until the first response arrives.
     */
    private DetailRes res;

    public static ServiceDetailsItemFragment newInstance(int type) {
        ServiceDetailsItemFragment fragment = new ServiceDetailsItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_details_item;
    }

    @Override
    protected void initView() {
        rv_home = findViewById(R.id.rv_home);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_home.setLayoutManager(mLinearLayoutManager);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // After a 500 ms delay, the spinner is closed and the no-more flag is cleared
                // before the request is sent, so the header does not wait for the network.
                // Clearing the flag lets load-more work again after the list was marked finished.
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
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: page 1 returned 10 rows, so load-more moves to page 2 and
                        // requests it. If page 2 returns 4 rows, the next load-more sees 4 < 10
                        // and marks the list finished.
                        page++;
                        // 上一页满10条时才继续加载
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
        // Half a second after setup, sets the header inset to px2dp(0), which is 0.
        refreshLayout.getLayout().postDelayed((new Runnable() {
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }), 500);

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // The row binder in showListData reads this same type field, so it must be set here before
        // the first response is bound.
        type = bundle.getInt("type");
        initList(type);
    }

    /**
     * Sends the key, the list type and the current page. The response is parsed into res, and only
     * a code of 1 leads to rows being shown; other codes leave the list unchanged.
     */
    private void initList(final int listType) {
        PostRequest stringPostRequest = OkGo.post(Authority.URL + "api/workerlog/list")
                .params("key", Authority.key())
                .params("type", listType)
                .params("page", page);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Once the fragment is detached there is no activity to build the adapter with, so
                // the response is dropped.
                if (getActivity() == null) {
                    return;
                }
                LUtil.e("收支明细--->> " + s);
                res = GsonManager.getGson(s, DetailRes.class);
                if (res.getCode() == 1) {
                    showListData(res.getData().getList());
                }
            }
        });
    }

    private void showListData(List<DetailRes.DataBean.ListBean> list) {
        // Page 1 replaces the list and later pages append to it. Example: after pages of 10 and 4
        // rows, total holds 14, and a refresh brings it back to only the rows of the new page 1.
        if (page == 1) {
            total.clear();
        }
        total.addAll(list);
        if (adapter == null) {
            adapter = new CommonRecyAdapter<DetailRes.DataBean.ListBean>(getActivity(), R.layout.item_detail_list, total) {
                @Override
                protected void convert(ViewRecyHolder holder, DetailRes.DataBean.ListBean bean, int position) {
                    TextView view = holder.getView(R.id.industry);
                    // Type 2 rows show only the memo. Other types add the amount after a colon, so
                    // memo text with amount 50 reads "memo: 50".
                    if (type == 2) {
                        view.setText(bean.getMemo());
                    } else {
                        view.setText(bean.getMemo() + ": " + bean.getMoney());
                    }

                    holder.setText(R.id.start_time, bean.getTime());

                    TextView is_certification = holder.getView(R.id.is_certification);
                    // Statuses 0, 1 and -1 choose the pending, approved and rejected captions and
                    // their backgrounds. Any other value leaves the badge as it already was.
                    if (bean.getStatus() == 0) {
                        is_certification.setText("待审核");
                        is_certification.setBackgroundResource(R.drawable.bg_shenhez);
                    } else if (bean.getStatus() == 1) {
                        is_certification.setText("审核通过");
                        is_certification.setBackgroundResource(R.drawable.bg_certification);
                    } else if (bean.getStatus() == -1) {
                        is_certification.setText("审核未通过");
                        is_certification.setBackgroundResource(R.drawable.bg_wtg);
                    }

                }
            };
            rv_home.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts onto the activity's decor view, so it needs the fragment to be attached; getActivity()
     * returns null otherwise.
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
