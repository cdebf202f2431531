/*
 * Shows one worker order's details. The order id comes from the intent extra "id" and is sent as
 * ow_id. initView finds the views and sets layout managers; initData posts the request and, on
 * code 1, builds four fresh adapters: status steps, service information, order information and
 * process steps. It also shows or hides the interview, adviser and bottom-button sections
 * depending on which parts of the reply are present. The parsed reply is kept in res, which the
 * phone click handlers read when tapped. onRestart reruns initData, so the page reloads when the
 * user comes back, for example from the dialer.
 */
package sr.com.housekeeping.serviceActivity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.ServiceOrderDetailRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.statu.StatusAction;
import sr.com.housekeeping.statu.StatusLayout;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

//订单详情
public class ServiceOrderDetailActivity extends CommonActivity implements StatusAction {

    private StatusLayout select_hint;
    private RecyclerView rv_status;
    private CommonRecyAdapter statusAdapter;
    private RecyclerView rv_order;
    private CommonRecyAdapter orderAdapter;
    private LinearLayout ll_consultant;
    private TextView name;
    private TextView type;
    private TextView tell_phone;
    private TextView interview_title;
    private TextView interview_way;
    private TextView interview_time;
    private TextView service_teacher;
    private TextView teacher_phone;
    private CommonRecyAdapter serviceInformationAdapter;
    private CommonRecyAdapter processAdapter;
    /**
     * Order id from the intent; 0 when the extra is absent.
     */
    private int id;
    /**
     * Latest parsed reply; the click handlers set in initView and the process adapter read it at
     * click or bind time.
     */
    private ServiceOrderDetailRes res;
    private LinearLayout ll_interview;
    private TextView submit;
    private RecyclerView rv_service_information;
    private RecyclerView rv_process;

    @Override
    protected void initData() {
        showLoading();
        // The id is read again on every call, including reloads from onRestart.
        id = getIntent().getIntExtra("id",0);
        OkGo.<String>post(Authority.URL + "api/workerorder/info")
                .params("key", Authority.key())
                .params("ow_id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("订单详情--->> " + s);
                        res = GsonManager.getGson(s, ServiceOrderDetailRes.class);
                        // Only code 1 fills the page; any other code shows the error view, and
                        // clicking it retries the whole load.
                        if (res.getCode() == 1) {
                            showComplete();
                            List<ServiceOrderDetailRes.DataBean.StatusArrBean> status_arr = res.getData().getStatus_arr();
                            // A new adapter is built on each successful load and replaces the
                            // previous one, so a reload never appends to old rows.
                            statusAdapter = new CommonRecyAdapter<ServiceOrderDetailRes.DataBean.StatusArrBean>(ServiceOrderDetailActivity.this, R.layout.item_order_detail_status, status_arr) {
                                @Override
                                protected void convert(ViewRecyHolder holder, ServiceOrderDetailRes.DataBean.StatusArrBean bean, int position) {
                                    ImageView icon_iv = holder.getView(R.id.icon_iv);
                                    // Status values 0 to 5 each set an icon, and 4 and 5 share the
                                    // green one; any other value leaves whatever image the view
                                    // already had, including one from a recycled row.
                                    if (bean.getStatus() == 0) {
                                        icon_iv.setImageResource(R.mipmap.order_hui_dian);
                                    } else if (bean.getStatus() == 1) {
                                        icon_iv.setImageResource(R.mipmap.order_hui);
                                    } else if (bean.getStatus() == 2) {
                                        icon_iv.setImageResource(R.mipmap.order_red);
                                    } else if (bean.getStatus() == 3) {
                                        icon_iv.setImageResource(R.mipmap.order_red_right);
                                    } else if (bean.getStatus() == 4) {
                                        icon_iv.setImageResource(R.mipmap.order_lv);
                                    } else if (bean.getStatus() == 5) {
                                        icon_iv.setImageResource(R.mipmap.order_lv);
                                    }
                                    TextView status = holder.getView(R.id.status);
                                    status.setText(bean.getName());
                                }
                            };
                            rv_status.setAdapter(statusAdapter);


                            List<ServiceOrderDetailRes.DataBean.ServiceInformationBean> service_information = res.getData().getService_information();
                            // The service and order sections share one title/content item layout.
                            serviceInformationAdapter = new CommonRecyAdapter<ServiceOrderDetailRes.DataBean.ServiceInformationBean>(ServiceOrderDetailActivity.this, R.layout.item_service_xinxi, service_information) {
                                @Override
                                protected void convert(ViewRecyHolder holder, ServiceOrderDetailRes.DataBean.ServiceInformationBean bean, int position) {
                                    holder.setText(R.id.title,bean.getName());
                                    holder.setText(R.id.content,bean.getContent());
                                }
                            };
                            rv_service_information.setAdapter(serviceInformationAdapter);

                            List<ServiceOrderDetailRes.DataBean.OrderInfoBean> order_info = res.getData().getOrder_info();
                            orderAdapter = new CommonRecyAdapter<ServiceOrderDetailRes.DataBean.OrderInfoBean>(ServiceOrderDetailActivity.this, R.layout.item_service_xinxi, order_info) {
                                @Override
                                protected void convert(ViewRecyHolder holder, ServiceOrderDetailRes.DataBean.OrderInfoBean bean, int position) {
                                    holder.setText(R.id.title,bean.getName());
                                    holder.setText(R.id.content,bean.getContent());
                                }
                            };
                            rv_order.setAdapter(orderAdapter);

                            // The interview block is shown only when the reply carries an
                            // interview object, and its four fields fill the title, mode, time and
                            // adviser views.
                            if (res.getData().getInterview() != null) {
                                ll_interview.setVisibility(View.VISIBLE);
                                interview_title.setText(res.getData().getInterview().getStatus_title());
                                interview_way.setText(res.getData().getInterview().getMode());
                                interview_time.setText(res.getData().getInterview().getTime());
                                service_teacher.setText(res.getData().getInterview().getAdviser());
                            } else {
                                ll_interview.setVisibility(View.GONE);
                            }
                            // The adviser block is hidden when the reply has no adviser, so its
                            // phone button can only be tapped when one was present.
                            if (res.getData().getOr_adviser() == null) {
                                ll_consultant.setVisibility(View.GONE);
                            } else {
                                ll_consultant.setVisibility(View.VISIBLE);
                                name.setText(res.getData().getOr_adviser().getName());
                                type.setText(res.getData().getOr_adviser().getTitle());
                            }
                            // A button flag of 0 hides the bottom button; any other value shows it
                            // with the server's text, and tapping it dials button_phone.
                            if (res.getData().getBottom().getButton() == 0) {
                                submit.setVisibility(View.GONE);
                            } else {
                                submit.setVisibility(View.VISIBLE);
                                submit.setText(res.getData().getBottom().getButton_text());
                                submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        callPhone(res.getData().getBottom().getButton_phone());
                                    }
                                });
                            }

                            List<ServiceOrderDetailRes.DataBean.ServiceArrBean> service_arr = res.getData().getService_arr();
                            processAdapter = new CommonRecyAdapter<ServiceOrderDetailRes.DataBean.ServiceArrBean>(ServiceOrderDetailActivity.this, R.layout.item_process, service_arr) {
                                @Override
                                protected void convert(ViewRecyHolder holder, ServiceOrderDetailRes.DataBean.ServiceArrBean bean, int position) {
                                    holder.setText(R.id.title,bean.getName());
                                    holder.setText(R.id.time,bean.getTime());
                                    TextView number = holder.getView(R.id.number);
                                    // The key is shown as text through string concatenation.
                                    number.setText(""+bean.getKey());
                                    View line = holder.getView(R.id.line);
                                    // The connector line is hidden only on the last step; with 4
                                    // steps, position 3 shows no line below it.
                                    if (position == res.getData().getService_arr().size()-1) {
                                        line.setVisibility(View.GONE);
                                    }else{
                                        line.setVisibility(View.VISIBLE);
                                    }
                                    // Status 0 draws a grey circle and a #D9D9D9 line; any other
                                    // status draws green with #34C548.
                                    if (bean.getStatus() == 0){
                                        number.setBackgroundResource(R.drawable.bg_cir_hui);
                                        line.setBackgroundColor(Color.parseColor("#D9D9D9"));
                                    }else{
                                        number.setBackgroundResource(R.drawable.bg_cir_green);
                                        line.setBackgroundColor(Color.parseColor("#34C548"));
                                    }
                                }
                            };
                            rv_process.setAdapter(processAdapter);
                        }else{
                            showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    initData();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        select_hint = findViewById(R.id.select_hint);
        rv_status = findViewById(R.id.rv_status);
        // Five columns, so status steps fill rows of five.
        GridLayoutManager statusLayoutManager = new GridLayoutManager(ServiceOrderDetailActivity.this, 5);
        rv_status.setLayoutManager(statusLayoutManager);
        /**
         * 订单信息
         */
        rv_order = findViewById(R.id.rv_order);
        LinearLayoutManager orderLayoutManager = new LinearLayoutManager(ServiceOrderDetailActivity.this);
        orderLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_order.setLayoutManager(orderLayoutManager);

        ll_consultant = findViewById(R.id.ll_consultant);
        name = findViewById(R.id.name);
        type = findViewById(R.id.type);
        tell_phone = findViewById(R.id.tell_phone);
        //拨打顾问电话
        tell_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adviser's phone from the latest reply at click time.
                callPhone(res.getData().getOr_adviser().getPhone());
            }
        });
        ll_interview = findViewById(R.id.ll_interview);
        interview_title = findViewById(R.id.interview_title);
        interview_way = findViewById(R.id.interview_way);
        interview_time = findViewById(R.id.interview_time);
        service_teacher = findViewById(R.id.service_teacher);
        teacher_phone = findViewById(R.id.teacher_phone);
        teacher_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the interview adviser's phone from the latest reply at click time; the
                // block holding this button is visible only when an interview was returned.
                callPhone(res.getData().getInterview().getAdviser_phone());
            }
        });
        /**
         * 服务信息
         */
        rv_service_information = findViewById(R.id.rv_service_information);
        LinearLayoutManager informationLayoutManager = new LinearLayoutManager(ServiceOrderDetailActivity.this);
        informationLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_service_information.setLayoutManager(informationLayoutManager);
        /**
         * 服务流程
         */
        rv_process = findViewById(R.id.rv_process);
        LinearLayoutManager processLayoutManager = new LinearLayoutManager(ServiceOrderDetailActivity.this);
        processLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_process.setLayoutManager(processLayoutManager);

        submit = findViewById(R.id.submit);
    }

    public void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in but places no call, so the
        // CALL_PHONE permission is not needed.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));

        startActivity(phoneIntent);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return select_hint;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the order whenever the activity comes back to the foreground, so changes made
        // elsewhere show up.
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_order_detail;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.order_detail;
    }
}
