package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 非主流订单分类 api/order/classification2
 */
public class NonOrderRes {

    private int code;
    private String msg;
    /** code 0 且为 "order/show_info" 时打开主流订单 */
    private String url;
    private String kf_url;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public String getKf_url() {
        return kf_url;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;
        private InfoBean info;

        public List<ListBean> getList() {
            return list;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class ListBean {

            /** 子分类 id */
            private int c_id;

            public int getC_id() {
                return c_id;
            }
        }

        public static class InfoBean {

            private String c_img;
            private String c_name;
            private int c_money;
            private String c_content;
            private String c_service_limit;
            private String c_service_careful;

            public String getC_img() {
                return c_img;
            }

            public String getC_name() {
                return c_name;
            }

            public int getC_money() {
                return c_money;
            }

            public String getC_content() {
                return c_content;
            }

            public String getC_service_limit() {
                return c_service_limit;
            }

            public String getC_service_careful() {
                return c_service_careful;
            }
        }
    }
}
