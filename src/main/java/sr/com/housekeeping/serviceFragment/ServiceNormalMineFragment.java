/*
 * Shows the service worker's personal page. initView binds every tile, dialog, the order-status
 * grid and the order-taking switch to listeners, and initData posts to the workeruser index
 * endpoint and fills the views from the parsed ServiceMineRes. The parsed response is kept in res.
 * The recruitment links, store list, service phone and wallet amount are read from it on click, so
 * those handlers do nothing until a response has arrived. The switch listener, initOpen and
 * initData share isOrder and sendSwitchChange, and the code sets or clears that flag around its
 * own setChecked calls to decide whether a callback sends the switch request. Data is reloaded on
 * resume only after the tab became visible while already resumed.
 */
package sr.com.housekeeping.serviceFragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qiniu.android.storage.UploadManager;
import com.qintong.library.InsLoadingView;
import com.suke.widget.SwitchButton;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.Dialog.ContactDialog;
import sr.com.housekeeping.Dialog.MessageDialog;
import sr.com.housekeeping.MainActivity;
import sr.com.housekeeping.R;
import sr.com.housekeeping.ServiceMainActivity;
import sr.com.housekeeping.baseFragment.CommonLazyFragment;
import sr.com.housekeeping.bean.MineOrderRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.bean.ServiceMineRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.serviceActivity.mine.InviteFriendsActivity;
import sr.com.housekeeping.serviceActivity.mine.MyCourseActivity;
import sr.com.housekeeping.serviceActivity.mine.ServiceCouponsActivity;
import sr.com.housekeeping.serviceActivity.mine.ServiceOrderListActivity;
import sr.com.housekeeping.serviceActivity.mine.ServiceWalletActivity;
import sr.com.housekeeping.serviceActivity.page.WorkbenchActivity;
import sr.com.housekeeping.userActivity.mine.PersonalInformationActivity;
import sr.com.housekeeping.userActivity.mine.WebActivity;
import sr.com.housekeeping.userActivity.page.ArticleDeltailActivity;
import sr.com.housekeeping.utils.BlurUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

/**
 * Instances come from newInstance. The base class receives the layout and title bar id from the
 * two getters below.
 */
public class ServiceNormalMineFragment extends CommonLazyFragment {

    private TitleBar mine;//标题
    /**
     * Default MMKV instance. Logout removes the serviceLogin, userLogin and key entries from it.
     */
    private MMKV kv = MMKV.defaultMMKV();
    private LinearLayout main_fl_title;//头像，名字，手机号
    private TextView is_order;//是否接单
    private SwitchButton switchButton;//接单按钮开关
    /**
     * Gate read by the switch listener. When it is false, the next callback sends no request and
     * only sets the flag back to true. initData and initOpen write it around their own setChecked
     * calls.
     */
    private boolean sendSwitchChange;//开关变化时是否发送请求
    /**
     * Last switch state as 1 for on or -1 for off. The listener writes it and passes it to
     * initOpen.
     */
    private int isOrder;//是否接单 1：接单，-1：关闭接单

    private LinearLayout ll_order_number;//全部订单
    private AppCompatTextView mobile;//手机号
    private TextView workbenchCount;//工作台
    private LinearLayout ll_workbench;//我的工作台
    private LinearLayout ll_coupons;//我的优惠券
    private TextView order_number;//订单数
    private TextView couponCount;//优惠卷数
    private TextView courseCount;//课程数
    private LinearLayout learning_courses;//学习课程
    private TextView wallet;//钱包
    private LinearLayout ll_wallet;//我的钱包
    private TextView invitation;//邀请人数
    private LinearLayout invite_friends;//邀请好友
    private TextView my_resume;//我的简历：成绩
    private TextView below;//多少阿姨低于她
    private LinearLayout ll_perfect_resume;//完善简历
    private InsLoadingView head;//头像
    /**
     * Display width in pixels, read once in initView to size the avatar.
     */
    private int screenWidth;
    private TextView aunt_recruit, joining_trader_recruit;//阿姨招募，加盟商招募
    private RecyclerView order_rv;
    /**
     * Nine fixed order-status entries built in initView. An entry's adapter position is sent as
     * the order list type.
     */
    private List<MineOrderRes> list = new ArrayList<>();
    private CommonRecyAdapter adapter;

    private TextView contact_facade, service_telephone, common_problem, service_agreement, about_us, setting;//联系门面

    private UploadManager uploadManager;
    /**
     * True only when setUserVisibleHint(true) arrives while the fragment is already resumed. Any
     * other hint clears it, and onResume reloads data only while it is true.
     */
    private boolean isJumpVisible= false;//tab切换时，界面是否可见切true   页面resume时是否可见切true

    /**
     * Blurred copy of the latest avatar, rebuilt each time the avatar bitmap finishes loading.
     */
    private BitmapDrawable blurredHead;//高斯模糊

    public static ServiceNormalMineFragment newInstance() {
        return new ServiceNormalMineFragment();
    }

    /**
     * Latest parsed index response. It is null before the first response, so click handlers that
     * read it return early until then.
     */
    private ServiceMineRes res;

    /**
     * Posts the chosen switch value with the user key. On code 1 the message is toasted and the
     * label changes only when the message equals one of the two exact server texts. Any other code
     * toasts the message and puts the switch back to its state before the toggle.
     */
    private void initOpen(int isOrder) {
        OkGo.<String>post(Authority.URL + "api/workerindex/single_switch")
                .params("key", Authority.key())
                .params("switch", isOrder)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LUtil.e("是否开启接单--->> " + body);
                        SaveRes res = GsonManager.getGson(body, SaveRes.class);
                        if (res.getCode() == 1) {
                            ToastUtils.show(res.getMsg());
                            if (res.getMsg().equals("关闭接单成功")) {
                                is_order.setText("已关闭接单");
                            } else if (res.getMsg().equals("开启成功")) {
                                is_order.setText("已开启接单");
                            }
                        } else {
                            //开关回到请求前的状态, 有动画时监听在动画结束才回调, 那次回调不发请求
                            switchButton.setChecked(isOrder < 0);
                            // Trace: a failed enable has isOrder 1, so the switch is set unchecked
                            // and the flag becomes true only if isChecked() already reports false.
                            // A failed disable (-1) sets it checked and the flag is true only if
                            // isChecked() reports true.
                            sendSwitchChange = switchButton.isChecked() == (isOrder < 0);
                            ToastUtils.show(res.getMsg());
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_mine_normal;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.mine;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void initView() {
        aunt_recruit = findViewById(R.id.aunt_recruit);
        aunt_recruit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recruitment URL is nested in the loaded response, so a click before the
                // first successful load does nothing.
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url",res.getData().getBottom_arr().getAyzm().getValue());
                intent.putExtra("title","阿姨招募");
                startActivity(intent);
            }
        });
        joining_trader_recruit = findViewById(R.id.joining_trader_recruit);
        joining_trader_recruit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // Same flow as the aunt recruitment entry, but it reads the franchise recruitment
                // value from bottom_arr.
                intent.putExtra("url",res.getData().getBottom_arr().getJmszm().getValue());
                intent.putExtra("title","加盟商招募");
                startActivity(intent);
            }
        });

        mine = findViewById(R.id.mine);
        mine.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
            }

            @Override
            public void onTitleClick(View v) {
            }

            // Sends the sign-in request through DialogCallback, built with the hosting activity.
            // On code 1 the right title turns grey and reads as signed. The server message is
            // toasted in both cases.
            @Override
            public void onRightClick(View v) {
                OkGo.<String>post(Authority.URL + "api/user/sign_in")
                        .params("key", Authority.key())
                        .execute(new DialogCallback(getActivity()) {
                            @Override
                            public void onSuccess(String body, Call call, Response response) {
                                LUtil.e("签到--->> " + body);
                                SaveRes res = GsonManager.getGson(body, SaveRes.class);
                                if (res.getCode() == 1) {
                                    mine.setRightTitle("已签到");
                                    mine.setRightColor(Color.parseColor("#808080"));
                                    ToastUtils.show(res.getMsg());
                                } else {
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });
            }
        });

        contact_facade = findViewById(R.id.contact_facade);//联系门面
        contact_facade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // The store contacts come straight from the response's stro list. The dialog
                // dismisses itself on a choice and on cancel.
                ContactDialog.Builder contact = new ContactDialog.Builder(getActivity());
                contact.setAutoDismiss(true)
                        .setList(res.getData().getStro())
                        .setListener(new ContactDialog.OnListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        service_telephone = findViewById(R.id.service_telephone);//客服电话
        service_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // Shows the service phone from the response. Confirm calls callPhone, which reads
                // res again at that moment rather than keeping the number shown.
                new MessageDialog.Builder(getActivity())
                        .setTitle("客服电话")
                        .setMessage(res.getData().getBottom_arr().getKf_phone().getValue())
                        .setConfirm("确定")
                        .setCancel("取消")
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                callPhone(res.getData().getBottom_arr().getKf_phone().getValue());
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        common_problem = findViewById(R.id.common_problem);//常见问题
        common_problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Common problems, service agreement and about us all open the same detail screen.
                // Only the fixed value passed under the "id" extra differs among the three.
                Intent intent = new Intent(getActivity(), ArticleDeltailActivity.class);
                intent.putExtra("id", 231);
                startActivity(intent);
            }
        });
        service_agreement = findViewById(R.id.service_agreement);//服务协议
        service_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ArticleDeltailActivity.class);
                intent.putExtra("id", 230);
                startActivity(intent);
            }
        });
        about_us = findViewById(R.id.about_us);//关于我们
        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ArticleDeltailActivity.class);
                intent.putExtra("id", 232);
                startActivity(intent);
            }
        });

        main_fl_title = findViewById(R.id.main_fl_title);
        main_fl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the header row and tapping the avatar both open the personal information
                // screen.
                startActivity(PersonalInformationActivity.class);
            }
        });

        is_order = findViewById(R.id.is_order);//是否开启接单
        switchButton = findViewById(R.id.switch_button);
        // Maps the new state to 1 or -1, sends it only while the flag is set, and always leaves
        // the flag true afterwards. As a result, only the one callback following a cleared flag is
        // skipped, and every later user toggle sends again.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    isOrder = 1;
                } else {
                    isOrder = -1;
                }
                //网络操作
                if (sendSwitchChange) {
                    initOpen(isOrder);
                }
                sendSwitchChange = true;
            }
        });
        setting = findViewById(R.id.setting);//退出登录
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting entry acts as logout and asks for confirmation first.
                new MessageDialog.Builder(getActivity())
                        .setTitle("温馨提示")
                        .setMessage("确定退出登录吗?")
                        // 确定按钮文本
                        .setConfirm("确认")
                        .setCancel("取消")
                        .setListener(new MessageDialog.OnListener() {

                            @Override
                            public void onConfirm(Dialog dialog) {
                                // Clears the stored login flags and key, opens MainActivity, and
                                // then finishes the hosting activity so back navigation does not
                                // return to this page.
                                kv.removeValueForKey("serviceLogin");
                                kv.removeValueForKey("userLogin");
                                kv.removeValueForKey("key");
                                Intent intent = new Intent(mActivity, MainActivity.class);
                                startActivity(intent);
                                mActivity.finish();
                                dialog.cancel();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

        order_rv = findViewById(R.id.order_rv);
        // Four columns, so the nine entries lay out as rows of 4, 4 and 1.
        GridLayoutManager order = new GridLayoutManager(getActivity(), 4);
        order_rv.setLayoutManager(order);
        MineOrderRes allOrders = new MineOrderRes();
        allOrders.setIcon(R.mipmap.chuangjian);
        allOrders.setName("全部");
        MineOrderRes signingUp = new MineOrderRes();
        signingUp.setIcon(R.mipmap.daizhifu);
        signingUp.setName("报名中");
        MineOrderRes awaitingInterview = new MineOrderRes();
        awaitingInterview.setIcon(R.mipmap.daipj);
        awaitingInterview.setName("待面试");
        MineOrderRes interviewFailed = new MineOrderRes();
        interviewFailed.setIcon(R.mipmap.daifw);
        interviewFailed.setName("面试不通过");
        MineOrderRes interviewPassed = new MineOrderRes();
        interviewPassed.setIcon(R.mipmap.ywc);
        interviewPassed.setName("面试通过");
        // The last five statuses share the same icon resource and differ only by name.
        MineOrderRes awaitingContract = new MineOrderRes();
        awaitingContract.setIcon(R.mipmap.ywc);
        awaitingContract.setName("面试通过待签约");
        MineOrderRes contractedNotStarted = new MineOrderRes();
        contractedNotStarted.setIcon(R.mipmap.ywc);
        contractedNotStarted.setName("签约未开始服务");
        MineOrderRes serviceStarted = new MineOrderRes();
        serviceStarted.setIcon(R.mipmap.ywc);
        serviceStarted.setName("签约开始服务");
        MineOrderRes serviceFinished = new MineOrderRes();
        serviceFinished.setIcon(R.mipmap.ywc);
        serviceFinished.setName("完结服务");
        // Clearing first keeps the list at nine entries if initView runs again on the same
        // instance.
        list.clear();
        list.add(allOrders);
        list.add(signingUp);
        list.add(awaitingInterview);
        list.add(interviewFailed);
        list.add(interviewPassed);
        list.add(awaitingContract);
        list.add(contractedNotStarted);
        list.add(serviceStarted);
        list.add(serviceFinished);
        adapter = new CommonRecyAdapter<MineOrderRes>(getSupportActivity(), R.layout.item_mine_order, list) {
            @Override
            protected void convert(ViewRecyHolder holder, MineOrderRes item, final int position) {
                holder.setText(R.id.name, item.getName());
                holder.setImageResource(R.id.icon_iv, item.getIcon());
                holder.setOnClickListener(R.id.ll_order, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ServiceOrderListActivity.class);
                        intent.putExtra("type", position);
                        startActivity(intent);
                    }
                });
            }
        };
        order_rv.setAdapter(adapter);

        ll_order_number = findViewById(R.id.ll_order_number);
        ll_order_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ServiceOrderListActivity.class);
                // Type 0 is the same value the first grid entry sends, so both routes open the
                // full list.
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });

        mobile = findViewById(R.id.mobile);//手机号
        // The view ids differ from the field names: workbenchCount is bound to R.id.coupons,
        // couponCount to R.id.collection and courseCount to R.id.browse.
        workbenchCount = findViewById(R.id.coupons);//工作台
        ll_workbench = findViewById(R.id.ll_workbench);//我的工作台
        ll_workbench.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WorkbenchActivity.class);
            }
        });
        ll_coupons = findViewById(R.id.ll_coupons);//优惠卷
        ll_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ServiceCouponsActivity.class);
            }
        });
        order_number = findViewById(R.id.order_number);//订单量
        couponCount = findViewById(R.id.collection);//优惠卷数
        courseCount = findViewById(R.id.browse);//课程数
        learning_courses = findViewById(R.id.learning_courses);//学习课程
        learning_courses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MyCourseActivity.class);
            }
        });
        wallet = findViewById(R.id.wallet);//钱包
        invite_friends = findViewById(R.id.invite_friends);//邀请好友
        invite_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(InviteFriendsActivity.class);
            }
        });
        invitation = findViewById(R.id.invitation);//邀请好友数
        ll_wallet = findViewById(R.id.ll_wallet);//我的钱包
        ll_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ServiceWalletActivity.class);
                // Passes the money string from userinfo unchanged, as the "walletStr" extra, and
                // needs a loaded response first.
                intent.putExtra("walletStr",res.getData().getUserinfo().getMoney());
                startActivity(intent);
            }
        });
        my_resume = findViewById(R.id.my_resume);//我的简历：成绩
        below = findViewById(R.id.below);//多少阿姨低于她
        ll_perfect_resume = findViewById(R.id.ll_perfect_resume);//完善简历
        ll_perfect_resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceMainActivity.start(getActivity(), 2);
            }
        });

        head = findViewById(R.id.head);
        // The avatar is kept square at a sixth of the screen width, with the max size set the
        // same. For example, a 1080 px wide display gives a 180 × 180 px avatar.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        ViewGroup.LayoutParams layoutParams = head.getLayoutParams();
        layoutParams.width = screenWidth / 6;
        layoutParams.height = screenWidth / 6;
        head.setLayoutParams(layoutParams);
        head.setMaxWidth(screenWidth / 6);
        head.setMaxHeight(screenWidth / 6);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(PersonalInformationActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        // Loads every value on the page in one request. It runs from the base class's data hook
        // and again from onResume when isJumpVisible is set.
        OkGo.<String>post(Authority.URL + "api/workeruser/index")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // The response can arrive after the fragment has detached. With no
                        // activity, the views and Glide cannot be used, so the body is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        LUtil.e("保姆端我的--->> " + body);
                        // res is replaced before the code check, so handlers see the new object
                        // even when the check fails. They return early only when its data is null.
                        res = GsonManager.getGson(body, ServiceMineRes.class);
                        // Views change only when both the code and is_login are 1. Otherwise they
                        // keep their previous values.
                        if (res.getCode() == 1 && res.getIs_login() == 1) {
                            //设置标题右边标签的本地文本
                            if (res.getData().getUserinfo().getIs_qd() == 1) {
                                mine.setRightTitle("已签到");
                                mine.setRightColor(Color.parseColor("#808080"));
                                mine.setEnabled(false);
                            } else {
                                mine.setRightTitle("签到");
                                mine.setRightColor(Color.WHITE);
                            }

                            mobile.setText(res.getData().getUserinfo().getMobile2());
                            // Numbers are joined with "" because setText(int) would treat the
                            // value as a string resource id.
                            workbenchCount.setText(res.getData().getWorkbench() + "");
                            order_number.setText(res.getData().getOrder_num() + "");
                            couponCount.setText(res.getData().getCoupon_num() + "");
                            courseCount.setText(res.getData().getCurriculum_num() + "");
                            wallet.setText(res.getData().getUserinfo().getMoney());
                            invitation.setText(res.getData().getUserinfo().getSon_num() + "");
                            // A negative is_order means closed. Zero or a positive value takes the
                            // open branch.
                            if (res.getData().getUserinfo().getIs_order() < 0) {
                                switchButton.setChecked(false);
                                is_order.setText("已关闭接单");
                                //开关已是该状态时不回调监听, 有动画时在动画结束才回调
                                sendSwitchChange = !switchButton.isChecked();
                            } else {
                                // Cleared first so that a callback fired during setChecked(true)
                                // sends no request. Afterwards the flag is set to the reported
                                // checked state.
                                sendSwitchChange = false;
                                switchButton.setChecked(true);
                                is_order.setText("已开启接单");
                                sendSwitchChange = switchButton.isChecked();
                            }
                            my_resume.setText("我的简历:" + res.getData().getUserinfo().getIs_resume_score() + "分");
                            // The percentage drives one of three texts. For example, 85 reads as
                            // higher than 85%, 60 reads as lower than 40% (100 − 60), and exactly
                            // 100 gives the leading text. A value above 100 leaves the previous
                            // text in place.
                            if (res.getData().getUserinfo().getIs_resume_score_lower() >= 80 && res.getData().getUserinfo().getIs_resume_score_lower() < 100) {
                                below.setText("信息完善度高于" + res.getData().getUserinfo().getIs_resume_score_lower() + "%的阿姨");
                            } else if (res.getData().getUserinfo().getIs_resume_score_lower() < 80) {
                                below.setText("信息完善度低于" + (100 - res.getData().getUserinfo().getIs_resume_score_lower()) + "%的阿姨");
                            } else if (res.getData().getUserinfo().getIs_resume_score_lower() == 100) {
                                below.setText("您的完善度领先绝大多数人");
                            }
                            //加载网络图片
                            Glide.with(getActivity()).asBitmap().load(res.getData().getUserinfo().getAvatar()).placeholder(R.mipmap.service_resume_head).error(R.mipmap.service_resume_head).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    head.setImageBitmap(resource);

                                    blurredHead = new BitmapDrawable(getResources(), BlurUtil.doBlur(resource,10,15));

                                    // The Palette is generated asynchronously. When a swatch is
                                    // missing, the passed default 0 is returned, which is fully
                                    // transparent.
                                    Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                                        @Override
                                        public void onGenerated(Palette palette) {
                                            // 获取感兴趣的当前图片上的color，如果为null，则默认覆盖为我们传入的color值。
                                            int vibrantColor = palette.getDarkVibrantColor(0);
                                            int mutedColor = palette.getLightVibrantColor(0);
                                            head.setStartColor(vibrantColor);
                                            head.setEndColor(mutedColor);
                                            // Durations are in milliseconds: a 2 s halo and a 10 s
                                            // rotation.
                                            head.setCircleDuration(2000);   //光圈效果时间
                                            head.setRotateDuration(10000);  //光线旋转时间
                                            // 5000 ms after the colors are set, the avatar's
                                            // status is switched to UNCLICKED.
                                            postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    head.setStatus(InsLoadingView.Status.UNCLICKED);
                                                }
                                            }, 5000);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        // Reloading depends on isJumpVisible, so a resume without a prior visible-while-resumed
        // hint does not refetch here.
        super.onResume();
        //如果当前页面可见，执行
        if(isJumpVisible){
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is set only when the hint says visible and the fragment is already resumed. A
        // visible hint that arrives before resume leaves it false.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()){
            //可见
            isJumpVisible = true;
        } else {
            //不可见
            isJumpVisible = false;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in from a tel: URI. It does not place
     * the call, so no call permission is needed.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

}
