package sr.com.housekeeping.datePick;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sr.com.housekeeping.Dialog.BaseDialog;
import sr.com.housekeeping.R;

/**
 * 底部弹出的日期时间选择框
 */
public final class DataPicker {

    /**
     * 选择将来的时间: 从 initDate 那天起 option 的天数内的某天某时某分, 默认选中 initDate
     */
    public static void pickFutureDate(Context context, Date initDate, PickOption option, final OnDatePickListener listener) {
        final BaseDialog dialog = new BaseDialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pick_date, null);

        view.findViewById(R.id.ll_pick_title).setBackgroundColor(option.titleBackground);
        TextView leftView = view.findViewById(R.id.tv_pick_left);
        leftView.setText(option.leftTitleText);
        leftView.setTextColor(option.leftTitleColor);
        TextView middleView = view.findViewById(R.id.tv_pick_middle);
        middleView.setText(option.middleTitleText);
        middleView.setTextColor(option.middleTitleColor);
        TextView rightView = view.findViewById(R.id.tv_pick_right);
        rightView.setText(option.rightTitleText);
        rightView.setTextColor(option.rightTitleColor);

        // 第一天的零点
        final Calendar firstDay = Calendar.getInstance();
        firstDay.setTime(initDate);
        final int initHour = firstDay.get(Calendar.HOUR_OF_DAY);
        final int initMinute = firstDay.get(Calendar.MINUTE);
        firstDay.set(Calendar.HOUR_OF_DAY, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 0);
        firstDay.set(Calendar.MILLISECOND, 0);

        String[] days = new String[option.durationDays + 1];
        SimpleDateFormat dayFormat = new SimpleDateFormat("M月d日 E", Locale.CHINA);
        Calendar day = (Calendar) firstDay.clone();
        for (int i = 0; i < days.length; i++) {
            days[i] = dayFormat.format(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        final NumberPicker dayPicker = view.findViewById(R.id.np_pick_day);
        setValues(dayPicker, days, 0);
        final NumberPicker hourPicker = view.findViewById(R.id.np_pick_hour);
        setValues(hourPicker, twoDigits(24), initHour);
        final NumberPicker minutePicker = view.findViewById(R.id.np_pick_minute);
        setValues(minutePicker, twoDigits(60), initMinute);

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = (Calendar) firstDay.clone();
                picked.add(Calendar.DAY_OF_MONTH, dayPicker.getValue());
                picked.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                picked.set(Calendar.MINUTE, minutePicker.getValue());
                final long time = picked.getTimeInMillis();
                if (time < System.currentTimeMillis() / 60000 * 60000) {
                    ToastUtils.show("请选择现在以后的时间");
                    return;
                }
                dialog.dismiss();
                listener.onDatePicked(new IDateTimePicker() {
                    @Override
                    public long getTime() {
                        return time;
                    }
                });
            }
        });

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.windowAnimations = R.style.BottomAnimStyle;
            window.setAttributes(params);
        }
        dialog.show();
    }

    private static void setValues(NumberPicker picker, String[] values, int value) {
        picker.setDisplayedValues(values);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
    }

    /**
     * "00" 到 count - 1
     */
    private static String[] twoDigits(int count) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = String.format(Locale.CHINA, "%02d", i);
        }
        return values;
    }
}
