/*
 * Lists the user's aunt interviews, fetched page by page from the interview endpoint and
 * accumulated into one list. Pull-to-refresh resets to page 1. Load-more advances the page only
 * while the last response held at least 10 items. Each row shows the aunt's image and details, can
 * copy the interview link when one is offered, and opens SubmitInterviewActivity with the order
 * and worker ids. StatusLayout shows loading, empty and error states, with retry re-running
 * initData.
 */
package sr.com.housekeeping.userActivity.page;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.InterAuntRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.statu.StatusAction;
import sr.com.housekeeping.statu.StatusLayout;
import sr.com.housekeeping.userActivity.order.SubmitInterviewActivity;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

/**
 * 面试阿姨
 */
public class InterviewAuntActivity extends CommonActivity implements StatusAction {

    private RecyclerView rv_home;
    private CommonRecyAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * 1-based page sent with each request; page 1 replaces the list and later pages append.
     */
    private int page = 1;
    /**
     * Last parsed response, kept so onLoadMore can judge whether another page exists.
     */
    private InterAuntRes res;
    /**
     * Backing list handed to the adapter on creation; later pages are appended here and then
     * notified.
     */
    private List<InterAuntRes.DataBean.ListBean> total = new ArrayList<>();
    private StatusLayout select_hint;
    /**
     * Measured in initData and used to size each row's image.
     */
    private int screenWidth;
    private int type;

    @Override
    protected void initView() {
        select_hint = findViewById(R.id.select_hint);
        rv_home = findViewById(R.id.rv_home);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_home.setLayoutManager(linearLayoutManager);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The 500 ms delay lets the refresh animation show before the request is sent.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Re-enables load-more after a previous "no more data" state.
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
                        // The page is incremented before the check. A short last page such as 7
                        // items ends loading, while a full page of 10 requests the next one.
                        page++;
                        if (res != null && res.getData() != null && res.getData().getList().size()>= 10){
                            initData();
                            // Finishes the load-more animation right after sending the request,
                            // without waiting for the response.
                            refreshLayout.finishLoadMore();
                        }else {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        }
                    }
                }, 500);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets the refresh header's start inset to 0.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return select_hint;
    }


    @Override
    protected void initData() {

        // Screen width is re-read on every load, including refreshes and retries.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        // Loading is replaced by showComplete or showEmpty in showListData, or by showError on
        // failure.
        showLoading();
        OkGo.post(Authority.URL + "api/index/interview")
                .params("key", Authority.key())
                .params("page",page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("面试阿姨--->> " + s);
                        // Stored even when the code is not 1, so the next load-more check reads
                        // this response.
                        res = GsonManager.getGson(s, InterAuntRes.class);
                        // Code 1 means success; any other code shows the error view, whose retry
                        // re-sends the same page.
                        if (res.getCode() == 1) {
                            showListData(res.getData().getList());
                        } else {
                            showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    initData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                initData();
                            }
                        });
                    }
                });


    }

    /**
     * Page 1 clears accumulated rows first, so a refresh replaces rather than duplicates them. The
     * empty state shows only when nothing has been gathered across pages.
     */
    private void showListData(final List<InterAuntRes.DataBean.ListBean> listData) {
        if (page == 1) {
            total.clear();
        }
        total.addAll(listData);
        if (total.isEmpty()) {
            showEmpty();
        } else {
            showComplete();
        }
        // The adapter is created once over total; later calls only notify it of the changed list.
        if (adapter == null) {
            adapter = new CommonRecyAdapter<InterAuntRes.DataBean.ListBean>(this, R.layout.item_inter_aunt, total) {

                @Override
                protected void convert(ViewRecyHolder holder, final InterAuntRes.DataBean.ListBean item, int position) {
                    ImageView img = holder.getView(R.id.img);
                    ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                    // The image is a quarter of the screen wide and a sixth high, for example 270
                    // × 180 px on a 1080 px-wide screen.
                    layoutParams.width = screenWidth / 4;
                    layoutParams.height = screenWidth / 6;
                    img.setLayoutParams(layoutParams);
                    GlideUtil.loadImg(item.getOr_img(), img);
                    holder.setText(R.id.title, item.getOr_type());
                    holder.setText(R.id.interviewer, "姓名: " + item.getOw_realname());
                    holder.setText(R.id.interviewer_time, "面试时间: " + item.getOw_time());
                    holder.setText(R.id.service_time, "服务时间: " + item.getEstimate_time());
                    holder.setText(R.id.address, item.getSpecifications() );
                    TextView copy = holder.getView(R.id.copy);
                    // An interview value of 0 disables the copy button; any other value makes it
                    // copy the interview URL as plain text to the clipboard.
                    if (item.getInterview() == 0) {
                        copy.setEnabled(false);
                    } else {
                        copy.setEnabled(true);
                        copy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //获取剪贴板管理器：
                                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                if (cm != null) {
                                    // 创建普通字符型ClipData
                                    ClipData mClipData = ClipData.newPlainText(null, item.getInterview_url());
                                    // 将ClipData内容放到系统剪贴板里。
                                    cm.setPrimaryClip(mClipData);
                                    if (cm.hasPrimaryClip()) {
                                        cm.getPrimaryClip().getItemAt(0).getText();
                                    }
                                }
                                ToastUtils.show("复制成功");
                            }
                        });
                    }
                    holder.setOnClickListener(R.id.submit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(InterviewAuntActivity.this, SubmitInterviewActivity.class);
                            // The next screen reads the order id and worker id from the "or_id"
                            // and "ow_id" extras.
                            intent.putExtra("or_id",item.getOr_id());
                            intent.putExtra("ow_id",item.getOw_id());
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interview_aunt;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.interview_aunt;
    }
}
