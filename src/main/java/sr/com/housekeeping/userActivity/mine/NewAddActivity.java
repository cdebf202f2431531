/*
 * Edits an existing service address or creates a new one. The form is pre-filled from intent
 * extras. After the location permissions are granted, a one-shot location fix supplies the
 * province, city and default coordinates, and a place picker can replace the address text and
 * coordinates. Save posts every field to the address endpoint. Delete either just closes the
 * screen when id is 0 or posts a delete for the given id. The selected gender row, the default
 * switch value and the coordinates are kept in fields and read when saving.
 */
package sr.com.housekeeping.userActivity.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.utils.LUtil;

public class NewAddActivity extends CommonActivity {
    private LinearLayout pio_search;
    private RecyclerView rv_gender;
    private List<String> genderList = new ArrayList<>();
    private CommonRecyAdapter adapter;
    private EditText contacts;
    private EditText phone;
    private TextView service_add;
    private EditText detailed_add;
    private TextView delete;
    /**
     * Address id from the intent. The default of 0, used when the extra is absent, makes delete
     * only close the screen, and the value is always posted as ids on save.
     */
    private int id;
    private String contactStr;
    /**
     * Index of the chosen row in genderList, 0 or 1. The same number is posted as gender.
     */
    private int genderType = 0;
    private String phoneStr;
    private String serviceAddressStr;
    private String detailedAddressStr;
    private TextView save;
    private SwitchButton switchButton;
    /**
     * Stays null unless the intent supplies is_default or the switch's change listener fires. The
     * value "1" means default and "0" means not default.
     */
    private String isDefaultStr;
    private String provinceStr;
    private String cityStr;
    /**
     * Longitude and latitude stay null until a location fix for a new address or a picked place
     * sets them. Once non-null, a later fix cannot overwrite them, and null is posted as null.
     */
    private Double longitude;
    private Double latitude;
    /**
     * AOI name from the latest successful fix, handed to the place picker as its starting value.
     */
    private String aoiName;
    private int REQUEST_CODE = 0x1111;
    private String returnAoiName;//返回的aoi名字

    @Override
    protected void initData() {
        // The location client is created and started only inside the grant callback. The rest of
        // this method does not wait for that result, so the intent fields below are read right
        // away.
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        try {
                            //初始化client
                            mLocationClient = new AMapLocationClient(getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //设置定位参数
                        mLocationOption = new AMapLocationClientOption();
                        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
                        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                        //设置定位监听
                        mLocationClient.setLocationListener(new AMapLocationListener() {
                            @Override
                            public void onLocationChanged(AMapLocation location) {
                                if (null != location) {
                                    // 如果不设置标志位，此时再拿getLatitude，getLongitude可能为空
                                    if (location.getErrorCode() == 0) {
                                        provinceStr = location.getProvince();
                                        cityStr = location.getCity();

                                        aoiName = location.getAoiName();
                                        // Only a new address with no picked place takes the fixed
                                        // position. An edited address gets service_address from
                                        // the intent, and a picked place has already set
                                        // longitude. Province, city and AOI name above are still
                                        // updated on every successful fix.
                                        if (longitude == null && serviceAddressStr == null) {
                                            longitude = location.getLongitude();
                                            latitude = location.getLatitude();
                                            service_add.setText(aoiName);
                                        }

                                        LUtil.e("地址--->> " + location.getAddress() + "   定位点的AOI信息--->>" + location.getAoiName());
                                    } else {
                                        // 定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                                        LUtil.e("location Error, ErrCode:"
                                                + location.getErrorCode() + ", errInfo:"
                                                + location.getErrorInfo());
                                    }
                                }
                            }
                        });
//                        设置是否只定位一次,默认为false
                        mLocationOption.setOnceLocation(true);
                        // Requests reverse-geocoded address details with the fix; the province,
                        // city and AOI name read in the listener come from these.
                        mLocationOption.setNeedAddress(true);
                        // 给定位客户端对象设置定位参数
                        mLocationClient.setLocationOption(mLocationOption);
                        //启动定位（必须放在权限申请这里面）
                        mLocationClient.startLocation();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // On a quick denial the user is sent to the app's permission settings;
                        // otherwise only a toast asks for the permission. In neither case is
                        // location started.
                        if (quick) {
                            ToastUtils.show("授权失败，请手动授予权限");
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(NewAddActivity.this, denied);
                        } else {
                            ToastUtils.show("请先授予权限");
                        }
                    }
                });

        // These views are assigned in initView, which must already have run. For a new address the
        // string extras are null, so the text fields below show nothing.
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        contactStr = intent.getStringExtra("contacts");
        phoneStr = intent.getStringExtra("phone");
        serviceAddressStr = intent.getStringExtra("service_address");
        detailedAddressStr = intent.getStringExtra("detailed_address");
        isDefaultStr = intent.getStringExtra("is_default");
        // Defaults to 0, the first row of the gender list.
        genderType = intent.getIntExtra("gender", 0);

        // A null is_default leaves the switch as initView set it; any value other than "1"
        // unchecks it.
        if (isDefaultStr != null) {
            if (isDefaultStr.equals("1")) {
                switchButton.setChecked(true);
            } else {
                switchButton.setChecked(false);
            }
        }

        contacts.setText(contactStr);
        phone.setText(phoneStr);
        service_add.setText(serviceAddressStr);
        detailed_add.setText(detailedAddressStr);

    }

    @Override
    protected void initView() {
        pio_search = findViewById(R.id.pio_search);
        // Seeds the place picker with the last AOI name and city from the location fix; both are
        // null before any fix. The result returns to onActivityResult under REQUEST_CODE.
        pio_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewAddActivity.this, PioSearchActivity.class);
                intent.putExtra("aoiName", aoiName);
                intent.putExtra("cityName", cityStr);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        rv_gender = findViewById(R.id.rv_gender);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_gender.setLayoutManager(manager);
        // Row order fixes the posted gender codes: position 0 is sent as 0 and position 1 as 1.
        genderList.add("女士");
        genderList.add("先生");

        adapter = new CommonRecyAdapter<String>(this, R.layout.item_gender, genderList) {
            @Override
            protected void convert(final ViewRecyHolder holder, String item, final int position) {
                ImageView imageView = holder.getView(R.id.image);
                holder.setText(R.id.gender, item);

                // The selected row gets the rb_nv image and every other row gets rb_nan. For
                // example, genderType 1 marks the second row.
                if (genderType == position) {
                    imageView.setImageResource(R.mipmap.rb_nv);
                } else {
                    imageView.setImageResource(R.mipmap.rb_nan);
                }

                holder.setOnClickListener(R.id.ll_gender, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, and notifyDataSetChanged rebinds
                        // every row so the previous selection loses its mark.
                        genderType = holder.getAdapterPosition();
                        notifyDataSetChanged();

                    }
                });
            }
        };
        rv_gender.setAdapter(adapter);

        contacts = findViewById(R.id.contacts);
        phone = findViewById(R.id.phone);
        service_add = findViewById(R.id.service_add);
        detailed_add = findViewById(R.id.detailed_add);
        switchButton = findViewById(R.id.switch_button);
        // These toggles run before the change listener is registered, so they do not write
        // isDefaultStr.
        switchButton.isChecked();
        switchButton.toggle();     //switch state
        switchButton.toggle(true);//switch without animation
        switchButton.setShadowEffect(false);//disable shadow effect
        switchButton.setEnabled(true);//enable button
        switchButton.setEnableEffect(true);//enable the switch animation
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Keeps isDefaultStr in the "1"/"0" form that is posted as is_default.
                if (isChecked) {
                    isDefaultStr = "1";
                } else
                    isDefaultStr = "0";

            }
        });


        delete = findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A new address has nothing on the server to delete, so the screen just closes.
                if (id == 0) {
                    finish();
                } else {
                    OkGo.<String>post(Authority.URL + "api/address/del_this")
                            .params("key", Authority.key())
                            .params("ids", id)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String body, Call call, Response response) {
                                    SaveRes res = new Gson().fromJson(body, SaveRes.class);
                                    // On code 1 the message is shown and the screen closes; any
                                    // other code shows the message and keeps the screen open.
                                    if (res.getCode() == 1) {
                                        ToastUtils.show(res.getMsg());
                                        finish();
                                    } else {
                                        ToastUtils.show(res.getMsg());

                                    }
                                }
                            });
                }

            }
        });

        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ids is 0 for a new address and the existing id when editing. Text values are
                // read from the views at click time. Province and city are null until a successful
                // fix, and lng and lat are null until a fix or a picked place sets them.
                OkGo.<String>post(Authority.URL + "api/address/add")
                        .params("key", Authority.key())
                        .params("ids", id)
                        .params("contacts", contacts.getText().toString())
                        .params("gender", genderType)
                        .params("phone", phone.getText().toString())
                        .params("service_address", service_add.getText().toString())
                        .params("detailed_address", detailed_add.getText().toString())
                        .params("is_default", isDefaultStr)
                        .params("province", provinceStr)
                        .params("city", cityStr)
                        .params("lng", longitude == null ? null : longitude.toString())
                        .params("lat", latitude == null ? null : latitude.toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String body, Call call, Response response) {
                                LUtil.e("添加地址--->>" + body);
                                SaveRes res = GsonFactory.getSingletonGson().fromJson(body, SaveRes.class);
                                // Only code 1 closes the form; any other code shows the server
                                // message and leaves the form for correction.
                                if (res.getCode() == 1) {
                                    finish();
                                    ToastUtils.show(res.getMsg());
                                } else {
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });


            }
        });

    }

    @Override
    protected int getTitleBarId() {
        return R.id.new_address;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_add;
    }

    //定位相关
    private AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the location client when the screen is destroyed.
        destroyLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // The null check covers a denied permission, where no client was created. It also covers
        // repeated calls, because the fields are cleared below.
        if (null != mLocationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            mLocationClient.stopLocation();

            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the picker request is applied, and the picked name replaces the
        // address text. Missing coordinate extras default to 0. Setting longitude here also stops
        // a later location fix from replacing the pick.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            returnAoiName = data.getStringExtra("return_aoiName");
            service_add.setText(returnAoiName);
            longitude = data.getDoubleExtra("return_longitude", 0);
            latitude = data.getDoubleExtra("return_latitude", 0);
        }

    }
}
