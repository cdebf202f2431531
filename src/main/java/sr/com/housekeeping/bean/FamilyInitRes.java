package sr.com.housekeeping.bean;

import java.util.List;

public class FamilyInitRes {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 可选的关系 */
        private List<String> relationship;
        /** 编辑时的家庭成员 */
        private InfoBean info;

        public List<String> getRelationship() {
            return relationship;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {

            private String name;
            private String phone;
            private String text;
            private String relationship;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getText() {
                return text;
            }

            public String getRelationship() {
                return relationship;
            }
        }
    }
}
