package sr.com.housekeeping.bean;

import java.util.List;

public class MyPhotoRes {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /** 照片分类名 */
            private String iw_name;
            private int img_num;
            private List<String> img_list;

            public String getIw_name() {
                return iw_name;
            }

            public int getImg_num() {
                return img_num;
            }

            public List<String> getImg_list() {
                return img_list;
            }
        }
    }
}
