/*
 * Shows a paged list of invited friends with two summary totals, plus a dialog of reward tiers.
 * initData posts the key and the current page to the recommendation endpoint. On a reply with code
 * 1 it passes the rows to showListData and updates the count and coupon-total labels.
 * Pull-to-refresh resets page to 1 so earlier rows are cleared, while load-more advances page and
 * appends. The last parsed reply, res, is shared state: the reward dialog reads its tier list and
 * load-more reads its row count to decide whether another page exists.
 */
package sr.com.housekeeping.serviceActivity.mine;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import sr.com.housekeeping.Dialog.InvitationRewardDialog;
import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.InviteFriendRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;
import sr.com.housekeeping.view.CircleImageView;

/**
 * 邀请好友
 */
public class InviteFriendsActivity extends CommonActivity {

    private RecyclerView rv_home;
    private RefreshLayout refreshLayout;
    private CommonRecyAdapter adapter;
    /**
     * Most recent parsed reply. It is null until the first reply arrives and is replaced by every
     * later one, so it describes only the last page fetched, not the whole list.
     */
    private InviteFriendRes res;
    /**
     * Page number sent with each request. It starts at 1, refresh sets it back to 1 and load-more
     * increments it before fetching.
     */
    private int page = 1;
    /**
     * Rows from every loaded page in order. The adapter is built over this list object, so it is
     * cleared and refilled in place rather than reassigned.
     */
    private List<InviteFriendRes.DataBean.ListBean> total = new ArrayList<>();
    private TextView total_recommended;
    private TextView total_number;
    private TextView view_invitation_reward;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.invite_friends;
    }

    @Override
    protected void initView() {
        total_recommended = findViewById(R.id.total_recommended);
        total_number = findViewById(R.id.total_number);
        view_invitation_reward = findViewById(R.id.view_invitation_reward);
        view_invitation_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a reply with data has arrived there are no reward tiers to list, so the
                // tap does nothing.
                if (res == null || res.getData() == null) {
                    return;
                }
                // The dialog is filled from the reward list of the latest reply, and its cancel
                // callback dismisses it explicitly.
                InvitationRewardDialog.Builder builder = new InvitationRewardDialog.Builder(getActivity())
                        .setAutoDismiss(true)
                        .setList(res.getData().getJl_list())
                        .setListener(new InvitationRewardDialog.OnListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        });
        rv_home = findViewById(R.id.rv_home);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_home.setLayoutManager(linearLayoutManager);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The reset runs 500 ms after the pull, and the header is finished at once rather
                // than when the reply arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Clears any earlier no-more-data state so that load-more works again
                        // after a refresh.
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
                        // Page is advanced before the check, so the request sent below asks for
                        // the following page.
                        page++;
                        // A full page is taken as 10 rows. If the last reply held 10 rows from
                        // page 1, page 2 is requested. If it held 7, paging ends and the footer
                        // shows no more data.
                        if (res != null && res.getData() != null && res.getData().getList().size() >= 10) {
                            initData();
                            // The footer is finished as soon as the request is sent, not when its
                            // rows arrive.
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
        // The reply arrives asynchronously. showListData then reads page again to decide whether
        // to clear or append.
        PostRequest stringPostRequest = OkGo.post(Authority.URL + "api/index/recommendation")
                .params("key", Authority.key())
                .params("page",page);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("邀请好友--->> " + s);
                // res is replaced even when the code is not 1, so load-more's size check always
                // uses the latest reply.
                res = GsonManager.getGson(s, InviteFriendRes.class);
                // Only code 1 changes the list and the totals; any other code leaves the screen as
                // it was.
                if (res.getCode() == 1) {
                    showListData(res.getData().getList());
                    total_recommended.setText("邀请好友数：" + res.getData().getNum());
                    total_number.setText("邀请好友优惠券总额度: " + res.getData().getMoney());
                }
            }
        });
    }

    private void showListData(List<InviteFriendRes.DataBean.ListBean> list) {

        // Page 1 marks a fresh load, so earlier rows are dropped; rows from any later page are
        // appended.
        if (page == 1) {
            total.clear();
        }
        total.addAll(list);
        // The adapter is created on the first load only. Later loads change total and send a
        // change notification instead of building a new adapter.
        if (adapter == null) {
            adapter = new CommonRecyAdapter<InviteFriendRes.DataBean.ListBean>(InviteFriendsActivity.this, R.layout.item_invite_friend, total) {
                @Override
                protected void convert(ViewRecyHolder holder, InviteFriendRes.DataBean.ListBean item, int position) {
                    CircleImageView head = holder.getView(R.id.head);
                    GlideUtil.loadImg(item.getImg(),head);
                    holder.setText(R.id.name,item.getUsername());
                    holder.setText(R.id.time,item.getTime());
                    // The amount is turned into text by concatenating it with an empty string.
                    holder.setText(R.id.money,""+item.getMoney());
                }
            };
            rv_home.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
