package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 钱包充值 api/member/recharge
 */
public class RechargeRes {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /** 余额 */
        private String money;
        private List<Recharge> recharge;

        public String getMoney() {
            return money;
        }

        public List<Recharge> getRecharge() {
            return recharge;
        }

        public static class Recharge {

            private String recharge_money;
            /** 赠送优惠券金额 */
            private String coupon_money;

            public String getRecharge_money() {
                return recharge_money;
            }

            public String getCoupon_money() {
                return coupon_money;
            }
        }
    }
}
