package sr.com.housekeeping.bean;

import java.util.List;

public class AddPhotoRes {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 照片分类 */
        private List<String> photo_wall;

        public List<String> getPhoto_wall() {
            return photo_wall;
        }
    }
}
