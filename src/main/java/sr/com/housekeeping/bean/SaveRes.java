package sr.com.housekeeping.bean;

public class SaveRes {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
