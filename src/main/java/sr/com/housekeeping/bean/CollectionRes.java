package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 服务过的阿姨 / 收藏 / 浏览 api/aunt/order_worker, api/aunt/mycollect, api/aunt/browse
 */
public class CollectionRes {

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

            private int worker_id;
            private String avatar;
            private String img;
            private String title;
            private String age;
            private String province;
            private String city;
            private String practice;
            private String service_num;
            private String favorable;
            private List<String> evaluate_label;

            public int getWorker_id() {
                return worker_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

            public String getAge() {
                return age;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getPractice() {
                return practice;
            }

            public String getService_num() {
                return service_num;
            }

            public String getFavorable() {
                return favorable;
            }

            public List<String> getEvaluate_label() {
                return evaluate_label;
            }
        }
    }
}
