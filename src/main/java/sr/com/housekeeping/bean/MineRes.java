package sr.com.housekeeping.bean;

/**
 * 用户端我的 api/member/index
 */
public class MineRes {

    private int code;
    private String msg;
    /** 1 已登录 */
    private int is_login;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getIs_login() {
        return is_login;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserinfoBean userinfo;
        private String coupon;
        private String ow_num;
        private String collect_num;
        private String browse_num;
        private BottomArrBean bottom_arr;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public String getCoupon() {
            return coupon;
        }

        public String getOw_num() {
            return ow_num;
        }

        public String getCollect_num() {
            return collect_num;
        }

        public String getBrowse_num() {
            return browse_num;
        }

        public BottomArrBean getBottom_arr() {
            return bottom_arr;
        }

        public static class UserinfoBean {

            private String username2;
            private String money;
            private String son_num;
            private String avatar;
            /** 1 已签到 */
            private int is_qd;

            public String getUsername2() {
                return username2;
            }

            public String getMoney() {
                return money;
            }

            public String getSon_num() {
                return son_num;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getIs_qd() {
                return is_qd;
            }
        }

        public static class BottomArrBean {

            /** 客服电话 */
            private ValueBean kf_phone;
            /** 阿姨招募 */
            private ValueBean ayzm;
            /** 加盟商招募 */
            private ValueBean jmszm;

            public ValueBean getKf_phone() {
                return kf_phone;
            }

            public ValueBean getAyzm() {
                return ayzm;
            }

            public ValueBean getJmszm() {
                return jmszm;
            }
        }

        public static class ValueBean {

            private String value;

            public String getValue() {
                return value;
            }
        }
    }
}
