/*
 * Collects an appointment for the service whose c_id arrives in the launching intent. The user
 * picks an address through AddActivity, picks a time from a future-date picker and types a demand;
 * confirm then posts all four to the order endpoint. The address and time are stored in fields by
 * their callbacks and read only when confirm is tapped, so they hold 0 and null until picked. On a
 * success code the screen closes after a short delay and shows the server message; otherwise only
 * the message is shown.
 */
package sr.com.housekeeping.userActivity.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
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

public class AppointmentActivity extends CommonActivity {

    private TextView select_add;
    /**
     * Request code for the address picker; onActivityResult accepts a result only when it matches.
     */
    private int REQUEST_CODE = 0x1111;
    /**
     * Id returned by AddActivity under return_id; stays 0 until an address comes back.
     */
    private int address_id;
    private TextView select_time;
    private TextView confirm;
    private int cId;
    private EditText demand_et;
    public static final String TIME_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm"; // 24小时制
    /**
     * Chosen time formatted with TIME_YYYY_MM_DD_HH_MM; null until a date is picked, and sent as
     * or_time as is.
     */
    private String selectTimeStr;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_appointment;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.booking_information;
    }

    @Override
    protected void initView() {
        demand_et = findViewById(R.id.demand_et);


        select_add = findViewById(R.id.select_add);
        select_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppointmentActivity.this, AddActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        select_time = findViewById(R.id.select_time);
        select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PickOption option = getPickDefaultOptionBuilder(AppointmentActivity.this).setMiddleTitleText("请选择面试时间")
                        .setDurationDays(100).build();
                // Earliest selectable time is now plus 30 minutes (30*60*1000 = 1,800,000 ms), and
                // the option limits the range to 100 days.
                DataPicker.pickFutureDate(AppointmentActivity.this, new Date(System.currentTimeMillis()+30*60*1000), option, new OnDatePickListener() {
                    @Override
                    public void onDatePicked(IDateTimePicker picker) {
                        LUtil.e("选择面试时间--->> " + formatDate(picker.getTime(), TIME_YYYY_MM_DD_HH_MM));
                        // Minute precision only: the pattern drops the seconds of the picked time.
                        selectTimeStr = formatDate(picker.getTime(), TIME_YYYY_MM_DD_HH_MM);
                        select_time.setText(selectTimeStr);
                    }
                });
            }
        });
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostRequest infoRequest= OkGo.post(Authority.URL + "api/order/add2")
                        .params("key", Authority.key());
                // All values are read at tap time, so confirming before picking sends address_id 0
                // and a null or_time.
                infoRequest.params("c_id",cId);
                infoRequest.params("address_id",address_id);
                infoRequest.params("or_user_demand",demand_et.getText().toString());
                infoRequest.params("or_time",selectTimeStr);
                infoRequest.execute(new DialogCallback(AppointmentActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("非主流订单预约--->> " + s);
                        final SaveRes saveRes = GsonManager.getGson(s,SaveRes.class);
                        if (saveRes.getCode() == 1){

                            // Only when code is 1: closes the screen 500 ms later and then shows
                            // the server message.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppointmentActivity.this.finish();
                                    ToastUtils.show(saveRes.getMsg());
                                }
                            }, 500);
                        }else{
                            ToastUtils.show(saveRes.getMsg());
                        }
                    }
                });

            }
        });
    }

    /**
     * Reads c_id, defaulting to 0 when the launcher sets none; it is used only when confirm posts
     * the order.
     */
    @Override
    protected void initData() {
        //c_id
        cId = getIntent().getIntExtra("c_id",0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match; the address text comes from
        // return_aoiName and the id from return_id, defaulting to 0.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                final String aoiName = data.getStringExtra("return_aoiName");
                select_add.setText(aoiName);

                address_id = data.getIntExtra("return_id",0);
            }
        }

    }


    /**
     * Starts from the library's default picker options and overrides the title colors, the
     * background and the two button labels.
     */
    private PickOption.Builder getPickDefaultOptionBuilder(Context context) {
        PickOption.Builder optionBuilder = PickOption.getPickDefaultOptionBuilder(context);
        return optionBuilder.setLeftTitleColor(0xfff44336)
                .setRightTitleColor(0xff007aff)
                .setMiddleTitleColor(0xff333333)
                .setTitleBackground(0xffdddddd)
                .setLeftTitleText("取消")
                .setRightTitleText("确定");
    }


    /**
     * Builds a new SimpleDateFormat on each call with the device's default locale. A long
     * timestamp is accepted as milliseconds since the epoch, and any exception yields an empty
     * string.
     */
    public static String formatDate(long timeStamp, String timeFormat) {
        String result = "";
        DateFormat format = new SimpleDateFormat(timeFormat);
        try {
            result = format.format(timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
