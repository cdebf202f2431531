package sr.com.housekeeping.bean;

public class LoginRes {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 登录凭证 */
        private String key;
        /** user 用户, service 阿姨 */
        private String type;

        public String getKey() {
            return key;
        }

        public String getType() {
            return type;
        }
    }
}
