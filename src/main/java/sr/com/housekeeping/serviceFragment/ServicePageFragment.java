/*
 * Runs the worker home page: the current city, job-category shortcuts, workbench counters and a
 * paged list of orders loaded from the server. initView wires the click handlers and the
 * pull-to-refresh and load-more listener, and both of those end up calling initData. initData asks
 * for location permission, locates the device, and posts the current page number; its callback
 * stores the reply in res and fills the counters and list. The city string addressStr comes either
 * from the location fix or from the city picker, and it is forwarded to the job list screens. The
 * page, total and res fields carry state between calls, so their update order matters.
 */
package sr.com.housekeeping.serviceFragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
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

import sr.com.housekeeping.BaseApplication;
import sr.com.housekeeping.R;
import sr.com.housekeeping.ServiceMainActivity;
import sr.com.housekeeping.baseFragment.CommonLazyFragment;
import sr.com.housekeeping.bean.ServicePageRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.serviceActivity.page.ServicePageOrderDetailActivity;
import sr.com.housekeeping.serviceActivity.page.WorkActivity;
import sr.com.housekeeping.serviceActivity.page.WorkbenchActivity;
import sr.com.housekeeping.userActivity.mine.WebActivity;
import sr.com.housekeeping.userActivity.page.CityPickerActivity;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

/**
 * Fragment for the worker-side home tab; all views are looked up in initView, so each view field
 * is null before that runs.
 */
public class ServicePageFragment extends CommonLazyFragment {

    private TextView address;
    private TextView looking_job;
    private FrameLayout nanny_work;
    private FrameLayout her_work;
    private FrameLayout sister_work;
    private FrameLayout cleaning_work;
    private TextView workbench;
    private TextView to_do;
    private TextView order_status;
    private TextView is_order;
    private TextView certification_status;
    private TextView city;
    private RecyclerView rv_home;
    private RefreshLayout refreshLayout;
    /**
     * One-based page index sent to the server. Refresh resets it to 1 and load-more increments it
     * before requesting; showListData treats 1 as a signal to clear total.
     */
    private int page = 1;
    /**
     * Accumulates the items of every loaded page; this same list object is handed to the adapter
     * when the adapter is first built.
     */
    private List<ServicePageRes.DataBean.ListBean> total = new ArrayList<>();
    /**
     * Last parsed server reply, null until the first request succeeds. The customer-service click
     * and the load-more check both read it.
     */
    private ServicePageRes res;
    private TextView my_resume;
    private TextView classroom;
    private CommonRecyAdapter homeAdapter;
    private ImageView customer_service_center;
    /**
     * Request code for the city picker; onActivityResult matches the literal 0x1111, so the two
     * values must stay equal.
     */
    private int REQUEST_CODE = 0X1111;
    /**
     * City name from the location fix or the picker, null until one of them delivers. It is sent
     * as the "address" extra to job lists and as "city" to the picker.
     */
    private String addressStr;
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;

    public static ServicePageFragment newInstance() {
        return new ServicePageFragment();
    }

    @Override
    protected void initView() {
        customer_service_center = findViewById(R.id.customer_service_center);
        customer_service_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first reply arrives there is no kf_url, so the click is ignored.
                if (res == null) {
                    return;
                }
                Intent webIntent = new Intent(getActivity(), WebActivity.class);
                webIntent.putExtra("url", res.getKf_url());
                webIntent.putExtra("title", "客服中心");
                startActivity(webIntent);
            }
        });
        address = findViewById(R.id.address);
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CityPickerActivity.class);
                intent.putExtra("city", addressStr);
                // The picked city comes back through onActivityResult with this request code.
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        looking_job = findViewById(R.id.looking_job);
        looking_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WorkActivity.class);
                // Each shortcut opens the same WorkActivity and tells it which list to show by
                // "type", using 0 to 4 across the five entries.
                intent.putExtra("type", 0);
                intent.putExtra("address", addressStr);
                startActivity(intent);
            }
        });
        nanny_work = findViewById(R.id.nanny_work);
        nanny_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WorkActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("address", addressStr);
                startActivity(intent);
            }
        });
        her_work = findViewById(R.id.her_work);
        her_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WorkActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("address", addressStr);
                startActivity(intent);
            }
        });
        sister_work = findViewById(R.id.sister_work);
        sister_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WorkActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("address", addressStr);
                startActivity(intent);
            }
        });
        cleaning_work = findViewById(R.id.cleaning_work);
        cleaning_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WorkActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
            }
        });
        workbench = findViewById(R.id.workbench);
        workbench.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WorkbenchActivity.class);
            }
        });
        to_do = findViewById(R.id.to_do);
        order_status = findViewById(R.id.order_status);
        is_order = findViewById(R.id.is_order);
        certification_status = findViewById(R.id.certification_status);
        city = findViewById(R.id.city);
        my_resume = findViewById(R.id.my_resume);
        my_resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceMainActivity.start(getActivity(), 2);
            }
        });
        classroom = findViewById(R.id.classroom);
        classroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceMainActivity.start(getActivity(), 1);
            }
        });
        rv_home = findViewById(R.id.rv_home);
        rv_home.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // After a 300 ms delay the header is closed and the no-more-data flag is cleared,
                // so load-more works again. Page is reset to 1 before initData, so showListData
                // replaces the list instead of appending to it.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.finishRefresh();
                        refreshlayout.setNoMoreData(false);
                        page = 1;
                        initData();
                    }
                }, 300);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is incremented before the check, and the check looks at the
                        // previous reply. For example, if page 3 came back empty, the next pull
                        // sets page to 4, sees the empty list, shows the toast and disables
                        // further loading without sending a request.
                        page++;
                        if (res == null || res.getData() == null || res.getData().getList().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshlayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            // Load-more is marked finished right away, not when the request's
                            // reply arrives.
                            refreshlayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // px2dp(0) gives 0, so after 300 ms the header inset is set to zero.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 300);
    }

    @Override
    protected void initData() {
        // Location is started on every load, including refresh and load-more. Each call asks for
        // permission again and builds a new client.
        initLocation();
        OkGo.post(Authority.URL + "api/workerindex/index")
                .params("key", Authority.key())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The reply can arrive after the fragment has left its activity; updating
                        // views then is skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        LUtil.e("劳动者首页-->> " + s);
                        // res is replaced even when the code is not 1. The next load-more check
                        // therefore sees this reply.
                        res = GsonManager.getGson(s, ServicePageRes.class);
                        if (res.getCode() == 1) {
                            showListData(res.getData().getList());
                            // Appending "" turns the count into a String, so a numeric value is
                            // not treated as a resource id by setText(int).
                            to_do.setText(res.getData().getWorkbench() + "");
                            // Maps -1, 0 and 1 to three labels, shown in both status views. Any
                            // other value leaves the previous text in place.
                            if (res.getData().getIs_order() == -1) {
                                order_status.setText("不接单");
                                is_order.setText("不接单");
                            } else if (res.getData().getIs_order() == 0) {
                                order_status.setText("开启接单");
                                is_order.setText("开启接单");
                            } else if (res.getData().getIs_order() == 1) {
                                order_status.setText("接单中");
                                is_order.setText("接单中");
                            }
                            certification_status.setText(res.getData().getIs_authentication());
                            city.setText(res.getData().getIs_city());
                        }
                    }
                });
    }

    /**
     * Merges one page into total and refreshes the list. The adapter is created on the first call
     * and later calls only notify it.
     */
    private void showListData(List<ServicePageRes.DataBean.ListBean> list) {
        // On page 1 the old items are dropped first, so a refresh does not duplicate rows. For
        // pages 2 and up, the new items are appended after the existing ones.
        if (page == 1) total.clear();
        total.addAll(list);
        if (homeAdapter == null) {
            // The adapter binds the rows of total, and notifyDataSetChanged on later calls makes
            // the appended or replaced items show up.
            homeAdapter = new CommonRecyAdapter<ServicePageRes.DataBean.ListBean>(getActivity(), R.layout.item_service_page, total) {
                @Override
                protected void convert(ViewRecyHolder holder, final ServicePageRes.DataBean.ListBean item, int position) {
                    ImageView label = holder.getView(R.id.label_iv);
                    GlideUtil.loadImg(item.getLabel(), label);
                    holder.setText(R.id.title, item.getOr_user_demand());
                    // Builds the income line from the raw money value. For example, 300 becomes
                    // "到手收入: 300元左右".
                    holder.setText(R.id.money, "到手收入: " + item.getMoney() + "元左右");
                    holder.setText(R.id.time, item.getTime() + "发布");
                    holder.setOnClickListener(R.id.to_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ServicePageOrderDetailActivity.class);
                            // The detail screen gets only the order id and presumably loads the
                            // rest itself.
                            intent.putExtra("or_id", item.getOr_id());
                            startActivity(intent);
                        }
                    });
                }
            };
            rv_home.setAdapter(homeAdapter);
        } else {
            homeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests fine and coarse location permission, then starts a single AMap fix once it is
     * granted. Only the city part of the result is used.
     */
    private void initLocation() {
        XXPermissions.with(getActivity())
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        //创建定位服务
                        try {
                            //初始化定位
                            mLocationClient = new AMapLocationClient(BaseApplication.getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //初始化AMapLocationClientOption对象
                        mLocationOption = new AMapLocationClientOption();
                        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
                        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                        //设置定位回调监听
                        mLocationClient.setLocationListener(new AMapLocationListener() {
                            @Override
                            public void onLocationChanged(AMapLocation aMapLocation) {
                                if (null != aMapLocation) {
                                    //解析定位结果
                                    if (aMapLocation.getErrorCode() == 0) {
                                        addressStr = aMapLocation.getCity();
                                        address.setText(aMapLocation.getCity());
                                    } else {
                                        address.setText("定位失败");
                                        LUtil.e("location Error, ErrCode:"
                                                + aMapLocation.getErrorCode() + ", errInfo:"
                                                + aMapLocation.getErrorInfo());
                                    }
                                }

                            }
                        });

                        // A one-shot fix stops after a single result. setNeedAddress is needed for
                        // getCity to be filled in.
                        mLocationOption.setOnceLocation(true);
                        mLocationOption.setNeedAddress(true);
                        // The options must be applied before startLocation to take effect for this
                        // request.
                        mLocationClient.setLocationOption(mLocationOption);

                        mLocationClient.startLocation();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick is true when the permission was denied permanently; the user is
                        // then sent to the app's permission settings. Otherwise only a prompt is
                        // shown.
                        if (quick) {
                            ToastUtils.show("授权失败，请手动授予权限");
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(), denied);

                        } else {
                            ToastUtils.show("请先授予权限");
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from the city picker is handled; the city name is read from the
        // "return_Name" extra and replaces both the label and addressStr.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0x1111:
                    String city = data.getStringExtra("return_Name");
                    address.setText(city);
                    addressStr = city;
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_page;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.sevice_page;
    }

    @Override
    protected boolean isLazyLoad() {
        // Returning false turns off lazy loading for this fragment in CommonLazyFragment.
        return false;
    }
}
