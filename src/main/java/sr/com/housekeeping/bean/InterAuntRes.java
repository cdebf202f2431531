package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 我的面试 api/index/interview
 */
public class InterAuntRes {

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
            private int ow_id;
            private String or_img;
            private String or_type;
            private String ow_realname;
            private String ow_time;
            private String estimate_time;
            private String specifications;
            /** 0 未面试 */
            private int interview;
            private String interview_url;

            public int getOr_id() {
                return or_id;
            }

            public int getOw_id() {
                return ow_id;
            }

            public String getOr_img() {
                return or_img;
            }

            public String getOr_type() {
                return or_type;
            }

            public String getOw_realname() {
                return ow_realname;
            }

            public String getOw_time() {
                return ow_time;
            }

            public String getEstimate_time() {
                return estimate_time;
            }

            public String getSpecifications() {
                return specifications;
            }

            public int getInterview() {
                return interview;
            }

            public String getInterview_url() {
                return interview_url;
            }
        }
    }
}
