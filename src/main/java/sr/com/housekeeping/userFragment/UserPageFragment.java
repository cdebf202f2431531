/*
 * Drives the customer home page. It asks for location permission, gets a single location fix or a
 * city the user picks, and turns it into coordinates. It posts those coordinates to
 * api/index/index and fills a banner, three navigation blocks and four RecyclerView lists from the
 * reply. The latitude and longitude fields are shared: the location listener, the geocode callback
 * and pull-to-refresh all read or write them before calling initHome. Category clicks post an id
 * to api/order/classification2 and open NonMainstreamOrderActivity or LookWhatAuntActivity
 * depending on the reply. Whether permission was granted is stored in MMKV under "permission" and
 * decides at startup whether the permission dialog appears.
 */
package sr.com.housekeeping.userFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.mmkv.MMKV;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.BaseApplication;
import sr.com.housekeeping.Dialog.PermissionDialog;
import sr.com.housekeeping.R;
import sr.com.housekeeping.UserMainActivity;
import sr.com.housekeeping.baseFragment.CommonLazyFragment;
import sr.com.housekeeping.bean.NonOrderRes;
import sr.com.housekeeping.bean.UserPageRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.commRecyclerView.WrapRecyclerView;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.userActivity.mine.WebActivity;
import sr.com.housekeeping.userActivity.page.ArticleDeltailActivity;
import sr.com.housekeeping.userActivity.page.AuntDetailsStickyActivity;
import sr.com.housekeeping.userActivity.page.InterviewAuntActivity;
import sr.com.housekeeping.userActivity.page.LookWhatAuntActivity;
import sr.com.housekeeping.userActivity.page.LookingForAuntActivity;
import sr.com.housekeeping.userActivity.page.CityPickerActivity;
import sr.com.housekeeping.userActivity.page.StoresDeltailActivity;
import sr.com.housekeeping.userActivity.page.UserSearchActivity;
import sr.com.housekeeping.userActivity.service.NonMainstreamOrderActivity;
import sr.com.housekeeping.utils.DisPlayUtils;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;
import sr.com.housekeeping.view.CircleImageView;
import sr.com.housekeeping.view.ElasticSlidingView;
import sr.com.housekeeping.view.HIndicators;
import sr.com.housekeeping.view.ProportionImageView;

/**
 * Fills the CommonLazyFragment hooks. initView binds views and click handlers. initData starts the
 * location or dialog flow, and onDestroy releases the location client. initData writes to address,
 * which initView looks up, so the views must already be bound when it runs.
 */
public class UserPageFragment extends CommonLazyFragment {

    /**
     * Pull-to-refresh container. Load-more is turned off in initView, so a refresh only reloads
     * the home data.
     */
    private RefreshLayout refreshLayout;

    private LinearLayout cleaning;
    private LinearLayout her;
    private LinearLayout maid;
    private LinearLayout care_elderly;
    private LinearLayout live_in;
    private LinearLayout family_nanny;
    private LinearLayout parenting_sister;
    private LinearLayout nursery_teacher;
    private LinearLayout child_care;

    private LinearLayout navigation1;
    private LinearLayout navigation2;
    private LinearLayout navigation3;

    private LinearLayout order;
    private ProportionImageView quickly_find;
    private TextView view_more;

    private TextView daily_cleaning;
    private TextView deep_cleaning;
    private TextView cleaning_windows;
    private TextView enterprise_cleaning;
    private TextView new_forest;
    private TextView receive_arrange;

    private ImageView message;
    private TextView address;
    private LinearLayout ll_add;
    private FrameLayout looking_for;
    private LinearLayout customer_service_center;

    /**
     * Banner carousel that initBanner configures again on every successful home load.
     */
    private BannerViewPager banner_view;

    /**
     * Takes no arguments and puts nothing in a Bundle. All state comes from location, MMKV and the
     * network after creation.
     */
    public static UserPageFragment newInstance() {
        UserPageFragment fragment = new UserPageFragment();
        return fragment;
    }
    /**
     * Each of the four adapters is created on the first successful home load. Later loads only
     * call notifyDataSetChanged on the matching list.
     */
    private CommonRecyAdapter scrollAdapter;
    private RecyclerView mScrollRecyclerView;
    private HIndicators hIndicator;
    private ElasticSlidingView scroll_view;
    private CommonRecyAdapter recommendAdapter;
    private RecyclerView rv_recommend;
    private CommonRecyAdapter storesAdapter;
    private RecyclerView rv_stores;
    private CommonRecyAdapter articleAdapter;
    private WrapRecyclerView rv_article;
    private LinearLayout rv_search;
    private FrameLayout fl_interview_aunt;
    /**
     * Latest parsed home reply. It is assigned before its code is checked, and the message and
     * customer_service_center clicks read getKf_url from it. Until the first reply arrives they
     * return without doing anything.
     */
    private UserPageRes res;
    /**
     * Backing lists are cleared and refilled in place rather than reassigned. Each adapter was
     * built with the same list object and later loads only call notifyDataSetChanged.
     */
    private List<UserPageRes.DataBean.ClassificationBean> scrollList = new ArrayList<>();
    private List<UserPageRes.DataBean.WorkerListBean> recommendList = new ArrayList<>();
    private List<UserPageRes.DataBean.MenmianBean> storesList = new ArrayList<>();
    private List<UserPageRes.DataBean.ArticleBean> articleList = new ArrayList<>();
    //定位得到的城市，传给城市选择页
    private String addressStr;
    /**
     * Request code matched in onActivityResult to recognise the CityPickerActivity result. Results
     * for any other code are ignored.
     */
    private int REQUEST_CODE = 4369;

    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    /**
     * Created in the permission-granted callback and cleared to null again in destroyLocation.
     */
    private AMapLocationClientOption mLocationOption = null;
    //判断是否具备定位权限
    private boolean hasPermission;
    /**
     * Default MMKV store. Its boolean "permission" entry is written by the permission callbacks
     * and the dialog's cancel, and read in initData.
     */
    private MMKV kv = MMKV.defaultMMKV();
    /**
     * Both coordinates start at the Java default 0.0. They change only after a successful location
     * fix or geocode, and initHome is called with whatever they hold at that moment.
     */
    private double longitude;//{返回的经度}
    private double latitude;//{返回的纬度}
    /**
     * Supplies the fragment_user_page layout id to the base class.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_page;
    }

    /**
     * Supplies R.id.page as the title bar view id for the base class.
     */
    @Override
    protected int getTitleBarId() {
        return R.id.page;
    }

    /**
     * Looks up every view and attaches its click handler. It also sets layout managers on the
     * RecyclerViews, but adapters are attached only once the home data arrives.
     */
    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once, before the reload below finishes. The
                // request runs in the background and its reply refreshes the lists on its own.
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
                // Reloads with the last stored coordinates. If no fix or city has been resolved
                // yet, that is 0.0, 0.0.
                initHome(latitude,longitude);
            }
        });
        //设置 Header 起始位置偏移
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after posting, so the layout is attached before the header inset is
                // reset to zero.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 300);

        quickly_find = findViewById(R.id.quickly_find);
        quickly_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LookWhatAuntActivity.class);
                // LookWhatAuntActivity reads the category from the int extra "cId". Several
                // entries below pass 201, 202, 203 or 204 the same way.
                intent.putExtra("cId", 201);
                startActivity(intent);
            }
        });

        fl_interview_aunt = findViewById(R.id.fl_interview_aunt);
        fl_interview_aunt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(InterviewAuntActivity.class);
            }
        });

        // Each cleaning text link calls initNonMainOrder with a fixed id: 101 to 105, and 8099 for
        // receive_arrange. The reply decides what screen opens.
        daily_cleaning = findViewById(R.id.daily_cleaning);
        daily_cleaning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initNonMainOrder(101);
            }
        });

        deep_cleaning = findViewById(R.id.deep_cleaning);
        deep_cleaning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initNonMainOrder(102);
            }
        });

        new_forest = findViewById(R.id.new_forest);
        new_forest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initNonMainOrder(103);
            }
        });

        cleaning_windows = findViewById(R.id.cleaning_windows);
        cleaning_windows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initNonMainOrder(104);
            }
        });

        enterprise_cleaning = findViewById(R.id.enterprise_cleaning);
        enterprise_cleaning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initNonMainOrder(105);
            }
        });

        receive_arrange = findViewById(R.id.receive_arrange);
        receive_arrange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 8099 is passed through unchanged as the "ids" parameter, like the other ids.
                initNonMainOrder(8099);
            }
        });

        rv_search = findViewById(R.id.rv_search);
        rv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UserSearchActivity.class);
            }
        });

        //轮播图
        banner_view = findViewById(R.id.banner_view);

        address = findViewById(R.id.address);

        //切换地址
        ll_add = findViewById(R.id.ll_add);
        // Sends the current located city in the "city" extra and waits for a result.
        // onActivityResult handles the chosen city under REQUEST_CODE.
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CityPickerActivity.class);
                intent.putExtra("city", addressStr);
                // The picker's answer comes back through onActivityResult, which geocodes the
                // chosen name and reloads the home page.
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        //找阿姨
        looking_for = findViewById(R.id.looking_for);
        looking_for.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LookingForAuntActivity.class);
            }
        });

        //家庭保姆
        family_nanny = findViewById(R.id.family_nanny);
        family_nanny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LookingForAuntActivity.class);
            }
        });

        //育儿姐姐
        child_care = findViewById(R.id.child_care);
        child_care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LookingForAuntActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        //清洁衣物
        cleaning = findViewById(R.id.cleaning);
        // Uses the same id, 101, as the daily_cleaning link, so both views lead to the same
        // initNonMainOrder request.
        cleaning.setOnClickListener(new View.OnClickListener() {
            //日常保洁
            @Override
            public void onClick(View v) {
                initNonMainOrder(101);
            }
        });
        //住家保姆
        live_in = findViewById(R.id.live_in);
        live_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LookWhatAuntActivity.class);
                intent.putExtra("cId", 201);
                startActivity(intent);
            }
        });
        //钟点保姆
        maid = findViewById(R.id.maid);
        maid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LookWhatAuntActivity.class);
                intent.putExtra("cId", 201);
                startActivity(intent);
            }
        });
        //老人护理
        care_elderly = findViewById(R.id.care_elderly);
        care_elderly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LookWhatAuntActivity.class);
                intent.putExtra("cId", 204);
                startActivity(intent);
            }
        });
        //妇婴护理姐
        her = findViewById(R.id.her);
        her.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LookWhatAuntActivity.class);
                intent.putExtra("cId", 202);
                startActivity(intent);
            }
        });
        //母婴护理老师
        nursery_teacher = findViewById(R.id.nursery_teacher);
        nursery_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LookWhatAuntActivity.class);
                intent.putExtra("cId", 203);
                startActivity(intent);
            }
        });
        //育儿阿姨
        parenting_sister = findViewById(R.id.parenting_sister);
        parenting_sister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LookWhatAuntActivity.class);
                intent.putExtra("cId", 203);
                startActivity(intent);
            }
        });

        //我的订单
        order = findViewById(R.id.order);
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to UserMainActivity.start with 2. The same helper is called with 1
                // when the elastic scroll view is released.
                UserMainActivity.start(getActivity(), 2);
            }
        });

        //客服
        message = findViewById(R.id.message);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // res is null until the first home reply is parsed, and a click before then does
                // nothing.
                if (res == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", res.getKf_url());
                intent.putExtra("title", "客服中心");
                startActivity(intent);
            }
        });

        customer_service_center = findViewById(R.id.customer_service_center);
        customer_service_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", res.getKf_url());
                intent.putExtra("title", "客服中心");
                startActivity(intent);
            }
        });

        // The three navigation blocks are shown or hidden by the navigation1-3 flags in each home
        // reply.
        navigation1 = findViewById(R.id.navigation1);
        navigation2 = findViewById(R.id.navigation2);
        navigation3 = findViewById(R.id.navigation3);

        mScrollRecyclerView = findViewById(R.id.rv_scroll);
        //创建布局管理
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
        // Two-row horizontal grid: items fill top and bottom before moving right. Ten entries
        // therefore make five columns, which matches the size-10 threshold used in initScroll for
        // the indicator.
        mScrollRecyclerView.setLayoutManager(layoutManager);
        hIndicator = findViewById(R.id.hIndicator);
        // Binds the indicator to this RecyclerView's scrolling. Its visibility is set later in
        // initScroll.
        hIndicator.bindRecyclerView(mScrollRecyclerView);

        scroll_view = findViewById(R.id.scroll_view);
        // The release callback navigates with UserMainActivity.start(getActivity(), 1), the same
        // helper used by the order entry with 2.
        scroll_view.setOnReleaseListener(new ElasticSlidingView.OnReleaseListener() {
            @Override
            public void onRelease() {
                UserMainActivity.start(getActivity(),1);
            }
        });

        // The recommend, stores and article lists each get a vertical LinearLayoutManager here.
        // Their adapters are created later, in initRecommend, initStores and initArticle.
        rv_recommend = findViewById(R.id.rv_recommend);
        LinearLayoutManager recommendManager = new LinearLayoutManager(getActivity());
        recommendManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_recommend.setLayoutManager(recommendManager);

        view_more = findViewById(R.id.view_more);
        view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LookingForAuntActivity.class);
            }
        });

        rv_stores = findViewById(R.id.rv_stores);
        LinearLayoutManager storesManager = new LinearLayoutManager(getActivity());
        storesManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_stores.setLayoutManager(storesManager);

        rv_article = findViewById(R.id.rv_article);
        LinearLayoutManager articleManager = new LinearLayoutManager(getActivity());
        articleManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_article.setLayoutManager(articleManager);

    }

    /**
     * Posts the category id with Authority.key() and opens NonMainstreamOrderActivity from the
     * reply. For any code other than 1 it shows the reply's msg as a toast instead.
     */
    private void initNonMainOrder(int ids) {
        OkGo.<String>post(Authority.URL + "api/order/classification2")
                .params("key", Authority.key())
                .params("ids", ids)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        // The reply can arrive after the fragment has left its activity.
                        // getActivity() is then null, and building an Intent or starting an
                        // activity would fail.
                        if (getActivity() == null) {
                            return;
                        }
                        LUtil.e("非主流订单--->>> " + json);
                        // GsonManager parses the raw JSON. The code field then decides between
                        // opening the order screen and showing the toast.
                        NonOrderRes nonOrderRes = GsonManager.getGson(json, NonOrderRes.class);
                        if (nonOrderRes.getCode() == 1) {
                            Intent intent = new Intent(getActivity(), NonMainstreamOrderActivity.class);
                            // The sub-category id comes from the first entry of data.list. Image,
                            // title, price and the three rich-text blocks come from data.info.
                            intent.putExtra("c_id",nonOrderRes.getData().getList().get(0).getC_id());//子分类id
                            intent.putExtra("image", nonOrderRes.getData().getInfo().getC_img());//图片
                            intent.putExtra("title", nonOrderRes.getData().getInfo().getC_name());//标题
                            intent.putExtra("price", nonOrderRes.getData().getInfo().getC_money());//价格
                            intent.putExtra("rich_text_1", nonOrderRes.getData().getInfo().getC_content());
                            intent.putExtra("rich_text_2", nonOrderRes.getData().getInfo().getC_service_limit());
                            intent.putExtra("rich_text_3", nonOrderRes.getData().getInfo().getC_service_careful());
                            intent.putExtra("kf_url", nonOrderRes.getKf_url());
                            startActivity(intent);
                        } else {
                            // Shows the server's msg text as a toast when code is not 1.
                            ToastUtils.show(nonOrderRes.getMsg());
                        }
                    }
                });
    }


    /**
     * Reads the stored permission flag. If it is true, location starts at once. Otherwise a
     * placeholder city is shown, home data loads immediately, and the permission dialog is shown.
     */
    @Override
    protected void initData() {
        //执行定位
        hasPermission = kv.decodeBool("permission");
        LUtil.e(" hasPermission--->> " + hasPermission);
        // The flag is true only after an earlier grant, since the granted callback writes true and
        // both the denial path and the dialog's cancel write false.
        if (hasPermission){
            initLocation();
        }else {
            // Shows the placeholder prompt in place of a city, since no location has been taken.
            address.setText("请选择城市");
            // Loads the home page right away with the coordinate fields still at their default
            // 0.0. Content then appears while the dialog is open.
            initHome(latitude,longitude);
            // Confirm runs initLocation, which asks for the system permission. Cancel records
            // false, so the dialog is shown again at the next initData.
            new PermissionDialog.Builder(getActivity())
                    .setListener(new PermissionDialog.OnListener() {

                        @Override
                        public void onConfirm(Dialog dialog) {
                            // initLocation asks the system for permission. Its callbacks write the
                            // MMKV flag and either start a fix or show the denial messages.
                            initLocation();
                            dialog.cancel();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.cancel();
                            // Keeps the stored flag at false, so the dialog is offered again the
                            // next time initData runs.
                            kv.encode("permission", false);
                            address.setText("请选择城市");
                        }
                    })
                    .show();
        }


    }

    /**
     * Requests fine and coarse location through XXPermissions. Only the granted callback creates
     * and starts the AMap client. The denied callback records false and either opens the settings
     * page or shows a message.
     */
    private void initLocation() {
        //申请定位权限
        XXPermissions.with(getActivity())
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .request(new OnPermission() {

                    // Marks permission as granted, builds the client and option, sets the
                    // listener, then starts locating. Option and listener must be set before
                    // startLocation for this request to use them.
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // Storing true here means the next initData skips the dialog and calls
                        // initLocation directly.
                        kv.encode("permission", true);
                        // The client is created with the application context from
                        // BaseApplication.getContext(), not the fragment's activity.
                        try {
                            //初始化客户端
                            mLocationClient = new AMapLocationClient(BaseApplication.getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //初始化定位参数
                        mLocationOption = new AMapLocationClientOption();
                        //设置定位模式为 AMapLocationMode.Hight_Accuracy，高精度模式。AMapLocationMode.Battery_Saving，低功耗模式。AMapLocationMode.Device_Sensors，仅设备模式。
                        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                        // 设置定位监听
                        mLocationClient.setLocationListener(new AMapLocationListener() {
                            // Called on the location client's result. Error code 0 is treated as
                            // success: city, latitude and longitude are stored and the home page
                            // reloads. Any other code shows the failure text and logs code and
                            // info.
                            @Override
                            public void onLocationChanged(AMapLocation amapLocation) {
                                // A null location is ignored, and the displayed address stays as
                                // it was.
                                if (amapLocation != null) {
                                    if (amapLocation.getErrorCode() == 0) {
                                        // addressStr keeps the city from this fix. It is what
                                        // ll_add passes to CityPickerActivity as "city".
                                        addressStr = amapLocation.getCity();
                                        address.setText(amapLocation.getCity());
                                        latitude = amapLocation.getLatitude();
                                        longitude = amapLocation.getLongitude();
                                        LUtil.e("返回的经纬度--->>" + amapLocation.getLatitude() + "--->>" + amapLocation.getLongitude());
                                        // The reload uses the newly stored coordinates. Later
                                        // pull-to-refresh calls reuse them until a picked city is
                                        // geocoded.
                                        initHome(latitude,longitude);
                                    } else {
                                        // Shows the failure text. The coordinates and the list
                                        // contents stay as they were.
                                        address.setText("定位失败");
                                        //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                                        LUtil.e("location Error, ErrCode:"
                                                + amapLocation.getErrorCode() + ", errInfo:"
                                                + amapLocation.getErrorInfo());

                                    }
                                }
                            }
                        });

                        // Single-fix mode: one result is delivered, then locating stops. Every
                        // later reload comes from refresh or city selection, not from further
                        // fixes.
                        mLocationOption.setOnceLocation(true);
                        //设置是否返回地址信息（默认返回地址信息）
                        mLocationOption.setNeedAddress(true);
                        //给定位客户端对象设置定位参数
                        mLocationClient.setLocationOption(mLocationOption);
                        //启动定位
                        mLocationClient.startLocation();
                    }

                    // Records false. quick comes from XXPermissions and is treated here as a
                    // permanent denial, so the user is sent to the app's permission settings page.
                    // Otherwise a toast is shown and the address shows the failure text.
                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        kv.encode("permission", false);
                        if (quick) {
                            ToastUtils.show("授权失败，请手动授予权限");
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(), denied);
                        } else {
                            ToastUtils.show("请先授予权限");
                            address.setText("定位失败");
                        }
                    }
                });
    }

    /**
     * Posts the coordinates as version_lat and version_lng. On code 1 it fills every home section:
     * banner first, then the navigation flags, then the classification, worker_list, menmian and
     * article lists.
     */
    private void initHome(double latitude,double longitude) {
        OkGo.<String>post(Authority.URL + "api/index/index")
                .params("key", Authority.key())
                .params("version_lat", latitude)
                .params("version_lng", longitude)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        LUtil.e("首页--->>> " + json);
                        // Stored in the field before the code check, so the customer-service
                        // clicks can read its kf_url.
                        res = GsonManager.getGson(json, UserPageRes.class);
                        if (res.getCode() == 1) {
                            //轮播图
                            initBanner(res.getData().getBanner());
                            //我的订单显示判定
                            if (res.getData().getNavigation1() == 1) {
                                // A navigation flag equal to 1 shows its block. Any other value
                                // hides it with GONE, which removes it from the layout.
                                navigation1.setVisibility(View.VISIBLE);
                            } else {
                                navigation1.setVisibility(View.GONE);
                            }
                            if (res.getData().getNavigation2() == 1) {
                                navigation2.setVisibility(View.VISIBLE);
                            } else {
                                navigation2.setVisibility(View.GONE);
                            }
                            if (res.getData().getNavigation3() == 1) {
                                navigation3.setVisibility(View.VISIBLE);
                            } else {
                                navigation3.setVisibility(View.GONE);
                            }
                            // Each init method below clears its list, refills it, and either
                            // builds its adapter or notifies the existing one.
                            initScroll(res.getData().getClassification());
                            initRecommend(res.getData().getWorker_list());
                            initStores(res.getData().getMenmian());
                            initArticle(res.getData().getArticle());
                        }
                    }
                });
    }

    /**
     * Refills the category grid. The indicator is hidden for 1 to 10 entries and shown for 11 or
     * more. For example, 8 entries hide it and 12 show it. An empty list leaves its visibility
     * unchanged.
     */
    private void initScroll(List<UserPageRes.DataBean.ClassificationBean> list) {
        scrollList.clear();
        scrollList.addAll(list);
        // Both halves test the same thing, non-emptiness, so the size check runs only when at
        // least one entry exists.
        if (!scrollList.isEmpty() || scrollList.size() != 0) {
            if (scrollList.size() <= 10) {
                hIndicator.setVisibility(View.GONE);
            }else {
                hIndicator.setVisibility(View.VISIBLE);
            }
        }
        // The adapter is built only once. Later home loads fall to the else branch and only notify
        // that the refilled list changed.
        if (scrollAdapter == null) {
            scrollAdapter = new CommonRecyAdapter<UserPageRes.DataBean.ClassificationBean>(getActivity(), R.layout.item_home_entrance, scrollList) {
                @Override
                protected void convert(ViewRecyHolder holder, UserPageRes.DataBean.ClassificationBean item, int position) {
                    CircleImageView ivPic = holder.getView(R.id.ivPic);
                    ViewGroup.LayoutParams layoutParams = ivPic.getLayoutParams();
                    // The icon is a square of one eighth of the value from
                    // DisPlayUtils.getScreenWidth. For example, 1080 gives 135 for both width and
                    // height.
                    layoutParams.width = DisPlayUtils.getScreenWidth(getActivity()) / 8;
                    layoutParams.height = DisPlayUtils.getScreenWidth(getActivity()) / 8;
                    ivPic.setLayoutParams(layoutParams);
                    GlideUtil.loadImg(item.getC_img(),ivPic);
                    TextView tvName = holder.getView(R.id.tvName);
                    // The label width uses a fifth of DisPlayUtils.getWidthPx(), a different
                    // helper from the one that sizes the icon.
                    tvName.setWidth(DisPlayUtils.getWidthPx() / 5);
                    tvName.setText(item.getC_name());
                    // A click posts this entry's c_id to the same endpoint as initNonMainOrder.
                    // The reply then opens the order screen, opens LookWhatAuntActivity, or does
                    // nothing.
                    holder.setOnClickListener(R.id.llAll, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OkGo.<String>post(Authority.URL + "api/order/classification2")
                                    .params("key", Authority.key())
                                    .params("ids", item.getC_id())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String json, Call call, Response response) {
                                            // Same detached-fragment guard as in initNonMainOrder,
                                            // since the reply can come after the user has left.
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            LUtil.e("非主流订单--->>> " + json);
                                            NonOrderRes nonOrderRes = GsonManager.getGson(json, NonOrderRes.class);
                                            // Code 1 opens NonMainstreamOrderActivity with the
                                            // same extras as initNonMainOrder.
                                            if (nonOrderRes.getCode() == 1) {
                                                Intent intent = new Intent(getActivity(), NonMainstreamOrderActivity.class);
                                                intent.putExtra("c_id",nonOrderRes.getData().getList().get(0).getC_id());//子分类id
                                                intent.putExtra("image", nonOrderRes.getData().getInfo().getC_img());//图片
                                                intent.putExtra("title", nonOrderRes.getData().getInfo().getC_name());//标题
                                                intent.putExtra("price", nonOrderRes.getData().getInfo().getC_money());//价格
                                                intent.putExtra("rich_text_1", nonOrderRes.getData().getInfo().getC_content());
                                                intent.putExtra("rich_text_2", nonOrderRes.getData().getInfo().getC_service_limit());
                                                intent.putExtra("rich_text_3", nonOrderRes.getData().getInfo().getC_service_careful());
                                                intent.putExtra("kf_url", nonOrderRes.getKf_url());
                                                startActivity(intent);
                                            }else if (nonOrderRes.getCode() == 0 && nonOrderRes.getUrl().equals("order/show_info")){
                                                // This branch needs code 0 and url exactly
                                                // "order/show_info". It then opens the worker list
                                                // with this entry's c_id as "cId". Any other reply
                                                // is silently ignored, with no toast.
                                                Intent intent = new Intent(getActivity(), LookWhatAuntActivity.class);
                                                intent.putExtra("cId", item.getC_id());
                                                startActivity(intent);
                                            }
                                        }
                                    });
                        }
                    });
                }
            };
            // The adapter is attached here rather than in initView, so the grid stays empty until
            // the first successful home load.
            mScrollRecyclerView.setAdapter(scrollAdapter);
        } else {
            scrollAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills the list from getMenmian and binds each entry to item_stores. A click opens
     * StoresDeltailActivity with the entry's id.
     */
    private void initStores(List<UserPageRes.DataBean.MenmianBean> list) {
        storesList.clear();
        storesList.addAll(list);
        if (storesAdapter == null) {
            // The avatar is a square of one sixth of the screen width. For example, 1080 gives
            // 180, and the image is loaded through loadCirImg with a third argument of 7.
            storesAdapter = new CommonRecyAdapter<UserPageRes.DataBean.MenmianBean>(getActivity(), R.layout.item_stores, storesList) {
                @Override
                protected void convert(ViewRecyHolder holder, UserPageRes.DataBean.MenmianBean item, int position) {
                    ImageView head_iv = holder.getView(R.id.head_iv);
                    ViewGroup.LayoutParams layoutParams = head_iv.getLayoutParams();
                    layoutParams.width = DisPlayUtils.getScreenWidth(getActivity()) / 6;
                    layoutParams.height = DisPlayUtils.getScreenWidth(getActivity()) / 6;
                    head_iv.setLayoutParams(layoutParams);
                    GlideUtil.loadCirImg(item.getAvatar(),head_iv,7);
                    TextView title = holder.getView(R.id.title);
                    title.setText(item.getName());
                    TextView add = holder.getView(R.id.add);
                    // Province, city and area strings are joined with no separator.
                    add.setText(item.getProvince_str()+item.getCity_str()+item.getArea_str());
                    TextView distance = holder.getView(R.id.distance);
                    // getJl_m is set as-is on the distance view, with no formatting added.
                    distance.setText(item.getJl_m());
                    // The click is bound to the ll_article view inside item_stores, the same id
                    // that item_article uses.
                    holder.setOnClickListener(R.id.ll_article, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), StoresDeltailActivity.class);
                            intent.putExtra("id", item.getId());
                            startActivity(intent);
                        }
                    });
                }
            };
            rv_stores.setAdapter(storesAdapter);
        } else {
            storesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills the article list. The image is one sixth of the screen width wide and one seventh
     * tall, for example 180 by 154 on a 1080 width with integer division. A click opens
     * ArticleDeltailActivity by id.
     */
    private void initArticle(List<UserPageRes.DataBean.ArticleBean> list) {
        articleList.clear();
        articleList.addAll(list);
        if (articleAdapter == null) {
            articleAdapter = new CommonRecyAdapter<UserPageRes.DataBean.ArticleBean>(getActivity(), R.layout.item_article, articleList) {
                @Override
                protected void convert(ViewRecyHolder holder, UserPageRes.DataBean.ArticleBean item, int position) {
                    ImageView head_iv = holder.getView(R.id.head_iv);
                    ViewGroup.LayoutParams layoutParams = head_iv.getLayoutParams();
                    layoutParams.width = DisPlayUtils.getScreenWidth(getActivity()) / 6;
                    layoutParams.height = DisPlayUtils.getScreenWidth(getActivity()) / 7;
                    head_iv.setLayoutParams(layoutParams);
                    GlideUtil.loadCirImg(item.getImage(),head_iv,7);
                    TextView title = holder.getView(R.id.title);
                    // The title view shows getPname and the time view shows getName, both set
                    // as-is.
                    title.setText(item.getPname());
                    TextView time = holder.getView(R.id.time);
                    time.setText(item.getName());
                    holder.setOnClickListener(R.id.ll_article, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ArticleDeltailActivity.class);
                            intent.putExtra("id", item.getId());
                            startActivity(intent);
                        }
                    });
                }
            };
            rv_article.setAdapter(articleAdapter);
        } else {
            articleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills the worker list. Each row shows an avatar, a badge image, a title, a summary line, a
     * rating line and up to four evaluation labels. A click opens AuntDetailsStickyActivity with
     * worker_id.
     */
    private void initRecommend(List<UserPageRes.DataBean.WorkerListBean> list) {
        recommendList.clear();
        recommendList.addAll(list);
        if (recommendAdapter == null) {
            recommendAdapter = new CommonRecyAdapter<UserPageRes.DataBean.WorkerListBean>(getActivity(), R.layout.item_recommend, recommendList) {
                @Override
                protected void convert(ViewRecyHolder holder, UserPageRes.DataBean.WorkerListBean item, int position) {
                    ImageView head_iv = holder.getView(R.id.head_iv);
                    ViewGroup.LayoutParams layoutParams = head_iv.getLayoutParams();
                    layoutParams.width = DisPlayUtils.getScreenWidth(getActivity()) / 6;
                    layoutParams.height = DisPlayUtils.getScreenWidth(getActivity()) / 6;
                    head_iv.setLayoutParams(layoutParams);
                    GlideUtil.loadCirImg(item.getAvatar(),head_iv,7);
                    ImageView hot_iv = holder.getView(R.id.hot_iv);
                    GlideUtil.loadImg(item.getImg(),hot_iv);
                    TextView title = holder.getView(R.id.title);
                    title.setText(item.getTitle());
                    TextView introduction = holder.getView(R.id.introduction);
                    // Joins age, province plus city, and practice with " | ". For example, "35 |
                    // AB | 5" when province and city are "A" and "B" and practice is "5".
                    introduction.setText(item.getAge()+" | "+item.getProvince()+item.getCity()+" | "+item.getPractice());
                    TextView rating = holder.getView(R.id.rating);
                    // Shows the service count and the favourable rate with a "%" suffix. For
                    // example, 98 becomes 98%.
                    rating.setText("服务次数: "+item.getService_num()+"   好评率: "+item.getFavorable()+"%");
                    RecyclerView rv_label = holder.getView(R.id.rv_label);
                    //每行4个标签
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
                    // Each row gets its own four-column grid and a new label adapter on every
                    // bind. Recycled rows therefore never keep the previous worker's labels.
                    rv_label.setLayoutManager(gridLayoutManager);
                    // The label adapter is built on getEvaluate_label() directly, and getItemCount
                    // below limits what it shows.
                    CommonRecyAdapter<String> label_adapter = new CommonRecyAdapter<String>(getActivity(), R.layout.item_evaluation, item.getEvaluate_label()) {
                        @Override
                        protected void convert(ViewRecyHolder holder, String s, int position) {
                            holder.setText(R.id.item_tv, s);
                        }
                        @Override
                        public int getItemCount() {
                            // Caps the count at four so the labels fill at most one row of the
                            // four-column grid. For example, 6 labels show 4 and 3 labels show 3.
                            if (item.getEvaluate_label().size() <= 4){
                                return item.getEvaluate_label().size();
                            }else {
                                return 4;
                            }
                        }
                    };
                    rv_label.setAdapter(label_adapter);
                    // The detail click is attached to ll_detail, so taps on the label grid are
                    // handled by that inner RecyclerView.
                    holder.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), AuntDetailsStickyActivity.class);
                            intent.putExtra("worker_id",item.getWorker_id());
                            startActivity(intent);
                        }
                    });
                }
            };
            rv_recommend.setAdapter(recommendAdapter);
        } else {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the banner on each successful home load. Pages are built by NetViewHolder, and a
     * click is routed by the chosen banner's url.
     */
    private void initBanner(List<UserPageRes.DataBean.BannerBean> banner) {
        // The creator returns a new NetViewHolder each time, so every page keeps its own image
        // view.
        banner_view.setHolderCreator(new HolderCreator() {
            @Override
            public ViewHolder createViewHolder() {
                return new NetViewHolder();
            }
        }).setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                // A url containing "http" anywhere opens WebActivity with that url. Any other
                // value is read as an article id. For example, "25" opens ArticleDeltailActivity
                // with id 25.
                if (banner.get(position).getUrl().indexOf("http") != -1) {
                    //外链
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", banner.get(position).getUrl());
                    intent.putExtra("title", "示例家政");
                    startActivity(intent);
                } else {
                    //文章
                    Intent intent = new Intent(getActivity(), ArticleDeltailActivity.class);
                    // The url text is converted with Integer.parseInt and sent as the int "id"
                    // extra to ArticleDeltailActivity.
                    intent.putExtra("id", Integer.parseInt(banner.get(position).getUrl()));
                    startActivity(intent);
                }
            }
        }).create(banner);
    }

    /**
     * Per-page holder. createView inflates item_net and keeps its banner_image view. onBind then
     * loads the page's image into that view, so createView must run first for each holder.
     */
    class NetViewHolder implements ViewHolder<UserPageRes.DataBean.BannerBean> {

        /**
         * Set in createView and used by onBind of the same holder instance.
         */
        private ImageView mImageView;

        @Override
        public View createView(ViewGroup container, Context context, int viewType) {
            // Inflated with attachToRoot false. The view is returned to BannerViewPager, which
            // adds it to the container itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_net, container, false);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, UserPageRes.DataBean.BannerBean data, int position, int size) {
            // Loads the banner image through loadCirImg with a third argument of 10. The article
            // and store rows pass 7.
            GlideUtil.loadCirImg(data.getImg(),mImageView,10);
        }
    }

    /**
     * Releases the location client after the base class's teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Safe to reach when location never started, since destroyLocation checks for a null
        // client.
        destroyLocation();

    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // The client is non-null only after permission was granted. If the user denied it or
        // cancelled the dialog, nothing is torn down.
        if (null != mLocationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            mLocationClient.stopLocation();
            // stopLocation runs first, then onDestroy releases the client.
            mLocationClient.onDestroy();
            // Nulling both fields makes a second destroyLocation call a no-op.
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    /**
     * Handles only a RESULT_OK reply to REQUEST_CODE. It shows the returned city name and geocodes
     * it to reload the home page for that city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold. A cancelled picker or a result for another request leaves
        // address and coordinates as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {//是通过startActivityForResult来启动Activity的，并且接收方返回了RESULT_OK
            //回调的数据
            String return_Name = data.getStringExtra("return_Name");
            //设置回调的内容
            address.setText(return_Name);

            // addressStr is not changed here, so the next ll_add click still sends the city from
            // the last location fix.
            initReturnLocation(return_Name);
        }
    }

    /**
     * Turns a city name into coordinates with AMap's asynchronous geocoder. On the first match it
     * overwrites latitude and longitude and reloads the home page.
     */
    private void initReturnLocation(String return_Name) {
        // The GeocodeSearch constructor declares AMapException, which is caught below, and then no
        // geocode is started.
        try {
            // The search object is local. It lives only through the listener registered on it and
            // its pending asynchronous query.
            GeocodeSearch search = new GeocodeSearch(getActivity());
            search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {//逆地理编码回调
                }

                // Only forward geocoding is requested, so this is the callback that matters. The
                // reverse-geocode callback above stays empty.
                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                    // Any result code other than 1000, or an empty address list, returns without
                    // touching the coordinates or reloading.
                    if (rCode != 1000 || geocodeResult.getGeocodeAddressList().isEmpty()) {
                        return;
                    }
                    // Only the first match is used. Storing it in the fields means later
                    // pull-to-refresh calls also load data for the picked city.
                    latitude = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude();
                    longitude = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude();
                    LUtil.e("返回的经纬度--->>" + latitude + "--->>" + longitude);
                    // The reload uses the geocoded coordinates, replacing the lists for the new
                    // city.
                    initHome(latitude,longitude);
                }
            });
            // Starts the asynchronous search. The result arrives in onGeocodeSearched, registered
            // just above.
            search.getFromLocationNameAsyn(new GeocodeQuery(return_Name, ""));
        } catch (AMapException e) {
            // A failed constructor is only printed, and the home data stays on the previous
            // coordinates.
            e.printStackTrace();
        }

    }
}
