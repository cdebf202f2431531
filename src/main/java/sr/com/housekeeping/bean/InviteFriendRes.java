package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 邀请好友 api/index/recommendation
 */
public class InviteFriendRes {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String num;
        private String money;
        /** 邀请奖励规则, 交给 InvitationRewardDialog */
        private List<String> jl_list;
        private List<ListBean> list;

        public String getNum() {
            return num;
        }

        public String getMoney() {
            return money;
        }

        public List<String> getJl_list() {
            return jl_list;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String img;
            private String username;
            private String time;
            private String money;

            public String getImg() {
                return img;
            }

            public String getUsername() {
                return username;
            }

            public String getTime() {
                return time;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
