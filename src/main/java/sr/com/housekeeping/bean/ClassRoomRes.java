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

        /** 与课程列表的课程同样的字段 */
        public static class ListBean extends CourseRes.DataBean.ListBeanX.ListBean {
        }
    }
}
