package sr.com.housekeeping.bean;

/**
 * 支付宝支付签名 api/apppay/alipay
 */
public class AliPayRes {

    private int code;
    private String msg;
    /** 支付宝订单串, 交给 PayTask.payV2 */
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
