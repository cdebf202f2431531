package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 服务分类 api/index/service
 */
public class ServiceRes {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ClassificationBean> classification;

        public List<ClassificationBean> getClassification() {
            return classification;
        }

        public static class ClassificationBean {

            private String title;
            private List<ListBean> list;

            public String getTitle() {
                return title;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private int c_id;
                private String c_name;
                private String c_img;

                public int getC_id() {
                    return c_id;
                }

                public String getC_name() {
                    return c_name;
                }

                public String getC_img() {
                    return c_img;
                }
            }
        }
    }
}
