/*
 * Shows one course, chosen by the id in the launching intent, and lets the user share it, pick
 * coupons and pay for it. initData sends two separate POST requests. One fills the shared coupon
 * list and shows the coupon row only when that list has items. The other stores the course in res,
 * fills the header views and builds the two-tab pager from it. The share and buy handlers do
 * nothing until res is set; the buy menu posts to one of three payment endpoints with the coupon
 * ids joined in uploadCouponStr, and the Alipay path pays on a worker thread and reports back
 * through mHandler.
 */
package sr.com.housekeeping.serviceActivity.classroom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ScaleTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.Dialog.CouponDialog;
import sr.com.housekeeping.Dialog.MenuDialog;
import sr.com.housekeeping.R;
import sr.com.housekeeping.Wechat.WxShareAndLoginUtils;
import sr.com.housekeeping.adapter.TabLayoutFragmentPagerAdapter;
import sr.com.housekeeping.alipay.PayResult;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.AliPayRes;
import sr.com.housekeeping.bean.BuyRes;
import sr.com.housekeeping.bean.CouponsRes;
import sr.com.housekeeping.bean.CourseDetailRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.sendView.SinaSendDialog;
import sr.com.housekeeping.sendView.SinaSendView;
import sr.com.housekeeping.serviceFragment.classroom.CourseContentFragment;
import sr.com.housekeeping.serviceFragment.classroom.CourseIntroductionFragment;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;
import sr.com.housekeeping.wxapi.WXPayEntryActivity;

/**
 * 课程详情
 */
public class CourseDetailActivity extends CommonActivity {
    private LinearLayout ll_share;
    private TextView coupons, buy;
    private LinearLayout ll_coupons;
    private ImageView top_iv;
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    /**
     * Tab titles, in the same order as the fragments added in initViewPager; the navigator adapter
     * and the pager adapter both index into this list.
     */
    private List<String> mDataList = new ArrayList<>();
    private TextView name, money, description;
    /**
     * Course id from the intent extra "id", or 0 when the extra is absent; it is sent as id or
     * or_id in every request this screen makes.
     */
    private int id;
    /**
     * Last successful course detail response; it stays null until the info request returns code 1,
     * which is what the share and buy click guards test.
     */
    private CourseDetailRes res;
    /**
     * Coupons offered by the server for this course; a successful coupon response replaces the
     * whole content, and the same list object is handed to CouponDialog.
     */
    private List<CouponsRes.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Comma-joined coupon ids chosen in the coupon dialog and sent as coupon_id with every payment
     * request; it is null until the dialog reports a choice.
     */
    private String uploadCouponStr;
    /**
     * Labels for the buy menu; positions 0, 1 and 2 select balance, WeChat and Alipay payment in
     * onSelected, so the order here must match those checks.
     */
    private List<String> buyType = new ArrayList<>();
    /**
     * The what code on messages posted from the Alipay worker thread, so handleMessage can tell
     * them apart from other messages.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected int getTitleBarId() {
        return R.id.course_detail;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id", 0);

        // The coupon request and the course request run independently, so either callback may
        // arrive first; neither depends on the other's data.
        initCoupon();

        // Both callbacks write into views and mViewPager that initView looks up, so those views
        // must be bound before a response arrives.
        OkGo.<String>post(Authority.URL + "api/workercurriculum/info").params("key", Authority.key()).params("id", id).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("课程详情--->>> " + s);
                res = GsonManager.getGson(s, CourseDetailRes.class);
                // Code 1 fills the header and builds the tabs from the same info object; any other
                // code shows the server message and closes the screen, since there is no course to
                // display.
                if (res.getCode() == 1) {
                    GlideUtil.loadImg(res.getData().getInfo().getImage(), top_iv);
                    name.setText(res.getData().getInfo().getName());
                    money.setText("¥ " + res.getData().getInfo().getMoney());
                    description.setText(res.getData().getInfo().getDescription());

                    // The pager is only built here, after res is set, because both fragments take
                    // their content from the course info.
                    initViewPager();
                } else {
                    ToastUtils.show(res.getMsg());
                    finish();
                }
            }
        });
    }

    /**
     * 获取可使用优惠卷
     */
    private void initCoupon() {
        OkGo.<String>post(Authority.URL + "api/workercoupon/list").params("key", Authority.key()).params("or_id", id).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("可使用优惠券列表--->> " + s);

                // This local res shadows the course field and is only used to fill the coupon
                // list.
                CouponsRes res = GsonManager.getGson(s, CouponsRes.class);

                if (res.getCode() == 1) {
                    // An empty list hides the coupon row, so the dialog cannot be opened with
                    // nothing to pick; a code other than 1 leaves the row and the list as they
                    // were.
                    if (!res.getData().getList().isEmpty() && res.getData().getList().size() != 0) {
                        ll_coupons.setVisibility(View.VISIBLE);

                        // Clearing first keeps entries from an earlier response from piling up,
                        // since CouponDialog reads this same list object.
                        list.clear();
                        list.addAll(res.getData().getList());
                    } else {
                        ll_coupons.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        ll_share = findViewById(R.id.ll_share);
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without course info there is no name or description to share, so the tap is
                // ignored.
                if (res == null) {
                    return;
                }
                //分享
                new SinaSendView(getActivity(), R.style.SinaSendDialog, false).setClick(new SinaSendDialog() {
                    @Override
                    public void onMapClick() {

                    }

                    @Override
                    public void onNormalClick() {
                        //微信好友分享-图文
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                WxShareAndLoginUtils.WxUrlShare(getActivity(), "https://www.homeservice.example/api/h5/aunt_info.html?ids=" + id, res.getData().getInfo().getName(), res.getData().getInfo().getDescription(), R.mipmap.logo, 0);
                            }
                        }).start();
                    }

                    @Override
                    public void onTimeClick() {
                        //微信朋友圈分享-图文
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                WxShareAndLoginUtils.WxUrlShare(getActivity(), "https://www.homeservice.example/api/h5/aunt_info.html?ids=" + id, res.getData().getInfo().getName(), res.getData().getInfo().getDescription(), R.mipmap.logo, 1);
                            }
                        }).start();
                    }
                });
            }
        });

        buyType.add("余额支付");
        buyType.add("微信支付");
        buyType.add("支付宝支付");
        buy = findViewById(R.id.buy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //立即购买
                if (res == null) {
                    return;
                }
                // This compares the price text, not a number: only the exact string "0.00" counts
                // as free and stops before the payment menu opens.
                if (res.getData().getInfo().getMoney().equals("0.00")) {
                    ToastUtils.show("课程免费无需购买");
                    return;
                }

                new MenuDialog.Builder(getActivity())
                        // 设置取消按钮文字
                        .setCancel("取消")
                        // 设置选项数据
                        .setList(buyType)
                        // 监听器
                        .setListener(new MenuDialog.OnListener() {
                            @Override
                            public void onSelected(Dialog dialog, int position, String string) {

                                // Every branch sends the course id and the current coupon
                                // selection, so a coupon must be picked before choosing a payment
                                // method for it to apply.
                                if (position == 0) {
                                    // The balance result is only shown as a toast; unlike a
                                    // successful Alipay payment, the screen is not reloaded.
                                    OkGo.<String>post(Authority.URL + "api/workercurriculum/money_pay").params("key", Authority.key()).params("id", id).params("coupon_id", uploadCouponStr).execute(new DialogCallback(getActivity()) {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LUtil.e("余额购买课程--->> " + s);
                                            SaveRes res = GsonManager.getGson(s, SaveRes.class);
                                            if (res.getCode() == 1) {
                                                ToastUtils.show(res.getMsg());
                                            } else {
                                                ToastUtils.show(res.getMsg());
                                            }
                                        }
                                    });
                                } else if (position == 1) {
                                    OkGo.<String>post(Authority.URL + "api/apppay/wxpay").params("key", Authority.key()).params("post_type", "curriculum_wx_pay").params("or_id", id).params("coupon_id", uploadCouponStr).execute(new DialogCallback(getActivity()) {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LUtil.e("微信支付--->>  " + s);
                                            BuyRes res = GsonManager.getGson(s, BuyRes.class);
                                            if (res.getCode() == 1) {
                                                // The order fields come from the server response and
                                                // are passed on with the fixed package value
                                                // "Sign=WXPay" and sign type "MD5"; the WeChat
                                                // result is handled by WXPayEntryActivity, not by
                                                // this screen.
                                                WXPayEntryActivity.wechatPay(getActivity(), res.getData().getData().getAppid(), res.getData().getData().getPartnerid(), res.getData().getData().getPrepayid(), "Sign=WXPay", res.getData().getData().getNoncestr(), res.getData().getData().getTimestamp(), res.getData().getData().getSign(), "MD5");
                                            } else {
                                                ToastUtils.show(res.getMsg());
                                            }
                                        }
                                    });
                                } else if (position == 2) {
                                    OkGo.<String>post(Authority.URL + "api/apppay/alipay").params("key", Authority.key()).params("post_type", "curriculum_alipay_pay").params("or_id", id).params("coupon_id", uploadCouponStr).execute(new DialogCallback(getActivity()) {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LUtil.e("=获取选择支付签名接口==" + s);
                                            AliPayRes res = GsonManager.getGson(s, AliPayRes.class);
                                            if (res.getCode() == 1) {
                                                // orderInfo的获取必须来自服务端；
                                                final String payInfo = res.getData();
                                                Runnable payRunnable = new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // payV2 runs the Alipay flow and returns its result
                                                        // map on the calling thread, which is why it runs in
                                                        // a worker thread; the map is then posted to
                                                        // mHandler so the result is handled on the handler's
                                                        // thread.
                                                        PayTask alipay = new PayTask(getActivity());
                                                        Map<String, String> result = alipay.payV2(payInfo, true);
                                                        Message msg = new Message();
                                                        msg.what = SDK_PAY_FLAG;
                                                        msg.obj = result;
                                                        mHandler.sendMessage(msg);
                                                    }
                                                };

                                                // 必须异步调用
                                                Thread payThread = new Thread(payRunnable);
                                                payThread.start();
                                            } else {
                                                ToastUtils.show(res.getMsg());
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                            }
                        })
                        // 从底部显示
                        .setGravity(Gravity.BOTTOM)
                        // 添加动画
                        .setAnimStyle(R.style.BottomAnimStyle).show();
            }
        });


        //优惠卷
        coupons = findViewById(R.id.coupons);
        //优惠的布局
        ll_coupons = findViewById(R.id.ll_coupons);
        // The dialog shows the shared coupon list; the row is only made visible once that list has
        // items.
        ll_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CouponDialog.Builder(getActivity())
                        .setTitle("可使用优惠券")
                        .setList(list)
                        .setListener(new CouponDialog.OnListener() {
                            @Override
                            public void onSelected(Dialog dialog, List<CouponsRes.DataBean.ListBean> greenDaoList, List<String> listId) {
                                dialog.dismiss();

                                // For example, picked ids ["12", "15"] become "12,15", which
                                // replaces any earlier selection; cancelling keeps the previous
                                // selection.
                                uploadCouponStr = listToString(listId);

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


        top_iv = findViewById(R.id.top_iv);
        name = findViewById(R.id.name);
        money = findViewById(R.id.money);
        description = findViewById(R.id.description);


        mDataList.add("课程介绍");
        mDataList.add("课程内容");

        magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles across the full width of the indicator.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setNormalColor(Color.parseColor("#000000"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FE7C29"));
                // Tapping a title moves the pager, and the page change listener in initViewPager
                // reports pager moves back to the indicator, keeping the two in step.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mViewPager is read when the tap happens, so it only needs to be assigned
                        // by then, not before this adapter is created.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a line of the fixed 15 dp width set below, instead of one
                // that follows the width of the title.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 15));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(Color.parseColor("#FE7C29"));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        //ViewPager
        mViewPager = findViewById(R.id.view_pager);
    }

    /**
     * ViewPager
     */
    private void initViewPager() {
        List<Fragment> mList = new ArrayList<>();
        mList.add(CourseIntroductionFragment.newInstance(res.getData().getInfo().getIntroduction()));
        mList.add(CourseContentFragment.newInstance(res.getData().getInfo().getCurriculum_arr2()));
        // Fragments and titles go to the adapter in matching order: index 0 is the introduction,
        // index 1 is the course content.
        TabLayoutFragmentPagerAdapter mAdapter = new TabLayoutFragmentPagerAdapter<>(getSupportFragmentManager(), mList, mDataList);
        mViewPager.setAdapter(mAdapter);

        // Each pager event is forwarded unchanged, so the indicator line follows swipes as well as
        // title taps.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the thread that creates this activity; the Alipay
     * thread posts its result here so the toast, the restart and finish run there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        startActivity(getIntent());
                        getActivity().finish();
                        ToastUtils.show("支付成功");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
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
     * List转String逗号分隔
     */
    public static String listToString(List<String> list) {
        // A null list gives null, and an empty list gives an empty string.
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        // The first flag puts commas only between elements, so ["a", "b", "c"] becomes "a,b,c" and
        // a single element gets no comma.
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

}
