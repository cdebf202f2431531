package sr.com.housekeeping.bean;

/**
 * 图片上传 token, Authority.IMG_URL
 */
public class QiniuTokenRes {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 上传记录 id (api/member/avatar 的 avatar) */
        private int id;
        /** 上传用的文件名 (key) */
        private String name;
        private String token;
        /** 上传后的图片地址 */
        private String img;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getToken() {
            return token;
        }

        public String getImg() {
            return img;
        }
    }
}
