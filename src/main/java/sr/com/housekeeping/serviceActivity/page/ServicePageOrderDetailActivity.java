package sr.com.housekeeping.serviceActivity.page;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.bean.ServiceOrderDetailRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

/**
 * 首页订单详情: 待接订单的服务信息, 报名接单
 */
public class ServicePageOrderDetailActivity extends CommonActivity {

    private RecyclerView rv_service_information;
    private TextView submit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_page_order_detail;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.order_detail;
    }

    @Override
    protected void initView() {
        rv_service_information = findViewById(R.id.rv_service_information);
        rv_service_information.setLayoutManager(new LinearLayoutManager(this));
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkGo.<String>post(Authority.URL + "api/workerindex/apply")
                        .params("key", Authority.key())
                        .params("or_id", getIntent().getIntExtra("or_id", 0))
                        .execute(new DialogCallback(ServicePageOrderDetailActivity.this) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LUtil.e("报名接单--->> " + s);
                                SaveRes res = GsonManager.getGson(s, SaveRes.class);
                                ToastUtils.show(res.getMsg());
                                if (res.getCode() == 1) {
                                    initData();
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void initData() {
        OkGo.<String>post(Authority.URL + "api/workerindex/info")
                .params("key", Authority.key())
                .params("or_id", getIntent().getIntExtra("or_id", 0))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("首页订单详情--->> " + s);
                        ServiceOrderDetailRes res = GsonManager.getGson(s, ServiceOrderDetailRes.class);
                        if (res.getCode() != 1) {
                            return;
                        }
                        rv_service_information.setAdapter(new CommonRecyAdapter<ServiceOrderDetailRes.DataBean.ServiceInformationBean>(
                                ServicePageOrderDetailActivity.this, R.layout.item_service_xinxi, res.getData().getService_information()) {
                            @Override
                            protected void convert(ViewRecyHolder holder, ServiceOrderDetailRes.DataBean.ServiceInformationBean bean, int position) {
                                holder.setText(R.id.title, bean.getName());
                                holder.setText(R.id.content, bean.getContent());
                            }
                        });
                        submit.setText(res.getData().getBottom().getButton_text());
                        submit.setVisibility(res.getData().getBottom().getButton() == 0 ? View.GONE : View.VISIBLE);
                    }
                });
    }
}
