/*
 * Shows a paged list of account records of one type, fetched from api/memberlog/list, with
 * pull-to-refresh and load-more. initData reads the type from the arguments and asks for page 1.
 * Each successful reply is parsed into res, and its rows are merged into total. One adapter is
 * bound to total and reused afterwards. The refresh and load-more listeners reset or advance page
 * and call initList again. The shared fields page, res and total carry the paging state between
 * these calls.
 */
package sr.com.housekeeping.userFragment.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import sr.com.housekeeping.bean.DetailRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class UserDetailsItemFragment extends CommonLazyFragment {

    /**
     * One-based page number sent with each request. Refresh resets it to 1 and load-more raises it
     * first, so showListData can tell a first page from an appended one.
     */
    private int page = 1;
    private RecyclerView rv_home;
    private RefreshLayout refreshLayout;
    /**
     * Accumulated rows for all pages loaded so far. The adapter keeps this same list, so it is
     * changed in place and never reassigned.
     */
    private List<DetailRes.DataBean.ListBean> total = new ArrayList<>();
    private CommonRecyAdapter adapter;
    /**
     * Last parsed reply. Load-more reads its row count to decide whether another page may exist.
     */
    private DetailRes res;
    /**
     * Set in initData from the arguments. Requests and row binding read it, and type 2 changes the
     * row label.
     */
    private int type;

    /**
     * Stores type in the arguments bundle so initData can read it back.
     */
    public static UserDetailsItemFragment newInstance(int type) {
        UserDetailsItemFragment fragment = new UserDetailsItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_details_item;
    }

    @Override
    protected void initView() {
        rv_home = findViewById(R.id.rv_home);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_home.setLayoutManager(manager);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // After a 500 ms delay the refresh finishes and page 1 is reloaded.
                // setNoMoreData(false) turns load-more back on after an earlier no-more-data
                // state.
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
                        // Page is raised before the check. If the last reply held 10 rows, page
                        // goes from 1 to 2 and page 2 is requested. If it held 7, page still
                        // becomes 2, but nothing is requested and the footer shows no more data.
                        page++;
                        // A reply of 10 or more rows counts as a full page, meaning more may
                        // follow.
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
        // Sets the header start inset to 0 after the same 500 ms delay.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        // type must be set here, before the listeners from initView first call initList(type).
        type = getArguments().getInt("type");
        initList(type);
    }

    private void initList(int type) {
        OkGo.post(Authority.URL + "api/memberlog/list")
                .params("key", Authority.key())
                .params("type", type)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        LUtil.e("收支明细--->> " + data);
                        // res is replaced by every reply, including load-more pages, so the next
                        // load-more decision uses the newest page.
                        res = GsonManager.getGson(data, DetailRes.class);
                        // Only code 1 updates the list. Any other code leaves the shown rows as
                        // they are.
                        if (res.getCode() == 1) {
                            showListData(res.getData().getList());
                        }
                    }
                });
    }

    private void showListData(List<DetailRes.DataBean.ListBean> list) {
        // Page 1 replaces the contents and later pages append. A refresh after three pages
        // therefore shows only the new first page.
        if (page == 1) {
            total.clear();
        }
        total.addAll(list);
        // The adapter is built on the first reply. Later replies only notify it, because it
        // already holds total.
        if (adapter == null) {
            adapter = new CommonRecyAdapter<DetailRes.DataBean.ListBean>(getActivity(), R.layout.item_detail_list, total) {
                @Override
                protected void convert(ViewRecyHolder holder, final DetailRes.DataBean.ListBean item, int position) {
                    TextView industry = holder.getView(R.id.industry);
                    // Type 2 rows show the memo alone. Other types show "memo: money".
                    if (type == 2) {
                        industry.setText(item.getMemo());
                    } else {
                        industry.setText(item.getMemo() + ": " + item.getMoney());
                    }

                    holder.setText(R.id.start_time, item.getTime());
                    TextView statuView = holder.getView(R.id.is_certification);
                    // Status 0 shows pending review, 1 shows approved, and -1 shows rejected, each
                    // with its own background. Any other value leaves the view untouched.
                    if (item.getStatus() == 0) {
                        statuView.setText("待审核");
                        statuView.setBackgroundResource(R.drawable.bg_shenhez);
                    } else if (item.getStatus() == 1) {
                        statuView.setText("审核通过");
                        statuView.setBackgroundResource(R.drawable.bg_certification);
                    } else if (item.getStatus() == -1) {
                        statuView.setText("审核未通过");
                        statuView.setBackgroundResource(R.drawable.bg_wtg);
                    }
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
