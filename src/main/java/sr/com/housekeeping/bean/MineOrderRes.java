package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 我的 / 课堂 的宫格项 (本地)
 */
public class MineOrderRes {

    private int icon;
    private String name;
    /** 课堂页的加载更多 (已关闭) 经同名局部变量读 res.getData().getList(); 宫格项没有数据, 为 null */
    private DataBean data;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 只用到 size() */
        private List<Object> list;

        public List<Object> getList() {
            return list;
        }
    }
}
