package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 收支明细 api/memberlog/list, api/workerlog/list
 */
public class DetailRes {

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

            private String memo;
            private String money;
            private String time;
            /** 0 待审核, 1 审核通过, -1 审核未通过 */
            private int status;

            public String getMemo() {
                return memo;
            }

            public String getMoney() {
                return money;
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
