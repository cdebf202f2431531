package sr.com.housekeeping.bean;

import java.util.List;

public class ServiceMineRes {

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
        /** 待办数 */
        private int workbench;
        private int order_num;
        private int coupon_num;
        private int curriculum_num;
        /** 联系门面 */
        private List<StroBean> stro;
        private BottomArrBean bottom_arr;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public int getWorkbench() {
            return workbench;
        }

        public int getOrder_num() {
            return order_num;
        }

        public int getCoupon_num() {
            return coupon_num;
        }

        public int getCurriculum_num() {
            return curriculum_num;
        }

        public List<StroBean> getStro() {
            return stro;
        }

        public BottomArrBean getBottom_arr() {
            return bottom_arr;
        }

        public static class UserinfoBean {

            private String mobile2;
            private String money;
            /** 邀请人数 */
            private int son_num;
            private String avatar;
            /** 小于 0 已关闭接单 */
            private int is_order;
            /** 简历分数 */
            private int is_resume_score;
            /** 信息完善度百分位 */
            private int is_resume_score_lower;
            /** 1 已签到 */
            private int is_qd;
            /** 大于 0 简历已认证 */
            private int is_wo;

            public String getMobile2() {
                return mobile2;
            }

            public String getMoney() {
                return money;
            }

            public int getSon_num() {
                return son_num;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getIs_order() {
                return is_order;
            }

            public int getIs_resume_score() {
                return is_resume_score;
            }

            public int getIs_resume_score_lower() {
                return is_resume_score_lower;
            }

            public int getIs_qd() {
                return is_qd;
            }

            public int getIs_wo() {
                return is_wo;
            }
        }

        /** 门店 */
        public static class StroBean {

            private String name;
            private String phone;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }
        }

        /** 与用户端 "我的" 同样的底部链接 */
        public static class BottomArrBean extends MineRes.DataBean.BottomArrBean {
        }
    }
}
