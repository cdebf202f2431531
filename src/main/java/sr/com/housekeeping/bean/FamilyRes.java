package sr.com.housekeeping.bean;

import java.util.List;

public class FamilyRes {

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

            private int ids;
            private String name;
            private String relationship;
            private String phone2;
            /** 0 待审核, 1 审核通过, -1 审核未通过 */
            private int status;

            public int getIds() {
                return ids;
            }

            public String getName() {
                return name;
            }

            public String getRelationship() {
                return relationship;
            }

            public String getPhone2() {
                return phone2;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
