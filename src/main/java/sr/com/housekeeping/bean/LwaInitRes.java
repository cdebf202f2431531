package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 找什么样的阿姨 api/order/show_info
 */
public class LwaInitRes {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int c_id;
            private String c_name3;
            /** JSON 数组文本 */
            private String c_service_items;

            public int getC_id() {
                return c_id;
            }

            public String getC_name3() {
                return c_name3;
            }

            public String getC_service_items() {
                return c_service_items;
            }
        }
    }
}
