package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 订单列表 api/order/list
 */
public class OrderRes {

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

            private int or_id;
            private String or_img;
            private String or_type2;
            private String estimate_time;
            private String specifications;
            private String or_status_str;

            public int getOr_id() {
                return or_id;
            }

            public String getOr_img() {
                return or_img;
            }

            public String getOr_type2() {
                return or_type2;
            }

            public String getEstimate_time() {
                return estimate_time;
            }

            public String getSpecifications() {
                return specifications;
            }

            public String getOr_status_str() {
                return or_status_str;
            }
        }
    }
}
