package sr.com.housekeeping.datePick;

/**
 * 选择的日期时间
 */
public interface IDateTimePicker {

    /**
     * 选中的时间, 毫秒
     */
    long getTime();
}
