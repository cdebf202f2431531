package sr.com.housekeeping.bean;

import java.util.List;

public class ServicePageRes {

    private int code;
    /** 客服网页 */
    private String kf_url;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getKf_url() {
        return kf_url;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 待办数 */
        private int workbench;
        /** -1 不接单, 0 开启接单, 1 接单中 */
        private int is_order;
        /** 认证状态 */
        private String is_authentication;
        private String is_city;
        private List<ListBean> list;

        public int getWorkbench() {
            return workbench;
        }

        public int getIs_order() {
            return is_order;
        }

        public String getIs_authentication() {
            return is_authentication;
        }

        public String getIs_city() {
            return is_city;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int or_id;
            /** 标签图片 */
            private String label;
            private String or_user_demand;
            private String money;
            private String time;

            public int getOr_id() {
                return or_id;
            }

            public String getLabel() {
                return label;
            }

            public String getOr_user_demand() {
                return or_user_demand;
            }

            public String getMoney() {
                return money;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
