package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 优惠券 api/coupon/index, api/coupon/list, api/workercoupon/index, api/workercoupon/list
 */
public class CouponsRes {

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

            /** 优惠券 id (CouponDialog 选中后上传 coupon_id) */
            private int id;
            private String status_title;
            private String endtime;
            private String money;
            /** 满多少元可用 */
            private String sy_money;

            public int getId() {
                return id;
            }

            public String getStatus_title() {
                return status_title;
            }

            public String getEndtime() {
                return endtime;
            }

            public String getMoney() {
                return money;
            }

            public String getSy_money() {
                return sy_money;
            }
        }
    }
}
