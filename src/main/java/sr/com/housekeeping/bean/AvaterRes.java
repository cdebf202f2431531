package sr.com.housekeeping.bean;

/**
 * 上传头像 api/member/avatar
 */
public class AvaterRes {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
