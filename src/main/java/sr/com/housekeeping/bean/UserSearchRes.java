package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 搜索 api/index/search
 */
public class UserSearchRes {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            /** 1 阿姨, 2 文章, 3 门店 */
            private int type;
            private String img;
            private String name;
            private String content;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
