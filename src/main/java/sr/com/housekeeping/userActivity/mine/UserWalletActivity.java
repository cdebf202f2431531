/*
 * Shows the member's balance and a horizontal row of recharge tiers fetched from the server, and
 * starts a WeChat or Alipay recharge for the chosen tier. Tapping a tier stores its amount in
 * rechargeMoney and its position in selectType, then redraws the list so only that item is
 * highlighted. The recharge button needs a chosen amount, then opens a bottom menu whose position
 * picks the payment route. Each route posts the amount to the server for signed order parameters
 * before calling the payment SDK. Alipay results come back from a worker thread through mHandler
 * on the main thread, and onRestart reloads the page data.
 */
package sr.com.housekeeping.userActivity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.Dialog.MenuDialog;
import sr.com.housekeeping.R;
import sr.com.housekeeping.alipay.PayResult;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.AliPayRes;
import sr.com.housekeeping.bean.BuyRes;
import sr.com.housekeeping.bean.RechargeRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;
import sr.com.housekeeping.wxapi.WXPayEntryActivity;

/**
 * 我的钱包
 */
public class UserWalletActivity extends CommonActivity {
    /**
     * Filled from the server's balance field in initMoney, not from an intent extra.
     */
    private TextView money;
    private TextView payment_details;
    private TextView recharge;
    private String walletStr;
    /**
     * Amount string of the tapped tier; null until the first tap. The recharge button rejects null
     * or empty, and both payment requests send it as the "money" parameter.
     */
    private String rechargeMoney;
    private RecyclerView rv_money;
    private CommonRecyAdapter adapter;
    /**
     * Adapter position of the highlighted tier; -1 matches no position, so every item draws
     * unselected until a tap.
     */
    private int selectType = -1;
    /**
     * Menu labels whose order matters: onSelected treats position 0 as WeChat and 1 as Alipay, so
     * reordering these entries swaps the payment routes.
     */
    private List<String> buyType = new ArrayList<>();
    /**
     * Tag that lets mHandler recognise messages posted by the Alipay worker thread.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_wallet;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.user_wallet;
    }

    @Override
    protected void initData() {
        // initData also runs from onRestart, so the intent is read again and the tiers are fetched
        // again each time the page comes back.
        Intent intent = getIntent();
        walletStr = intent.getStringExtra("walletStr");
        initMoney();
    }

    private void initMoney() {
        // Sends only the key. On code 1 it sets the balance and builds a new adapter from the tier
        // list. Any other code leaves the previous screen contents unchanged.
        OkGo.<String>post(Authority.URL + "api/member/recharge")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("充值页面显示--->>" + s);
                        RechargeRes rechargeRes = GsonManager.getGson(s, RechargeRes.class);
                        if (rechargeRes.getCode() == 1) {
                            money.setText(rechargeRes.getData().getMoney());
                            // A new adapter is built on every reload, but selectType and
                            // rechargeMoney are kept. As a result, the previously chosen position
                            // is drawn selected again in the new list.
                            adapter = new CommonRecyAdapter<RechargeRes.Data.Recharge>(UserWalletActivity.this,
                                    R.layout.item_recharge, rechargeRes.getData().getRecharge()) {
                                @Override
                                protected void convert(ViewRecyHolder holder,
                                                       RechargeRes.Data.Recharge item, int position) {
                                    holder.setText(R.id.coupons, "送" + item.getCoupon_money() + "元优惠券");
                                    holder.setText(R.id.money, item.getRecharge_money());
                                    LinearLayout ll_select = holder.getView(R.id.ll_select);
                                    // Example: after the third tier is tapped, selectType is 2, so
                                    // only the item bound at position 2 gets the selected
                                    // background.
                                    if (UserWalletActivity.this.selectType == position) {
                                        ll_select.setBackgroundResource(R.drawable.bg_recharge_select);
                                    } else {
                                        ll_select.setBackgroundResource(R.drawable.bg_recharge_normal);
                                    }
                                    holder.setOnClickListener(R.id.fl_select, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            UserWalletActivity.this.rechargeMoney = item.getRecharge_money();
                                            // getAdapterPosition is read at tap time rather than
                                            // using the captured position, because a recycled
                                            // holder may have been rebound. notifyDataSetChanged
                                            // then rebinds every item, so the old highlight is
                                            // cleared.
                                            UserWalletActivity.this.selectType = holder.getAdapterPosition();
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            };
                            rv_money.setAdapter(adapter);
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        rv_money = findViewById(R.id.rv_money);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal orientation makes the tiers scroll sideways in one row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_money.setLayoutManager(manager);
        money = findViewById(R.id.money);  //余额
        payment_details = findViewById(R.id.payment_details);  //消费明细
        payment_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(UserPaymentDetailsActivity.class);
            }
        });
        // Clearing first keeps exactly two entries if initView runs again, which keeps the
        // position mapping in onSelected valid.
        buyType.clear();
        buyType.add("微信充值");
        buyType.add("支付宝充值");
        recharge = findViewById(R.id.recharge);  //充值
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LUtil.e("对应充值额度--->> " + rechargeMoney);
                if (TextUtils.isEmpty(rechargeMoney)) {
                    ToastUtils.show("请选择充值额度");
                    return;
                }
                new MenuDialog.Builder(UserWalletActivity.this)
                        .setCancel("取消")
                        .setList(buyType)
                        .setListener(new MenuDialog.OnListener() {
                            // 选择支付方式：0 微信，1 支付宝
                            @Override
                            public void onSelected(Dialog dialog, int position, String text) {
                                if (position == 0) {
                                    // Requests WeChat order parameters for the selected amount,
                                    // with post_type money_wx_pay.
                                    OkGo.<String>post(Authority.URL + "api/apppay/wxpay")
                                            .params("key", Authority.key())
                                            .params("post_type", "money_wx_pay")
                                            .params("money", rechargeMoney)
                                            .execute(new DialogCallback(UserWalletActivity.this) {
                                                @Override
                                                public void onSuccess(String s, Call call, Response response) {
                                                    LUtil.e("微信充值--->>  " + s);
                                                    BuyRes getGson = GsonManager.getGson(s, BuyRes.class);
                                                    // On code 1, the nested data object's fields are
                                                    // passed to wechatPay together with the fixed
                                                    // package value "Sign=WXPay" and sign type "MD5".
                                                    // Any other code shows the server's message.
                                                    if (getGson.getCode() == 1) {
                                                        WXPayEntryActivity.wechatPay(UserWalletActivity.this,
                                                                getGson.getData().getData().getAppid(),
                                                                getGson.getData().getData().getPartnerid(),
                                                                getGson.getData().getData().getPrepayid(),
                                                                "Sign=WXPay",
                                                                getGson.getData().getData().getNoncestr(),
                                                                getGson.getData().getData().getTimestamp(),
                                                                getGson.getData().getData().getSign(),
                                                                "MD5");
                                                    } else {
                                                        ToastUtils.show(getGson.getMsg());
                                                    }
                                                }
                                            });
                                } else if (position == 1) {
                                    //支付宝支付充值
                                    OkGo.<String>post(Authority.URL + "api/apppay/alipay")
                                            .params("key", Authority.key())
                                            .params("post_type", "money_alipay_pay")
                                            .params("money", rechargeMoney)
                                            .execute(new DialogCallback(getActivity()) {
                                                @Override
                                                public void onSuccess(String s, Call call, Response response) {
                                                    LUtil.e("=获取选择支付签名接口==" + s);
                                                    AliPayRes getGson = GsonManager.getGson(s, AliPayRes.class);
                                                    // On code 1 the data field is the signed order
                                                    // string that is handed to the Alipay SDK unchanged.
                                                    if (getGson.getCode() == 1) {
                                                        final String description_str = getGson.getData();
                                                        // payV2 blocks until the Alipay flow ends, so it
                                                        // runs on a new thread. Its result map cannot touch
                                                        // views from that thread, so it is posted to
                                                        // mHandler.
                                                        Runnable payRunnable = new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                PayTask alipay = new PayTask(UserWalletActivity.this.getActivity());
                                                                // The second argument asks the SDK to show its own
                                                                // loading indicator while the payment starts.
                                                                Map<String, String> result = alipay.payV2(description_str, true);
                                                                Message msg = new Message();
                                                                msg.what = SDK_PAY_FLAG;
                                                                msg.obj = result;
                                                                mHandler.sendMessage(msg);
                                                            }
                                                        };
                                                        Thread payThread = new Thread(payRunnable);
                                                        payThread.start();
                                                    } else {
                                                        ToastUtils.show(getGson.getMsg());
                                                    }
                                                }
                                            });
                                }
                            }
                            // Cancelling the menu does nothing, so rechargeMoney and the highlight
                            // stay as they were.
                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        })
                        .setGravity(Gravity.BOTTOM)
                        .setAnimStyle(R.style.BottomAnimStyle)
                        .show();
            }
        });
    }

    @Override
    protected void onRestart() {
        // Reloading here refreshes the balance and tiers when the user returns from payment
        // details or from a payment screen.
        super.onRestart();
        initData();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main looper and may update the UI and show toasts.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The cast relies on the worker thread always putting the payV2 result map in
                    // obj.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status string decides the outcome. On the success status the wallet
                    // page is restarted through startActivityFinish and a success toast is shown;
                    // any other status shows a failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        startActivityFinish(UserWalletActivity.class);
                        ToastUtils.show("支付成功");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.show("支付失败");
                    }
                    break;
                }
                // Messages with any other what value are ignored.
                default:
                    break;
            }
        }

    };

}
