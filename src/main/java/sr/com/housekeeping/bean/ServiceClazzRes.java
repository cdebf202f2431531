package sr.com.housekeeping.bean;

import java.util.List;

public class ServiceClazzRes {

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

            private int c_id;
            private String c_name;
            /** 子分类, 没有时为 [] */
            private List<ListBean> list;

            public int getC_id() {
                return c_id;
            }

            public String getC_name() {
                return c_name;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private int c_id;
                private String c_name;

                public int getC_id() {
                    return c_id;
                }

                public String getC_name() {
                    return c_name;
                }
            }
        }
    }
}
