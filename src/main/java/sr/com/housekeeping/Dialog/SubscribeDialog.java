package sr.com.housekeeping.Dialog;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import sr.com.housekeeping.R;
import sr.com.housekeeping.datePick.DataPicker;
import sr.com.housekeeping.datePick.IDateTimePicker;
import sr.com.housekeeping.datePick.OnDatePickListener;
import sr.com.housekeeping.datePick.PickOption;

public final class SubscribeDialog {
    public static final class Builder
            extends BaseDialogFragment.Builder<Builder>
            implements View.OnClickListener {
        public static final String TIME_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
        private EditText demand_et;
        private TextView select_add;
        private TextView select_time;
        private TextView confirm;
        private OnListener mListener;
        private Context context;

        private String selectTimeStr;
        private String selectAddStr;


        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_subscribe);
            setAnimStyle(R.style.BottomAnimStyle);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.context = activity;
            demand_et = findViewById(R.id.demand_et);
            select_add = findViewById(R.id.select_add);
            select_time = findViewById(R.id.select_time);
            confirm = findViewById(R.id.confirm);

            confirm.setOnClickListener(this);
            select_time.setOnClickListener(this);
        }

        public Builder setContent(CharSequence text) {
            demand_et.setText(text);
            int length = demand_et.getText().toString().length();
            if (length > 0) {
                demand_et.requestFocus();
//                设置光标在文字末尾
                demand_et.setSelection(length);
            }
            return this;
        }

        private boolean mAutoDismiss = false;// 点击按钮后是否自动关闭对话框

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (mAutoDismiss) {
                dismiss();
            }
            if (view == select_add) {

            } else if (view == select_time) {
                PickOption pickOption = SubscribeDialog.getPickDefaultOptionBuilder(context)
                        .setMiddleTitleText("请选择面试时间")
                        .setDurationDays(100)
                        .build();
                long start = System.currentTimeMillis() + 30 * 60000;
                Date defaultTime = new Date(start);
                DataPicker.pickFutureDate(context, defaultTime, pickOption, new OnDatePickListener() {
                    @Override
                    public void onDatePicked(IDateTimePicker picker) {
                        selectTimeStr = formatDate(picker.getTime(), TIME_YYYY_MM_DD_HH_MM);
                        select_time.setText(formatDate(picker.getTime(), TIME_YYYY_MM_DD_HH_MM));
                    }
                });
            } else if (view == confirm) {
                mListener.onConfirm(getDialog(), demand_et.getText().toString(), selectTimeStr);
            }
        }
    }

    public interface OnListener {
        /**
         * 点击确定时回调
         *
         * @param dialog  dialog
         * @param content edittext
         * @param time    time of invitation
         */
        void onConfirm(BaseDialog dialog, String content, String time);
    }

    public static PickOption.Builder getPickDefaultOptionBuilder(Context context) {
        return PickOption.getPickDefaultOptionBuilder(context)
                .setLeftTitleColor(0xFFF44336)// 左边标题颜色
                .setRightTitleColor(0xFF007AFF)// 右边标题颜色
                .setMiddleTitleColor(0xFF333333)// 中间标题颜色
                .setTitleBackground(0xFFDDDDDD)// 头部背景颜色
                .setLeftTitleText("取消")
                .setRightTitleText("确定");
    }

    public static String formatDate(long millis, String pattern) {
        DateFormat format = new SimpleDateFormat(pattern);
        try {
            return format.format(millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
