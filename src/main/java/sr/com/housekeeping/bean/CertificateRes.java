package sr.com.housekeeping.bean;

import java.util.List;

public class CertificateRes {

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

            private int ids;
            /** 证件名, "身份证" 另行处理 */
            private String title;
            private String time;
            /** 0 待审核, 1 审核通过, -1 审核未通过 */
            private int status;

            public int getIds() {
                return ids;
            }

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
