package sr.com.housekeeping.bean;

import java.util.List;

public class WorkExperRes {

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
            /** 工作类型 */
            private String type;
            private String time1;
            private String time2;
            /** 0 待审核, 1 审核通过, -1 审核未通过 */
            private int status;

            public int getIds() {
                return ids;
            }

            public String getType() {
                return type;
            }

            public String getTime1() {
                return time1;
            }

            public String getTime2() {
                return time2;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
