package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 省份 -> 城市 (ChildrenBeanX) -> 区县 (ChildrenBean)
 */
public class AreasBean {

    public int id;
    public String name;
    public int is_hot;
    public List<ChildrenBeanX> children;

    public static class ChildrenBeanX {

        public int id;
        public String name;
        public int is_hot;
        public List<ChildrenBean> children;

        public static class ChildrenBean {

            public String name;
        }
    }
}
