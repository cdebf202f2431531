package sr.com.housekeeping.datePick;

/**
 * 点击确定 (右边按钮) 时回调
 */
public interface OnDatePickListener {

    void onDatePicked(IDateTimePicker picker);
}
