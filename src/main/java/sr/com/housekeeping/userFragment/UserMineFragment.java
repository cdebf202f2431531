/*
 * Builds the user's personal-centre screen. initView wires the views: account actions, a fixed
 * grid of order-status shortcuts, a collapsing header with a round avatar, and links to coupons,
 * wallet, collections and articles. initData posts to the member index endpoint and keeps the
 * parsed MineRes in a field. The counters and avatar are filled from that response, and several
 * click handlers read their phone number, URLs or balance from it. When the avatar bitmap arrives,
 * it becomes a blurred app-bar background and supplies Palette colours for the loading ring. An
 * invalid or logged-out response clears the stored login keys and sends the user to LoginActivity.
 */
package sr.com.housekeeping.userFragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.graphics.Palette;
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
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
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
import sr.com.housekeeping.LoginActivity;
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
import sr.com.housekeeping.utils.BlurUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class UserMineFragment extends CommonLazyFragment {

    /**
     * Set by setUserVisibleHint and read in onResume. It is true only if the fragment was marked
     * visible while already resumed, and only then does a later resume reload the member data.
     */
    private boolean isJumpVisible = false;
    private TextView sign_in;
    private TextView mobile;
    private TextView coupons;
    private TextView collection;
    private TextView invitation;
    private TextView browse;
    private TextView wallet;
    private TextView service;
    private TextView setting;
    private TextView service_telephone;
    private TextView common_problem;
    private TextView about_us;
    private TextView service_agreement;
    private TextView aunt_recruit;
    private TextView joining_trader_recruit;
    private TextView add;
    private TextView title;
    private RecyclerView order_rv;
    private CommonRecyAdapter adapter;
    /**
     * Order-status entries shown in the grid; initView fills it with five fixed entries.
     */
    private List<MineOrderRes> list = new ArrayList();
    /**
     * Default MMKV store holding the login flags and the request key; both logout paths remove the
     * same three entries from it.
     */
    private MMKV kv = MMKV.defaultMMKV();
    /**
     * Last parsed member response, null until initData's callback runs. The phone, recruit and
     * wallet handlers return early while it or its data is null.
     */
    private MineRes res;
    private UploadManager uploadManager;
    private LinearLayout ll_coupons;
    private LinearLayout ll_service;
    private LinearLayout ll_collection;
    private LinearLayout ll_browse;
    private LinearLayout ll_wallet;
    private LinearLayout invite_friends;
    private Toolbar toolbar;
    private AppBarLayout mAblBar;
    /**
     * Blurred copy of the avatar, built in the Glide callback and applied to the app bar on every
     * offset change; it stays null until an avatar bitmap has been delivered.
     */
    private BitmapDrawable blurredBackground;
    private RelativeLayout main_fl_title;
    private CollapsingToolbarLayout ct;
    private InsLoadingView head;
    /**
     * Display width in pixels, captured in initView to size the avatar as one sixth of the screen.
     */
    private int screenWidth;


    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static UserMineFragment newInstance() {
        return new UserMineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_mine;
    }

    @Override
    protected int getTitleBarId() {
        // No title bar id is supplied here; the toolbar is instead fitted under the status bar
        // through ImmersionBar in initView.
        return 0;
    }

    /**
     * Looks up every view and attaches its listener, builds the order grid, sizes the avatar and
     * installs the app-bar fade. Nothing here depends on the network; data arrives later through
     * initData.
     */
    @Override
    protected void initView() {
        sign_in = findViewById(R.id.sign_in);
        sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in sends only the stored key and uses DialogCallback, which takes the
                // activity for its dialog, so the request is tied to the host activity.
                OkGo.<String>post(Authority.URL + "api/user/sign_in")
                        .params("key", Authority.key())
                        .execute(new DialogCallback(getActivity()) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LUtil.e("签到--->> "+s);
                                SaveRes save = GsonManager.getGson(s,SaveRes.class);
                                // Both branches toast the server message, so success and failure
                                // look the same apart from the text.
                                if (save.getCode() == 1) {
                                    ToastUtils.show(save.getMsg());
                                } else {
                                    ToastUtils.show(save.getMsg());
                                }
                            }
                        });
            }
        });
        setting = findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout asks for confirmation first; nothing is cleared unless the user confirms.
                new MessageDialog.Builder(getActivity())
                        .setTitle("温馨提示")
                        .setMessage("确定退出登录吗?")
                        // 确定按钮文本
                        .setConfirm("确认")
                        .setCancel("取消")
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // Removes both role flags and the request key, so neither login
                                // state survives into the login screen.
                                kv.removeValueForKey("serviceLogin");
                                kv.removeValueForKey("userLogin");
                                kv.removeValueForKey("key");
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                                // Finishing the host activity removes the logged-in screen from
                                // the back stack, so Back from the login screen does not return
                                // here.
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
                // The phone number comes from the last member response, so the tap does nothing
                // until initData has stored one with data.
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
                                // Confirming passes the same number to callPhone, which opens the
                                // dialer pre-filled rather than placing the call.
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
                Intent intent = new Intent(getActivity(), ArticleDeltailActivity.class);
                // This entry, service agreement and about us all open ArticleDeltailActivity and
                // differ only in the fixed id extra.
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
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The recruit page URL comes from the member response's bottom_arr; the next
                // handler does the same with a different entry and title.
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
        // Four columns for five entries gives two rows: four items in the first and the last entry
        // alone in the second.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        order_rv.setLayoutManager(layoutManager);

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
        // Insertion order is the display order in the grid.
        list.add(createdEntry);
        list.add(toPayEntry);
        list.add(toReviewEntry);
        list.add(toServeEntry);
        list.add(completedEntry);
        adapter = new CommonRecyAdapter<MineOrderRes>(getSupportActivity(), R.layout.item_mine_order, list) {
            @Override
            protected void convert(ViewRecyHolder holder, MineOrderRes mineOrderRes, int position) {
                holder.setText(R.id.name, mineOrderRes.getName());
                holder.setImageResource(R.id.icon_iv, mineOrderRes.getIcon());
                holder.setOnClickListener(R.id.ll_order, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every entry opens the same UserMainActivity target with index 2,
                        // whichever position was tapped; the entry itself is not passed.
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
                Intent intent = new Intent(getActivity(), CollectionActivity.class);
                // Service, collection and browse all open CollectionActivity, told apart only by
                // type 0, 1 and 2.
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
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), UserWalletActivity.class);
                // The balance is passed as the same string shown in the wallet counter, read from
                // the member response.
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

        //status bar以及toolbar的支持
        toolbar = findViewById(R.id.toolbar);
        // Lets ImmersionBar adjust the toolbar for the status bar, so the collapsing header can
        // draw behind it.
        ImmersionBar.setTitleBar(getActivity(), toolbar);
        mAblBar = findViewById(R.id.main_abl_app_bar);
        title = findViewById(R.id.main_tv_toolbar_title);
        main_fl_title = findViewById(R.id.main_fl_title);
        main_fl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PersonalInformationActivity.class);
            }
        });
        ct = findViewById(R.id.ct);
        head = findViewById(R.id.head);
        //获取屏幕宽度
        DisplayMetrics metrics = new DisplayMetrics();
        // Width comes from the default display metrics; on a 1080-pixel-wide screen the avatar
        // becomes 1080 / 6 = 180 pixels square.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        ViewGroup.LayoutParams lp = head.getLayoutParams();
        lp.width = screenWidth / 6;
        lp.height = screenWidth / 6;
        head.setLayoutParams(lp);
        // Max width and height are capped at the same value so the view cannot grow past the
        // computed square.
        head.setMaxWidth(screenWidth / 6);
        head.setMaxHeight(screenWidth / 6);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PersonalInformationActivity.class);
            }
        });


        // 顶部透明渐变
        mAblBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Reapplies the blurred avatar each time the offset changes, so a background
                // produced after a later avatar load takes effect on the next scroll.
                appBarLayout.setBackground(blurredBackground);
                float alpha;
                // The fade is split at half of the total scroll range. With a range of 400,
                // halfRange is 200.
                int halfRange = appBarLayout.getTotalScrollRange() / 2;   //AppBarLayout进行折叠后，剩余高度一半的长度用来过渡
                int curOffset = Math.abs(verticalOffset); //AppBar滚动高度
                // In the first half the title reads 家政 and alpha falls linearly. With halfRange
                // 200 and an offset of -100, curOffset is 100 and alpha is 1 - 100/200 = 0.5.
                if (curOffset < halfRange) {
                    title.setText("家政");
                    alpha = 1 - (float) curOffset / halfRange;
                } else {
                    title.setText("个人中心");
                    // In the second half the title reads 个人中心 and alpha rises again. An offset of
                    // -300 gives (300 - 200) / 200 = 0.5, and full collapse at 400 gives 1.
                    alpha = (float) (curOffset - halfRange) / (halfRange);
                }
                // The toolbar is therefore opaque when fully expanded, invisible at the midpoint
                // and opaque again when fully collapsed.
                toolbar.setAlpha(alpha);
            }
        });
    }

    /**
     * Called by the lazy base fragment and again from onResume when isJumpVisible is set. Each
     * call replaces res and redraws the counters and avatar.
     */
    @Override
    protected void initData() {
        // Sends the app version, the device type and the stored key; the key identifies the
        // logged-in user to the member endpoint.
        OkGo.<String>post(Authority.URL + "api/member/index")
                .params("version_no",Authority.VERSION_NO)
                .params("equipment_type", Authority.EQUIPMENT_TYPE)
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The response can arrive after the fragment has left its activity, and
                        // the Glide call and login redirect below need one, so the callback stops
                        // there.
                        if (getActivity() == null) {
                            return;
                        }
                        LUtil.e("个人中心---->> " + s);
                        Gson gson = GsonFactory.getSingletonGson();
                        // Parses with the shared singleton Gson from GsonFactory and keeps the
                        // result in res before the code check, so the click handlers see this
                        // response either way.
                        res = gson.fromJson(s, MineRes.class);
                        // Both the request code and the login flag must equal 1; any other
                        // combination is treated as a lost session.
                        if (res.getCode() == 1 && res.getIs_login() == 1) {
                            mobile.setText(res.getData().getUserinfo().getUsername2());
                            coupons.setText(String.valueOf(res.getData().getCoupon()));
                            service.setText(String.valueOf(res.getData().getOw_num()));
                            collection.setText(String.valueOf(res.getData().getCollect_num()));
                            browse.setText(String.valueOf(res.getData().getBrowse_num()));
                            wallet.setText(res.getData().getUserinfo().getMoney());
                            invitation.setText(String.valueOf(res.getData().getUserinfo().getSon_num()));
                            // Loads the avatar as a Bitmap and uses the boss_avatar_7 drawable
                            // while loading and on error. The SimpleTarget receives the bitmap
                            // directly instead of binding it to an ImageView.
                            Glide.with(getActivity()).asBitmap().load(res.getData().getUserinfo().getAvatar()).placeholder(R.mipmap.boss_avatar_7)
                                    .error(R.mipmap.boss_avatar_7).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    head.setImageBitmap(bitmap);
                                    //模糊后的bitmap
                                    blurredBackground = new BitmapDrawable(getResources(), BlurUtil.doBlur(bitmap, 10, 15));
                                    // Palette runs asynchronously, so the ring colours are set
                                    // after the avatar image is already shown.
                                    Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                        @Override
                                        public void onGenerated(Palette palette) {
                                            //暗的活力颜色
                                            int startColor = palette.getDarkVibrantColor(0);
                                            //浅的活力颜色
                                            int endColor = palette.getLightVibrantColor(0);
                                            // Dark and light vibrant swatches fall back to 0 when
                                            // Palette finds none. The ring then takes a two-second
                                            // circle duration and a ten-second rotation.
                                            head.setStartColor(startColor);
                                            head.setEndColor(endColor);
                                            head.setCircleDuration(2 * 1000);
                                            head.setRotateDuration(10 * 1000);
                                        }
                                    });
                                }
                            });
                        } else {
                            // Shows the server message, then clears the same keys as logout and
                            // opens LoginActivity before finishing the host activity.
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
        // Only reloads on resume after setUserVisibleHint recorded that the page was visible while
        // resumed, so a fragment resumed while hidden in a pager makes no request.
        if (isJumpVisible) {//如果该页面是可见的
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions are required. A hint that arrives before the fragment is resumed leaves
        // the flag false, so that visibility alone does not trigger the onResume reload.
        if (isVisibleToUser && isResumed()) {
            isJumpVisible = true;
        } else {
            isJumpVisible = false;
        }
    }

    /**
     * ACTION_DIAL with a tel: URI opens the dialer with the number filled in and leaves the call
     * to the user; the number is appended as given, without validation.
     */
    public void callPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }
}
