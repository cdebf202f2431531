/*
 * Shows the caregiver-side "mine" profile screen, with its header, counters, order-status grid,
 * order-taking switch, shortcuts and logout. initView binds every view and listener once. initData
 * posts the user key to the profile endpoint, then fills the views and the avatar header from the
 * parsed ServiceMineRes, or clears the stored login and opens LoginActivity. The order-taking
 * switch and initOpen share the sendSwitchChange flag, so switch changes made by code send no
 * request. onResume reloads data only when setUserVisibleHint saw the fragment become visible
 * while it was already resumed.
 */
package sr.com.housekeeping.serviceFragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.barlibrary.ImmersionBar;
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
import sr.com.housekeeping.LoginActivity;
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
import sr.com.housekeeping.userActivity.page.ArticleDeltailActivity;
import sr.com.housekeeping.utils.BlurUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class ServiceMineFragment extends CommonLazyFragment {


    /**
     * Default MMKV store holding the login keys that logout and a failed profile load remove.
     */
    private MMKV kv = MMKV.defaultMMKV();
    private LinearLayout ll_perfect_resume, ll_workbench, ll_coupons, ll_wallet, invite_friends, learning_courses, ll_order_number;
    private TextView sign_in, contact_facade, service_telephone, common_problem, service_agreement, about_us, setting, is_order, workbenchCount, courseCount, couponCount, wallet, order_number, invitation,
            my_resume, below;
    private AppCompatTextView mobile, title;
    private SwitchButton switchButton;
    private RelativeLayout main_fl_title;
    private Toolbar toolbar;
    private UploadManager uploadManager;
    /**
     * Last value sent to the switch endpoint: 1 when checked, -1 when unchecked.
     */
    private int isOrder;
    /**
     * sendSwitchChange gates whether the next switch callback posts to the server; isJumpVisible
     * asks onResume to reload the profile.
     */
    private boolean sendSwitchChange, isJumpVisible = false;
    private RecyclerView order_rv;
    /**
     * Fixed entries for the order-status grid; the adapter's item position doubles as the order
     * type sent to the order list.
     */
    private List<MineOrderRes> list = new ArrayList<>();
    private CommonRecyAdapter adapter;

    /**
     * Last parsed profile response; null until initData succeeds, so click handlers that read it
     * return early before then.
     */
    private ServiceMineRes res;

    //头部折叠
    private AppBarLayout mAblBar;
    private CollapsingToolbarLayout ct;
    private InsLoadingView head;
    private int screenWidth;
    /**
     * Blurred copy of the avatar, built when Glide delivers the bitmap and applied as the app bar
     * background on each offset change.
     */
    private BitmapDrawable blurredHead;


    public static ServiceMineFragment newInstance() {
        return new ServiceMineFragment();
    }


    @Override
    protected void initView() {
        sign_in = findViewById(R.id.sign_in);
        sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the stored key to the sign-in endpoint; DialogCallback ties the request to
                // the host activity, and either result code only toasts the server message.
                OkGo.<String>post(Authority.URL + "api/user/sign_in")
                        .params("key", Authority.key())
                        .execute(new DialogCallback(getActivity()) {
                            @Override
                            public void onSuccess(String data, Call call, Response response) {
                                LUtil.e("签到--->> " + data);
                                SaveRes saveRes = GsonManager.getGson(data, SaveRes.class);
                                if (saveRes.getCode() == 1) {
                                    ToastUtils.show(saveRes.getMsg());
                                } else {
                                    ToastUtils.show(saveRes.getMsg());
                                }
                            }
                        });
            }
        });
        contact_facade = findViewById(R.id.contact_facade);
        contact_facade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact list comes from the profile response, so nothing opens before
                // initData has stored res.
                if (res == null) {
                    return;
                }
                new ContactDialog.Builder(getActivity())
                        .setAutoDismiss(true)
                        .setList(res.getData().getStro())
                        .setListener(new ContactDialog.OnListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        service_telephone = findViewById(R.id.service_telephone);
        service_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null) {
                    return;
                }
                // Reads the service phone from the profile response and hands it to callPhone,
                // which only opens the dialer.
                callPhone(res.getData().getBottom_arr().getKf_phone().getValue());
            }
        });
        common_problem = findViewById(R.id.common_problem);
        common_problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ArticleDeltailActivity.class);
                // Each help entry opens the same article screen and differs only in the article id
                // passed as the "id" extra.
                intent.putExtra("id", 231);
                startActivity(intent);
            }
        });
        service_agreement = findViewById(R.id.service_agreement);
        service_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ArticleDeltailActivity.class);
                intent.putExtra("id", 230);
                startActivity(intent);
            }
        });
        about_us = findViewById(R.id.about_us);
        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ArticleDeltailActivity.class);
                intent.putExtra("id", 232);
                startActivity(intent);
            }
        });

        main_fl_title = findViewById(R.id.main_fl_title);
        main_fl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PersonalInformationActivity.class);
            }
        });


        is_order = findViewById(R.id.is_order);
        switchButton = findViewById(R.id.switch_button);
        // Every callback stores the new state as 1 or -1 but posts it only if sendSwitchChange was
        // true. It then sets the flag to true, so a callback caused by code uses the flag set
        // beforehand, and later user taps are always sent.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {   // 根据值处理业务逻辑
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    isOrder = 1;
                } else {
                    isOrder = -1;
                }
                if (sendSwitchChange) {
                    initOpen(isOrder);
                }
                sendSwitchChange = true;
            }
        });

        setting = findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
                //设置对话框标题
                builder.setTitle("温馨提示");
                //设置对话框内容
                builder.setMessage("确定退出登录吗?");
                builder.setConfirm("确认");
                builder.setCancel("取消");
                builder.setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(Dialog dialog) {

                        // Logout removes the same three keys that a failed profile load removes,
                        // then replaces the host activity with LoginActivity.
                        kv.removeValueForKey("serviceLogin");
                        kv.removeValueForKey("userLogin");
                        kv.removeValueForKey("key");

                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        startActivity(intent);
                        mActivity.finish();
                        dialog.cancel();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.cancel();
                    }
                });

                builder.show(); //显示出对话框
            }
        });


        order_rv = findViewById(R.id.order_rv);
        // Four columns, so the nine entries below wrap into three rows.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        order_rv.setLayoutManager(manager);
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
        // Clearing first keeps the grid at nine entries if initView runs again on the same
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
            protected void convert(ViewRecyHolder holder, final MineOrderRes item, final int position) {
                holder.setText(R.id.name, item.getName());
                holder.setImageResource(R.id.icon_iv, item.getIcon());
                holder.setOnClickListener(R.id.ll_order, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ServiceOrderListActivity.class);
                        // The adapter position (0 to 8) is sent as "type", so the order of the
                        // list.add calls above decides which list each tile opens.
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
                // Type 0 is the same as the first grid tile, the full order list.
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });

        mobile = findViewById(R.id.mobile);
        workbenchCount = findViewById(R.id.coupons);
        ll_workbench = findViewById(R.id.ll_workbench);
        ll_workbench.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WorkbenchActivity.class);
            }
        });
        ll_coupons = findViewById(R.id.ll_coupons);
        ll_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ServiceCouponsActivity.class);
            }
        });

        order_number = findViewById(R.id.order_number);
        couponCount = findViewById(R.id.collection);
        courseCount = findViewById(R.id.browse);
        learning_courses = findViewById(R.id.learning_courses);
        learning_courses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyCourseActivity.class);
            }
        });

        wallet = findViewById(R.id.wallet);
        invite_friends = findViewById(R.id.invite_friends);
        invite_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(InviteFriendsActivity.class);
            }
        });

        invitation = findViewById(R.id.invitation);
        ll_wallet = findViewById(R.id.ll_wallet);
        ll_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ServiceWalletActivity.class);
                // The wallet screen gets the balance string from the last profile response, not a
                // fresh request.
                intent.putExtra("walletStr", res.getData().getUserinfo().getMoney());
                startActivity(intent);
            }
        });

        my_resume = findViewById(R.id.my_resume);
        below = findViewById(R.id.below);
        ll_perfect_resume = findViewById(R.id.ll_perfect_resume);
        ll_perfect_resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks ServiceMainActivity to show its page with index 2 instead of starting a
                // separate resume activity.
                ServiceMainActivity.start(getActivity(), 2);
            }
        });


        toolbar = findViewById(R.id.toolbar);
        //为标题栏适配状态栏
        ImmersionBar.setTitleBar(getActivity(), toolbar);


        mAblBar = findViewById(R.id.main_abl_app_bar);
        title = findViewById(R.id.main_tv_toolbar_title);
        ct = findViewById(R.id.ct);
        head = findViewById(R.id.head);

        // The avatar is sized to one sixth of the screen width; on a 1080 px wide display it
        // becomes 180 by 180 px.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        ViewGroup.LayoutParams lp = head.getLayoutParams();
        lp.width = screenWidth / 6;
        lp.height = screenWidth / 6;
        head.setLayoutParams(lp);
        head.setMaxWidth(screenWidth / 6);
        head.setMaxHeight(screenWidth / 6);

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PersonalInformationActivity.class);
            }
        });

        // Fades the toolbar out over the first half of the collapse and back in over the second
        // half. With a total scroll range of 400, half is 200. Offset 0 gives alpha 1, offset 100
        // gives 1 - 100/200 = 0.5, offset 200 gives 0, offset 300 gives (300 - 200)/200 = 0.5, and
        // full collapse at 400 gives 1.
        mAblBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Sets the blurred avatar on every offset change; before the avatar has loaded
                // blurredHead is still null.
                appBarLayout.setBackground(blurredHead);
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                int halfScrollRange = totalScrollRange / 2;
                // AppBarLayout reports the offset as zero or negative while collapsing, so the
                // absolute value gives the distance scrolled.
                verticalOffset = Math.abs(verticalOffset);

                float progress = 1.0f;
                if (verticalOffset < halfScrollRange) {
                    progress -= (float) verticalOffset / halfScrollRange; // 由快到慢逐渐变透明
                } else {
                    progress = (float) (verticalOffset - halfScrollRange) / halfScrollRange; // 由快到慢逐渐变实
                }
                toolbar.setAlpha(progress); // 改变透明度,从而实现渐变


            }
        });
    }

    /**
     * Posts the chosen state (1 or -1) with the user key. On code 1 it toasts the reply, and it
     * updates the status label only when the message exactly matches one of the two known texts.
     * On any other code the switch is set back to the opposite of what was sent.
     */
    private void initOpen(int isOrder) {
        OkGo.<String>post(Authority.URL + "api/workerindex/single_switch")
                .params("key", Authority.key())
                .params("switch", isOrder)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        LUtil.e("是否开启接单--->> " + data);
                        SaveRes saveRes = GsonManager.getGson(data, SaveRes.class);

                        if (saveRes.getCode() == 1) {
                            ToastUtils.show(saveRes.getMsg());
                            if (saveRes.getMsg().equals("关闭接单成功")) {
                                is_order.setText("已关闭接单");
                            } else if (saveRes.getMsg().equals("开启成功")) {
                                is_order.setText("已开启接单");
                            }
                        } else {
                            //开关回到请求前的状态, 有动画时监听在动画结束才回调, 那次回调不发请求
                            switchButton.setChecked(isOrder < 0);
                            // The flag comes from whether the switch already reports the restored
                            // state, and the listener reads it when the restore callback arrives.
                            sendSwitchChange = switchButton.isChecked() == (isOrder < 0);
                            ToastUtils.show(saveRes.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // Loads the profile with the stored key. Views are filled only when both code and is_login
        // equal 1; any other answer is treated as a lost session.
        OkGo.<String>post(Authority.URL + "api/workeruser/index")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        // Skips the whole response if the fragment is no longer attached, since
                        // getActivity, getResources and mActivity are used below.
                        if (getActivity() == null) {
                            return;
                        }
                        LUtil.e("保姆端我的--->> " + data);
                        res = GsonManager.getGson(data, ServiceMineRes.class);

                        if (res.getCode() == 1 && res.getIs_login() == 1) {
                            mobile.setText(res.getData().getUserinfo().getMobile2());
                            // Counters are joined with an empty string to turn the numbers into
                            // text, because an int passed to setText would be read as a resource
                            // id.
                            workbenchCount.setText(res.getData().getWorkbench() + "");
                            order_number.setText(res.getData().getOrder_num() + "");
                            couponCount.setText(res.getData().getCoupon_num() + "");
                            courseCount.setText(res.getData().getCurriculum_num() + "");
                            wallet.setText(res.getData().getUserinfo().getMoney());
                            invitation.setText(res.getData().getUserinfo().getSon_num() + "");

                            // Any negative is_order counts as closed; zero and positive count as
                            // open. The flag is set on both sides of setChecked so the callback
                            // this triggers does not post the state the server just reported.
                            if (res.getData().getUserinfo().getIs_order() < 0) {
                                switchButton.setChecked(false);
                                is_order.setText("已关闭接单");
                                //开关已是该状态时不回调监听, 有动画时在动画结束才回调
                                sendSwitchChange = !switchButton.isChecked();
                            } else {
                                sendSwitchChange = false;
                                switchButton.setChecked(true);
                                is_order.setText("已开启接单");
                                sendSwitchChange = switchButton.isChecked();
                            }


                            my_resume.setText("我的简历:" + res.getData().getUserinfo().getIs_resume_score() + "分");
                            // Scores from 80 to 99 show "higher than N%", scores below 80 show
                            // "lower than 100 - N%" (70 shows 30%), exactly 100 shows the leading
                            // message, and any value above 100 leaves the label unchanged.
                            if (res.getData().getUserinfo().getIs_resume_score_lower() >= 80 && res.getData().getUserinfo().getIs_resume_score_lower() < 100) {
                                below.setText("信息完善度高于" + res.getData().getUserinfo().getIs_resume_score_lower() + "%的阿姨");
                            } else if (res.getData().getUserinfo().getIs_resume_score_lower() < 80) {
                                below.setText("信息完善度低于" + (100 - res.getData().getUserinfo().getIs_resume_score_lower()) + "%的阿姨");
                            } else if (res.getData().getUserinfo().getIs_resume_score_lower() == 100) {
                                below.setText("您的完善度领先绝大多数人");
                            }


                            // Loads the avatar as a Bitmap so it can be blurred and scanned for
                            // colors; the default head image is shown while loading and on error.
                            Glide.with(getActivity())
                                    .asBitmap()   //强制Glide返回一个Bitmap对象
                                    .load(res.getData().getUserinfo().getAvatar())
                                    .placeholder(R.mipmap.service_resume_head)
                                    .error(R.mipmap.service_resume_head)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                                            head.setImageBitmap(bitmap);
                                            // Blurs the avatar with BlurUtil (arguments 10 and 15)
                                            // and keeps the result for the app bar listener.
                                            blurredHead = new BitmapDrawable(getResources(), BlurUtil.doBlur(bitmap, 10, 15));
                                            // Palette works in the background and calls
                                            // onGenerated later with the extracted swatches.
                                            Palette.from(bitmap)
                                                    .generate(new Palette.PaletteAsyncListener() {
                                                        public void onGenerated(Palette palette) {
                                                            int darkColor = palette.getDarkVibrantColor(0x000000);
                                                            // Both colors fall back to 0 when the palette finds
                                                            // no matching swatch.
                                                            int lightColor = palette.getLightVibrantColor(0);
                                                            //深颜色设置在波浪的起始颜色，浅颜色设置在波浪的结束颜色即可实现一种渐变颜色的波浪转圈动画
                                                            head.setStartColor(darkColor);
                                                            head.setEndColor(lightColor);
                                                            // Durations are in milliseconds: 2 s for the circle
                                                            // animation and 10 s per rotation.
                                                            head.setCircleDuration(2000);
                                                            head.setRotateDuration(10 * 1000);
                                                        }
                                                    });
                                        }
                                    });


                        } else {
                            // Shows the server message, then handles the lost session the same way
                            // as a confirmed logout.
                            ToastUtils.show(res.getMsg());

                            kv.removeValueForKey("serviceLogin");
                            kv.removeValueForKey("userLogin");
                            kv.removeValueForKey("key");

                            Intent intent = new Intent(mActivity, LoginActivity.class);
                            startActivity(intent);
                            mActivity.finish();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set in setUserVisibleHint; this reload covers coming back to the resumed
        // fragment, for example after one of the screens opened from here is closed.
        if (isJumpVisible) { //判断是否重新加载数据
            initData();
        }
    }

    /**
     * 可见且已处于resume状态时，标记在onResume中重新加载数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions must hold. A hint that arrives before the fragment is resumed, or any
        // false hint, clears the flag, so a later onResume does not reload.
        if (isVisibleToUser && isResumed()) {
            isJumpVisible = true;
        } else {
            isJumpVisible = false;
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_mine;
    }

    @Override
    protected int getTitleBarId() {
        // Returns 0 because this screen lays out its own toolbar inside the collapsing app bar.
        return 0;
    }

    public void callPhone(String phone) {
        // ACTION_DIAL only pre-fills the dialer with the "tel:" URI, so the user must still start
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

}
