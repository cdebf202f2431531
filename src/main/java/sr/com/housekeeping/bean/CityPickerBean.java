package sr.com.housekeeping.bean;

import java.util.List;

/**
 * assets/city.json: data.areas 为省份列表
 */
public class CityPickerBean {

    public DataBean data;

    public static class DataBean {

        public List<AreasBean> areas;
    }
}
