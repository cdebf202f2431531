package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 服务地址 api/address/index
 */
public class AddRes {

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

            private int id;
            private String contacts;
            private String phone;
            /** 0 女士, 1 先生 */
            private int gender;
            private String service_address;
            private String detailed_address;
            /** "1" 默认, "0" 否 */
            private String is_default;
            private String city;

            public int getId() {
                return id;
            }

            public String getContacts() {
                return contacts;
            }

            public String getPhone() {
                return phone;
            }

            public int getGender() {
                return gender;
            }

            public String getService_address() {
                return service_address;
            }

            public String getDetailed_address() {
                return detailed_address;
            }

            public String getIs_default() {
                return is_default;
            }

            public String getCity() {
                return city;
            }
        }
    }
}
