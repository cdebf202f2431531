package sr.com.housekeeping.bean;

import java.util.List;

public class IntentionRes {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 已填的接单意向, 没有时为 null */
        private InfoBean info;
        private List<ClassificationBean> classification;

        public InfoBean getInfo() {
            return info;
        }

        public List<ClassificationBean> getClassification() {
            return classification;
        }

        public static class InfoBean {

            /** 接单类型名 */
            private String intention_type;
            private String intention_content;
            private String intention_city2;

            public String getIntention_type() {
                return intention_type;
            }

            public String getIntention_content() {
                return intention_content;
            }

            public String getIntention_city2() {
                return intention_city2;
            }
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
