package sr.com.housekeeping.http;

import com.tencent.mmkv.MMKV;

/**
 * 接口地址与登录凭证
 */
public final class Authority {

    /** 服务器地址: 系统属性 housekeeping.url, 默认本机 */
    public static final String URL = System.getProperty("housekeeping.url", "http://127.0.0.1:8080/");
    /** 七牛上传凭证 */
    public static final String IMG_URL = URL + "api/upload/token";
    public static final String VERSION_NO = "1.0";
    public static final String EQUIPMENT_TYPE = "android";

    /** 登录后保存的 key */
    public static String key() {
        return MMKV.defaultMMKV().decodeString("key");
    }
}
