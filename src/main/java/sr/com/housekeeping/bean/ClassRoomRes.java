package sr.com.housekeeping.bean;

import java.util.List;

public class ClassRoomRes {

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

            /** 课程 id */
            private int id;
            private String image;
            private String name;
            private String description;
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
