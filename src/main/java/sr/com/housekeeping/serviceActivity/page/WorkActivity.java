package sr.com.housekeeping.serviceActivity.page;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hjq.bar.TitleBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.ServicePageRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.statu.StatusAction;
import sr.com.housekeeping.statu.StatusLayout;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

/**
 * 找工作: 某类待接的订单 (type 0 全部, 1 保姆, 2 月嫂, 3 育儿嫂, 4 保洁), 有 address 时只看该城市
 */
public class WorkActivity extends CommonActivity implements StatusAction {

    private static final String[] TITLES = {"找工作", "保姆", "月嫂", "育儿嫂", "保洁"};

    private StatusLayout select_hint;
    private RecyclerView rv_home;
    private RefreshLayout refreshLayout;
    private CommonRecyAdapter adapter;
    private final List<ServicePageRes.DataBean.ListBean> total = new ArrayList<>();
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.work;
    }

    @Override
    protected void initView() {
        ((TitleBar) findViewById(R.id.work)).setTitle(TITLES[getIntent().getIntExtra("type", 0)]);
        select_hint = findViewById(R.id.select_hint);
        rv_home = findViewById(R.id.rv_home);
        rv_home.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                refreshLayout.setNoMoreData(false);
                initData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        OkGo.<String>post(Authority.URL + "api/workerindex/index")
                .params("key", Authority.key())
                .params("page", page)
                .params("type", getIntent().getIntExtra("type", 0))
                .params("city", getIntent().getStringExtra("address"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("找工作--->> " + s);
                        ServicePageRes res = GsonManager.getGson(s, ServicePageRes.class);
                        if (res.getCode() != 1) {
                            failed();
                            return;
                        }
                        refreshLayout.finishRefresh();
                        if (page == 1) {
                            total.clear();
                        }
                        total.addAll(res.getData().getList());
                        if (res.getData().getList().size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (total.isEmpty()) {
                            showEmpty();
                        } else {
                            showComplete();
                        }
                        showList();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        failed();
                    }
                });
    }

    /** 请求失败: 加载更多的那页下次重新加载, 第一页显示出错, 点击重试 */
    private void failed() {
        refreshLayout.finishRefresh();
        if (page > 1) {
            page--;
            refreshLayout.finishLoadMore();
            return;
        }
        showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private void showList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new CommonRecyAdapter<ServicePageRes.DataBean.ListBean>(this, R.layout.item_service_page, total) {
            @Override
            protected void convert(ViewRecyHolder holder, final ServicePageRes.DataBean.ListBean item, int position) {
                GlideUtil.loadImg(item.getLabel(), holder.getView(R.id.label_iv));
                holder.setText(R.id.title, item.getOr_user_demand());
                holder.setText(R.id.money, "到手收入: " + item.getMoney() + "元左右");
                holder.setText(R.id.time, item.getTime() + "发布");
                holder.setOnClickListener(R.id.to_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WorkActivity.this, ServicePageOrderDetailActivity.class);
                        intent.putExtra("or_id", item.getOr_id());
                        startActivity(intent);
                    }
                });
            }
        };
        rv_home.setAdapter(adapter);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return select_hint;
    }
}
