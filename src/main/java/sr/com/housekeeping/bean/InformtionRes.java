package sr.com.housekeeping.bean;

/**
 * 个人信息 api/user/myinfo
 */
public class InformtionRes {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String img;
        /** 0 女, 其它 男 */
        private int sex;
        private String birthday;
        private String mobile;
        private String wx;
        /** 我的邀请码 */
        private String code;
        /** 邀请人的邀请码 */
        private String f_code;

        public String getImg() {
            return img;
        }

        public int getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getMobile() {
            return mobile;
        }

        public String getWx() {
            return wx;
        }

        public String getCode() {
            return code;
        }

        public String getF_code() {
            return f_code;
        }
    }
}
