/*
 * Shows a logged-in user's personal center: the profile header, counters, order-status shortcuts
 * and links to help pages, recruitment pages, support and logout. initView looks up every view and
 * wires its click handler, and initData fetches the member summary and writes it into those views,
 * so the views must be found before any response is handled. The parsed response is kept in the
 * res field, and the handlers that need server values (support phone, recruitment URLs, wallet
 * balance) do nothing until it is set. Signing in goes through the title bar's right button, and
 * onResume refetches the summary when the visibility flag says the tab was showing.
 */
package sr.com.housekeeping.userFragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qiniu.android.storage.UploadManager;
import com.qintong.library.InsLoadingView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.Dialog.MessageDialog;
import sr.com.housekeeping.MainActivity;
import sr.com.housekeeping.R;
import sr.com.housekeeping.UserMainActivity;
import sr.com.housekeeping.baseFragment.CommonLazyFragment;
import sr.com.housekeeping.bean.MineOrderRes;
import sr.com.housekeeping.bean.MineRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.serviceActivity.mine.InviteFriendsActivity;
import sr.com.housekeeping.userActivity.mine.AddActivity;
import sr.com.housekeeping.userActivity.mine.CollectionActivity;
import sr.com.housekeeping.userActivity.mine.PersonalInformationActivity;
import sr.com.housekeeping.userActivity.mine.UserCouponsActivity;
import sr.com.housekeeping.userActivity.mine.UserWalletActivity;
import sr.com.housekeeping.userActivity.mine.WebActivity;
import sr.com.housekeeping.userActivity.page.ArticleDeltailActivity;
import sr.com.housekeeping.userActivity.page.LookWhatAuntActivity;
import sr.com.housekeeping.utils.DisPlayUtils;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;
import sr.com.housekeeping.view.ProportionImageView;

/**
 * Personal-center tab for ordinary users, built on CommonLazyFragment. It relies on that base
 * class for layout inflation, findViewById, startActivity(Class), postDelayed and the mActivity
 * reference.
 */
public class UserNormalMineFragment extends CommonLazyFragment {
    /**
     * True only when the last visibility hint arrived while the fragment was already resumed.
     * setUserVisibleHint writes it and onResume reads it.
     */
    private boolean isJumpVisible = false;
    private InsLoadingView head;
    private LinearLayout main_fl_title;
    private ProportionImageView quickly_find;
    private TextView personal_information, common_problem, service_agreement, about_us, aunt_recruit, joining_trader_recruit, setting, service_telephone;
    private UploadManager uploadManager;
    private LinearLayout ll_browse, ll_collection, ll_coupons, ll_wallet, ll_service, invite_friends;
    private TextView add, mobile, coupons, service, collection, browse, wallet, invitation;
    private RecyclerView order_rv;
    private CommonRecyAdapter adapter;
    /**
     * Holds the five fixed order-status entries built in initView. The grid adapter draws from
     * this same list.
     */
    private List<MineOrderRes> list = new ArrayList<>();
    /**
     * Last parsed member/index response, null until the first successful request. Click handlers
     * test it and its data before reading any nested value, and each later response replaces it
     * whatever its code.
     */
    private MineRes res;

    public static UserNormalMineFragment newInstance() {
        return new UserNormalMineFragment();
    }

    private TitleBar mine;
    /**
     * Default MMKV store, where the login flags and the member key live. Logout removes all three
     * entries from it.
     */
    private MMKV kv = MMKV.defaultMMKV();
    private int screenWidth;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_mine_normal;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.mine;
    }

    @Override
    protected void initView() {
        mine = findViewById(R.id.mine);
        // Only the right button does anything. It sends a sign-in request, and the left and title
        // clicks are left empty.
        mine.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // Sends only the member key from Authority.key(). Unlike initData it uses
                // DialogCallback, which is built from the activity. After a successful sign-in it
                // changes the right title locally and does not refetch the summary.
                OkGo.<String>post(Authority.URL + "api/user/sign_in")
                        .params("key", Authority.key())
                        .execute(new DialogCallback(getActivity()) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LUtil.e("签到--->> " + s);
                                SaveRes signInRes = GsonManager.getGson(s, SaveRes.class);
                                // Code 1 turns the right button into a gray signed-in label. Any
                                // other code leaves the button unchanged and only toasts the
                                // server's message.
                                if (signInRes.getCode() == 1) {
                                    mine.setRightTitle("已签到");
                                    mine.setRightColor(Color.parseColor("#808080"));
                                    ToastUtils.show(signInRes.getMsg());
                                } else {
                                    ToastUtils.show(signInRes.getMsg());
                                }
                            }
                        });
            }
        });
        quickly_find = findViewById(R.id.quickly_find);
        quickly_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LookWhatAuntActivity.class);
                // Opens LookWhatAuntActivity with a fixed cId extra of 201.
                intent.putExtra("cId", 201);
                startActivity(intent);
            }
        });
        setting = findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before logging out. Cancel only closes the dialog and
                // keeps every stored value.
                new MessageDialog.Builder(getActivity())
                        .setTitle("温馨提示")
                        .setMessage("确定退出登录吗?")
                        .setConfirm("确认")
                        .setCancel("取消")
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // Clears both role login flags and the member key, then starts
                                // MainActivity. Finishing the host activity keeps Back from
                                // returning to this logged-out screen.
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
        service_telephone = findViewById(R.id.service_telephone);
        service_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first summary arrives, res is null, so the tap is ignored rather than
                // throwing. Only res and its data are checked here; getBottom_arr and getKf_phone
                // are assumed to be present.
                if (res == null || res.getData() == null) {
                    return;
                }
                new MessageDialog.Builder(getActivity())
                        .setTitle("客服电话")
                        .setMessage(res.getData().getBottom_arr().getKf_phone().getValue())
                        .setConfirm("确定")
                        .setCancel("取消")
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // Hands the same server number to callPhone, which fills the
                                // dialer. Confirm does not dismiss this dialog.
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
        common_problem = findViewById(R.id.common_problem);
        common_problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three help entries differ only in the article id extra given to
                // ArticleDeltailActivity: 231 here, 230 for the service agreement and 232 for
                // about us.
                Intent intent = new Intent(getActivity(), ArticleDeltailActivity.class);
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
        aunt_recruit = findViewById(R.id.aunt_recruit);
        aunt_recruit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // The recruitment URL comes from the server's bottom_arr, with a fixed page title.
                // The merchant entry below does the same with getJmszm.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", res.getData().getBottom_arr().getAyzm().getValue());
                intent.putExtra("title", "阿姨招募");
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
                intent.putExtra("url", res.getData().getBottom_arr().getJmszm().getValue());
                intent.putExtra("title", "加盟商招募");
                startActivity(intent);
            }
        });

        ll_coupons = findViewById(R.id.ll_coupons);
        ll_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UserCouponsActivity.class);
            }
        });

        add = findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddActivity.class);
            }
        });
        order_rv = findViewById(R.id.order_rv);
        // Four columns for five entries, so the first row holds four statuses and the fifth,
        // completed, wraps alone onto a second row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        order_rv.setLayoutManager(gridLayoutManager);
        MineOrderRes createdEntry = new MineOrderRes();
        createdEntry.setIcon(R.mipmap.chuangjian);
        createdEntry.setName("已创建");

        MineOrderRes toPayEntry = new MineOrderRes();
        toPayEntry.setIcon(R.mipmap.daizhifu);
        toPayEntry.setName("待支付");

        MineOrderRes toReviewEntry = new MineOrderRes();
        toReviewEntry.setIcon(R.mipmap.daipj);
        toReviewEntry.setName("待评价");

        MineOrderRes toServeEntry = new MineOrderRes();
        toServeEntry.setIcon(R.mipmap.daifw);
        toServeEntry.setName("待服务");

        MineOrderRes completedEntry = new MineOrderRes();
        completedEntry.setIcon(R.mipmap.ywc);
        completedEntry.setName("已完成");
        // The order of insertion is the order shown in the grid, left to right then top to bottom.
        list.add(createdEntry);
        list.add(toPayEntry);
        list.add(toReviewEntry);
        list.add(toServeEntry);
        list.add(completedEntry);
        // Every cell gets the same click handler. Whichever status is tapped, UserMainActivity is
        // started with 2, and the item and position are not passed on.
        adapter = new CommonRecyAdapter<MineOrderRes>(getSupportActivity(), R.layout.item_mine_order, list) {
            @Override
            protected void convert(ViewRecyHolder holder, MineOrderRes item, int position) {
                holder.setText(R.id.name, item.getName());
                holder.setImageResource(R.id.icon_iv, item.getIcon());
                holder.setOnClickListener(R.id.ll_order, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserMainActivity.start(getActivity(), 2);
                    }
                });
            }
        };
        order_rv.setAdapter(adapter);

        mobile = findViewById(R.id.mobile);

        coupons = findViewById(R.id.coupons);

        service = findViewById(R.id.service);

        collection = findViewById(R.id.collection);
        ll_service = findViewById(R.id.ll_service);
        ll_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One CollectionActivity serves three rows, told apart by the type extra: 0 from
                // the service row, 1 from the collection row and 2 from the browse row.
                Intent intent = new Intent(getActivity(), CollectionActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        ll_collection = findViewById(R.id.ll_collection);
        ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CollectionActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        ll_browse = findViewById(R.id.ll_browse);
        ll_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CollectionActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        browse = findViewById(R.id.browse);

        wallet = findViewById(R.id.wallet);
        ll_wallet = findViewById(R.id.ll_wallet);
        ll_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallet opens only after a summary has loaded. The balance is passed as the
                // same money string that initData puts in the wallet counter.
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), UserWalletActivity.class);
                intent.putExtra("walletStr", res.getData().getUserinfo().getMoney());
                startActivity(intent);
            }
        });
        invitation = findViewById(R.id.invitation);
        invite_friends = findViewById(R.id.invite_friends);

        invite_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(InviteFriendsActivity.class);
            }
        });

        // The header area and the avatar below both open PersonalInformationActivity.
        main_fl_title = findViewById(R.id.main_fl_title);
        main_fl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PersonalInformationActivity.class);
            }
        });
        head = findViewById(R.id.head);

        // Makes the avatar square, one fifth of the screen width on each side. On a
        // 1080-pixel-wide screen that is 216 × 216.
        ViewGroup.LayoutParams vp = head.getLayoutParams();//需要用到它的LayoutParams
        vp.width = DisPlayUtils.getScreenWidth(mActivity) / 5;
        vp.height = DisPlayUtils.getScreenWidth(mActivity) / 5;
        head.setLayoutParams(vp);

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PersonalInformationActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        // Posts the version number, device type and member key. A plain StringCallback is used, so
        // unlike sign-in no dialog is tied to this request.
        OkGo.<String>post(Authority.URL + "api/member/index")
                .params("version_no", Authority.VERSION_NO)//版本号
                .params("equipment_type", Authority.EQUIPMENT_TYPE)//设备类型
                .params("key", Authority.key())//会员key
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The response can arrive after the fragment has left its activity.
                        // Glide.with(getActivity()) below needs a live activity, so the response
                        // is dropped in that case.
                        if (getActivity() == null) {
                            return;
                        }
                        LUtil.e("个人中心---->> " + s);
                        Gson gson = GsonFactory.getSingletonGson();
                        res = gson.fromJson(s, MineRes.class);
                        // Views are filled only when both the code and is_login equal 1. Otherwise
                        // they keep whatever the previous response set, even though res has
                        // already been replaced.
                        if (res.getCode() == 1) {
                            if (res.getIs_login() == 1) {
                                // An is_qd of 1 gives the gray signed-in label and disables the
                                // title bar view. Any other value restores the white sign-in
                                // label, and this branch never sets enabled back.
                                if (res.getData().getUserinfo().getIs_qd() == 1) {
                                    mine.setRightTitle("已签到");
                                    mine.setRightColor(Color.parseColor("#808080"));
                                    mine.setEnabled(false);
                                } else {
                                    mine.setRightTitle("签到");
                                    mine.setRightColor(Color.WHITE);
                                }

                                mobile.setText(res.getData().getUserinfo().getUsername2());
                                // Each count goes through String.valueOf so setText receives text.
                                // If these getters return int, passing one directly to setText
                                // would be read as a string resource id.
                                coupons.setText(String.valueOf(res.getData().getCoupon()));
                                service.setText(String.valueOf(res.getData().getOw_num()));
                                collection.setText(String.valueOf(res.getData().getCollect_num()));
                                browse.setText(String.valueOf(res.getData().getBrowse_num()));
                                // Money and the display name are already text and are set as
                                // returned.
                                wallet.setText(res.getData().getUserinfo().getMoney());
                                invitation.setText(String.valueOf(res.getData().getUserinfo().getSon_num()));
                                // Loads into a SimpleTarget instead of straight into the view so
                                // the decoded Bitmap can also be handed to Palette. The
                                // placeholder shows while loading and the same image replaces a
                                // failed load; on failure onResourceReady is not called, so the
                                // gradient and status below are not set.
                                Glide.with(getActivity()).asBitmap().load(res.getData().getUserinfo().getAvatar())
                                        .placeholder(R.mipmap.boss_avatar_7)
                                        .error(R.mipmap.boss_avatar_7)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                head.setImageBitmap(resource);
                                                //获取图片的主题色彩
                                                Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                                                    @Override
                                                    public void onGenerated(Palette palette) {
                                                        // Palette returns the given default, 0 (fully
                                                        // transparent), when the image has no matching
                                                        // swatch. An avatar without vibrant colors therefore
                                                        // gets a transparent gradient end.
                                                        int colorDark=palette.getDarkVibrantColor(0);
                                                        int colorLight=palette.getLightVibrantColor(0);
                                                        //设置渐变色
                                                        head.setStartColor(colorDark);
                                                        head.setEndColor(colorLight);
                                                        // Durations are in milliseconds: a 2-second circle
                                                        // animation and a 10-second rotation.
                                                        head.setCircleDuration(2000);
                                                        head.setRotateDuration(10000);
                                                        //延时5000毫秒后设为未点击状态
                                                        postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                head.setStatus(InsLoadingView.Status.UNCLICKED);
                                                            }
                                                        },5000);
                                                    }
                                                });
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches only when the visibility flag is set. For example, leaving this visible tab
        // for PersonalInformationActivity and coming back calls onResume with the flag still true,
        // which refreshes the counters and the avatar.
        if (isJumpVisible) {
            initData();
        }
    }

    /**
     * 记录是否对用户可见且已恢复，onResume时据此决定是否刷新数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the fragment is resumed leaves the flag false, so the next
        // onResume does not fetch. A hint of false always clears the flag.
        if (isVisibleToUser && isResumed()) {
            isJumpVisible = true;
        } else {
            isJumpVisible = false;
        }
    }

    public void callPhone(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so it needs no call permission. For a value such as 4001234567 the data Uri becomes
        // tel:4001234567.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

}
