/*
 * Pays for an order, whose id comes from the intent, with one of three fixed methods: wallet
 * balance, Alipay or WeChat Pay. initData loads the usable coupons into list. The coupon dialog
 * turns the user's pick into a comma-joined id string. The radio-style method list stores the
 * chosen row index in selectType. On submit, selectType picks the endpoint. The wallet path
 * finishes on a success code. The Alipay path receives an order string and passes it to PayTask on
 * a worker thread, and the result comes back through mHandler on the main thread. The WeChat path
 * hands the signed fields to WXPayEntryActivity.
 */
package sr.com.housekeeping.userActivity.order;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.Dialog.CouponDialog;
import sr.com.housekeeping.R;
import sr.com.housekeeping.alipay.PayResult;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.AliPayRes;
import sr.com.housekeeping.bean.BuyRes;
import sr.com.housekeeping.bean.CouponsRes;
import sr.com.housekeeping.bean.PayRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;
import sr.com.housekeeping.wxapi.WXPayEntryActivity;

public class PayActivity extends CommonActivity {
    private RecyclerView rv_pay;
    private List<PayRes> resList;
    private PayRes res;
    private CommonRecyAdapter payAdapter;
    private TextView name, start_time, coupons, amount, have_discount, submit;
    private int id;
    /**
     * Index into resList, where 0 is wallet, 1 is Alipay and 2 is WeChat; it starts at 0, so the
     * wallet is preselected and the submit branch uses the same numbering.
     */
    private int selectType = 0;
    private LinearLayout ll_coupons;
    /**
     * Filled in place by the coupon request, so the dialog shows whatever has arrived by the time
     * it opens.
     */
    private List<CouponsRes.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Comma-joined coupon ids from the dialog, sent as coupon_id; it stays null until a selection
     * is confirmed.
     */
    private String uploadCouponStr;

    /**
     * Joins the strings with "," and puts no separator before the first one, so ["3","7"] gives
     * "3,7" and an empty list gives ""; a null list gives null.
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        //第一个前面不拼接","
        for (String string : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(string);
        }
        return result.toString();
    }

    @Override
    protected void initData() {
        //获取订单id
        id = getIntent().getIntExtra("id", 0);
        //优惠券列表
        PostRequest couponList = OkGo.post(Authority.URL + "api/coupon/list")
                .params("key", Authority.key())
                .params("or_id", id);
        // Runs asynchronously, and only a code-1 response adds coupons.
        couponList.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                //优惠券列表
                LUtil.e("可使用优惠券列表--->> " + s);
                CouponsRes couponsRes = GsonManager.getGson(s, CouponsRes.class);
                if (couponsRes.getCode() == 1) {
                    list.addAll(couponsRes.getData().getList());
                }
            }
        });
    }

    @Override
    protected void initView() {
        rv_pay = findViewById(R.id.rv_pay);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_pay.setLayoutManager(linearLayoutManager);
        // Insertion order fixes each method's position, and selectType and the submit branches
        // rely on that index.
        resList = new ArrayList<>();
        res = new PayRes();
        res.setIcon(R.mipmap.pay_yue);
        res.setTitle("钱包账户");
        resList.add(res);
        res = new PayRes();
        res.setIcon(R.mipmap.ali);
        res.setTitle("支付宝");
        resList.add(res);
        res = new PayRes();
        res.setIcon(R.mipmap.pay_wechat);
        res.setTitle("微信");
        resList.add(res);

        payAdapter = new CommonRecyAdapter<PayRes>(this, R.layout.item_pay, resList) {
            @Override
            protected void convert(final ViewRecyHolder holder, PayRes payRes, final int position) {
                ImageView icon = holder.getView(R.id.icon);
                icon.setImageResource(payRes.getIcon());
                TextView name = holder.getView(R.id.name);
                name.setText(payRes.getTitle());
                ImageView choose = holder.getView(R.id.choose);
                // Only the row whose position equals selectType shows the selected icon.
                if (position == selectType) {
                    choose.setImageResource(R.mipmap.pay_select);
                } else {
                    choose.setImageResource(R.mipmap.pay_normal);
                }
                holder.setOnClickListener(R.id.ll_choose, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's current position even when the holder
                        // was bound earlier.
                        selectType = holder.getAdapterPosition();
                        // Rebinds every row so the old selection clears and only the new one is
                        // marked.
                        notifyDataSetChanged();
                    }
                });
            }
        };

        rv_pay.setAdapter(payAdapter);

        name = findViewById(R.id.name);
        start_time = findViewById(R.id.start_time);
        ll_coupons = findViewById(R.id.ll_coupons);
        ll_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the coupon list as loaded so far; it returns both the chosen
                // beans and their id strings.
                new CouponDialog.Builder(PayActivity.this)
                        .setTitle("可使用优惠券")
                        .setList(list)
                        .setListener(new CouponDialog.OnListener() {
                            @Override
                            public void onSelected(Dialog dialog, List<CouponsRes.DataBean.ListBean> data, List<String> list) {
                                dialog.dismiss();
                                // Only the id strings are kept, for example ids "3" and "7" become
                                // "3,7".
                                uploadCouponStr = listToString(list);
                                LUtil.e("id--->> " + uploadCouponStr);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        coupons = findViewById(R.id.coupons);
        amount = findViewById(R.id.amount);
        have_discount = findViewById(R.id.have_discount);

        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dispatches on the method index set by the list above.
                if (selectType == 0) {
                    PostRequest moneyPay = OkGo.post(Authority.URL + "api/order/money_pay")
                            .params("key", Authority.key())
                            .params("or_id", id)
                            .params("coupon_id", uploadCouponStr);
                    //使用余额支付,订单id，优惠券id
                    moneyPay.execute(new DialogCallback(getActivity()) {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LUtil.e("余额购买--->> " + s);
                            SaveRes saveRes = GsonManager.getGson(s, SaveRes.class);
                            // On success the toast shows right away, and the finish waits 500 ms.
                            if (saveRes.getCode() == 1) {
                                ToastUtils.show(saveRes.getMsg());
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 500);

                            } else {
                                ToastUtils.show(saveRes.getMsg());
                            }
                        }
                    });
                } else if (selectType == 1) {
                    // post_type names the Alipay order flow; the server's reply carries the signed
                    // order string.
                    PostRequest alipay = OkGo.post(Authority.URL + "api/apppay/alipay")
                            .params("key", Authority.key())
                            .params("post_type", "order_alipay_pay")
                            .params("or_id", id)
                            .params("coupon_id", uploadCouponStr);
                    //支付宝支付
                    alipay.execute(new DialogCallback(PayActivity.this) {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            //获取选择支付签名接口
                            LUtil.e("=获取选择支付签名接口==" + s);
                            AliPayRes aliPayRes = GsonManager.getGson(s, AliPayRes.class);
                            if (aliPayRes.getCode() == 1) {
                                // Stored in a field so the worker thread below can read it.
                                description_str = aliPayRes.getData();
                                Runnable payRunnable = new Runnable() {
                                    //调起支付宝支付，结果交给mHandler处理
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(PayActivity.this);
                                        // payV2 blocks until the Alipay flow ends and returns its
                                        // result map, so it runs off the main thread.
                                        Map<String, String> result = alipay.payV2(description_str, true);

                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        // The result map goes to mHandler tagged SDK_PAY_FLAG, so
                                        // the handling happens back on the main thread.
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                // A new thread is started for each payment attempt.
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                ToastUtils.show(aliPayRes.getMsg());
                            }


                        }
                    });

                } else if (selectType == 2) {
                    // Same order and coupon fields as the Alipay call, with post_type naming the
                    // WeChat flow.
                    PostRequest wxpay = OkGo.post(Authority.URL + "api/apppay/wxpay")
                            .params("key", Authority.key())
                            .params("post_type", "order_wx_pay")
                            .params("or_id", id)
                            .params("coupon_id", uploadCouponStr);

                    wxpay.execute(new DialogCallback(PayActivity.this) {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            //微信支付
                            LUtil.e("微信支付--->>  " + s);
                            BuyRes buyRes = GsonManager.getGson(s, BuyRes.class);
                            // Starts WeChat Pay with the fields from the nested data object plus
                            // the fixed package value "Sign=WXPay" and "MD5"; this screen takes no
                            // further action after the call.
                            if (buyRes.getCode() == 1) {
                                //appId, partnerId, prepayId, "Sign=WXPay", nonceStr,  timeStamp,  sign,  key
                                WXPayEntryActivity.wechatPay(PayActivity.this, buyRes.getData().getData().getAppid(), buyRes.getData().getData().getPartnerid()
                                        , buyRes.getData().getData().getPrepayid(), "Sign=WXPay", buyRes.getData().getData().getNoncestr(), buyRes.getData().getData().getTimestamp()
                                        , buyRes.getData().getData().getSign(), "MD5");
                            } else {
                                ToastUtils.show(buyRes.getMsg());
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.pay;
    }


    /**
     * Created on the thread that builds the activity, so handleMessage runs there, which is where
     * the views and finish can be used.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the raw map from payV2, which is read here through getResult and
                    // getResultStatus.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the screen finishes before the toast; any other status,
                        // including a cancel, shows the failure toast and stays.
                        finish();
                        ToastUtils.show("支付成功");
                    } else {
                        ToastUtils.show("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Message code shared by the pay thread and mHandler, so the handler can tell Alipay results
     * from other messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    //服务器返回的支付宝订单信息
    private String description_str;
}
