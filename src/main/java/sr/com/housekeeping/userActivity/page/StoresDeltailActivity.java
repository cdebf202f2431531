package sr.com.housekeeping.userActivity.page;

import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.StoresRes;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

/**
 * 门店详情
 */
public class StoresDeltailActivity extends CommonActivity {

    private TitleBar stores;
    private ImageView head_iv;
    private TextView address;
    private TextView phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stores_deltail;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.stores;
    }

    @Override
    protected void initView() {
        stores = findViewById(R.id.stores);
        head_iv = findViewById(R.id.head_iv);
        address = findViewById(R.id.address);
        phone = findViewById(R.id.phone);
    }

    @Override
    protected void initData() {
        OkGo.<String>post(Authority.URL + "api/index/stores")
                .params("key", Authority.key())
                .params("ids", getIntent().getIntExtra("id", 0))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("门店详情--->> " + s);
                        StoresRes res = GsonManager.getGson(s, StoresRes.class);
                        if (res.getCode() == 1) {
                            stores.setTitle(res.getData().getName());
                            GlideUtil.loadImg(res.getData().getAvatar(), head_iv);
                            address.setText(res.getData().getAddress());
                            phone.setText(res.getData().getPhone());
                        } else {
                            ToastUtils.show(res.getMsg());
                        }
                    }
                });
    }
}
