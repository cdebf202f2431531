package sr.com.housekeeping.bean;

import java.util.List;

public class CourseRes {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBeanX> list;

        public List<ListBeanX> getList() {
            return list;
        }

        /** 课程分类 */
        public static class ListBeanX {

            private String cc_name;
            private List<ListBean> list;

            public String getCc_name() {
                return cc_name;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                /** 课程 id */
                private int id;
                private String image;
                private String name;
                private String description;
                /** "免费" 或金额 */
                private String money;

                public int getId() {
                    return id;
                }

                public String getImage() {
                    return image;
                }

                public String getName() {
                    return name;
                }

                public String getDescription() {
                    return description;
                }

                public String getMoney() {
                    return money;
                }
            }
        }
    }
}
