package sr.com.housekeeping.bean;

import java.util.List;

public class ServiceOrderListRes {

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

            private int ow_id;
            private int or_id;
            private String img;
            private String or_user_matron;
            private String time;
            private String or_address_service;
            private String or_address_detailed;
            /** 状态文字 */
            private String ow_status;

            public int getOw_id() {
                return ow_id;
            }

            public int getOr_id() {
                return or_id;
            }

            public String getImg() {
                return img;
            }

            public String getOr_user_matron() {
                return or_user_matron;
            }

            public String getTime() {
                return time;
            }

            public String getOr_address_service() {
                return or_address_service;
            }

            public String getOr_address_detailed() {
                return or_address_detailed;
            }

            public String getOw_status() {
                return ow_status;
            }
        }
    }
}
