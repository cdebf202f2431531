/*
 * Runs the interview-booking screen for an order and a worker, both passed in as intent extras.
 * The screen posts the whole request to the order interview endpoint. It gathers a time from a
 * future-date picker and a service address. The address starts as the first entry from the address
 * list endpoint and can be replaced by a choice returned from AddActivity. The picker handler, the
 * address load and onActivityResult write the shared fields selectTimeStr and selectAddId, and the
 * submit click reads them.
 */
package sr.com.housekeeping.userActivity.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.AddRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.datePick.DataPicker;
import sr.com.housekeeping.datePick.IDateTimePicker;
import sr.com.housekeeping.datePick.OnDatePickListener;
import sr.com.housekeeping.datePick.PickOption;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.userActivity.mine.AddActivity;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class AboutInterviewActivity extends CommonActivity {
    private TextView about_interview, select_time, select_address;
    /**
     * orId and workerId come only from the intent; selectAddId is the address id sent as
     * interview_address.
     */
    private int orId, workerId, selectAddId;
    /**
     * Holds the formatted pick as it will be sent; it stays null until the user picks a time.
     */
    private String selectTimeStr;
    /**
     * Request code that onActivityResult matches to recognise the result of the address screen.
     */
    private int REQUEST_CODE = 0x01111;
    /**
     * Minute-precision pattern with a 24-hour clock, so a pick at half past two in the afternoon
     * gives "…14:30".
     */
    public static final String TIME_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Both ids default to 0 when the extra is absent, and that 0 is sent to the server as is.
        orId = intent.getIntExtra("or_id", 0);
        workerId = intent.getIntExtra("worker_id", 0);
        initAddress();
    }

    @Override
    protected void initView() {
        select_time = findViewById(R.id.select_time);
        select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickOption pickOption = getPickDefaultOptionBuilder(AboutInterviewActivity.this)
                        .setMiddleTitleText("请选择面试时间")
                        .setDurationDays(100)
                        .build();
                // The earliest selectable moment is now plus 30 * 60 * 1000 = 1,800,000 ms, which
                // is thirty minutes ahead; the option limits the range to 100 days.
                DataPicker.pickFutureDate(AboutInterviewActivity.this, new Date(System.currentTimeMillis() + 30 * 60 * 1000), pickOption, new OnDatePickListener() {
                    @Override
                    public void onDatePicked(IDateTimePicker picker) {
                        LUtil.e("选择面试时间--->> " + formatDate(picker.getTime(), TIME_YYYY_MM_DD_HH_MM));

                        // The displayed text and the submitted value come from the same formatted
                        // string, so what the user sees is exactly what is posted.
                        selectTimeStr = formatDate(picker.getTime(), TIME_YYYY_MM_DD_HH_MM);

                        select_time.setText(selectTimeStr);
                    }
                });
            }
        });

        select_address = findViewById(R.id.select_address);
        select_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutInterviewActivity.this, AddActivity.class);
                // The chosen address comes back through onActivityResult under REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        about_interview = findViewById(R.id.about_interview);
        about_interview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //预约面试
                PostRequest interview = OkGo.post(Authority.URL + "api/order/interview")
                        .params("key", Authority.key())
                        .params("or_id", orId)
                        .params("worker_id", workerId)
                        .params("interview_time", selectTimeStr)
                        .params("interview_address", selectAddId);
                // DialogCallback takes this activity, and only onSuccess is overridden here.
                interview.execute(new DialogCallback(AboutInterviewActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        //预约面试提交成功返回的数据
                        LUtil.e("约面试-->> " + s);
                        SaveRes res = GsonManager.getGson(s, SaveRes.class);
                        // Code 1 means the booking was accepted; the toast and finish wait 500 ms,
                        // while any other code only shows the server message and keeps the screen
                        // open.
                        if (res.getCode() == 1) {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(res.getMsg());
                                    finish();
                                }
                            }, 500);
                        } else {
                            ToastUtils.show(res.getMsg());
                        }
                    }
                });
            }
        });

    }

    /**
     * Prefills the address with the first saved entry so the user can submit without opening the
     * address screen.
     */
    private void initAddress() {
        PostRequest post = OkGo.post(Authority.URL + "api/address/index")
                .params("key", Authority.key());
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                //地址管理列表接口
                LUtil.e("地址管理--->>" + s);
                AddRes addRes = GsonFactory.getSingletonGson().fromJson(s, AddRes.class);
                // Checking the size first keeps get(0) from running on an empty list; with no
                // saved address, selectAddId stays 0.
                if (addRes.getCode() == 1 && addRes.getData().getList().size() > 0) {
                    // The shown text is the city and the service address joined by one space.
                    select_address.setText(addRes.getData().getList().get(0).getCity() + " " + addRes.getData().getList().get(0).getService_address());
                    selectAddId = addRes.getData().getList().get(0).getId();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checking both the result code and the request code ignores cancelled returns and results
        // from other requests.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            String aoiName = data.getStringExtra("return_aoiName");
            select_address.setText(aoiName);
            // A result without return_id resets selectAddId to 0.
            selectAddId = data.getIntExtra("return_id", 0);
        }
    }

    /**
     * 获取默认配置构建器
     */
    private PickOption.Builder getPickDefaultOptionBuilder(Context activity) {
        // Layers this screen's title colours and the cancel and confirm labels over the library
        // defaults. It returns the builder, so callers can add a title and a duration before
        // build().
        return PickOption.getPickDefaultOptionBuilder(activity)
                .setLeftTitleColor(0xfff44336)
                .setRightTitleColor(0xff007aff)
                .setMiddleTitleColor(0xff333333)
                .setTitleBackground(0xffdddddd)
                .setLeftTitleText("取消")
                .setRightTitleText("确定");
    }

    /**
     * 格式化输出日期
     */
    public static String formatDate(long dataLong, String formatStr) {
        // A new SimpleDateFormat in the default locale is built on each call. The pattern is
        // parsed before the try, so only errors raised while formatting are caught.
        DateFormat format = new SimpleDateFormat(formatStr);
        try {
            // DateFormat.format(Object) reads a Number as epoch milliseconds, so the long passes
            // straight through.
            return format.format(dataLong);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_interview;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.interview;
    }
}
