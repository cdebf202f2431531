package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 订单详情 api/order/info
 */
public class OrderDetailRes {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<StatusArrBean> status_arr;
        private List<OrderInfoBean> order_info;
        /** 顾问, 可为 null */
        private AdviserBean adviser;
        private List<PayArrBean> pay_arr;
        /** -1 无, 0 面试列表, 1 意向阿姨 */
        private int worker_type;
        private List<WorkerListBean> worker_list;
        /** 可为 null */
        private WorkerInfoBean worker_info;
        /** 0 未评价 */
        private int evaluate;
        /** 可为 null */
        private EvaluateArrBean evaluate_arr;
        /** 评价标签选项 */
        private List<String> evaluate_label;
        private List<ServiceArrBean> service_arr;
        /** 0 隐藏, -1 不可点, 1 支付, 2 评价 */
        private int bottom_button;
        private String bottom_button_text;

        public List<StatusArrBean> getStatus_arr() {
            return status_arr;
        }

        public List<OrderInfoBean> getOrder_info() {
            return order_info;
        }

        public AdviserBean getAdviser() {
            return adviser;
        }

        public List<PayArrBean> getPay_arr() {
            return pay_arr;
        }

        public int getWorker_type() {
            return worker_type;
        }

        public List<WorkerListBean> getWorker_list() {
            return worker_list;
        }

        public WorkerInfoBean getWorker_info() {
            return worker_info;
        }

        public int getEvaluate() {
            return evaluate;
        }

        public EvaluateArrBean getEvaluate_arr() {
            return evaluate_arr;
        }

        public List<String> getEvaluate_label() {
            return evaluate_label;
        }

        public List<ServiceArrBean> getService_arr() {
            return service_arr;
        }

        public int getBottom_button() {
            return bottom_button;
        }

        public String getBottom_button_text() {
            return bottom_button_text;
        }

        public static class StatusArrBean {

            private int status;
            private String name;

            public int getStatus() {
                return status;
            }

            public String getName() {
                return name;
            }
        }

        public static class OrderInfoBean {

            private String name;
            private String content;

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }
        }

        public static class AdviserBean {

            private String name;
            private String title;
            private String phone;

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getPhone() {
                return phone;
            }
        }

        public static class PayArrBean {

            private String name;
            private String money;

            public String getName() {
                return name;
            }

            public String getMoney() {
                return money;
            }
        }

        public static class WorkerListBean {

            private int worker_id;
            private int ow_id;
            private String avatar;
            private String name;
            private String time;
            /** 0 约面试, 1 面试结果, 2 已面试 */
            private int ms_type;
            private String ms_type_title;
            private int is_selection;
            /** 0 无法查看简历 */
            private int is_resume;

            public int getWorker_id() {
                return worker_id;
            }

            public int getOw_id() {
                return ow_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }

            public int getMs_type() {
                return ms_type;
            }

            public String getMs_type_title() {
                return ms_type_title;
            }

            public int getIs_selection() {
                return is_selection;
            }

            public int getIs_resume() {
                return is_resume;
            }
        }

        public static class WorkerInfoBean {

            private int id;
            private String avatar;
            private String name;
            private String age;
            private String address;
            private String worker_age;
            private int is_selection;
            private List<String> skill_text;

            public int getId() {
                return id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public String getAge() {
                return age;
            }

            public String getAddress() {
                return address;
            }

            public String getWorker_age() {
                return worker_age;
            }

            public int getIs_selection() {
                return is_selection;
            }

            public List<String> getSkill_text() {
                return skill_text;
            }
        }

        public static class EvaluateArrBean {

            private float evaluate_star;
            private List<String> evaluate_label;
            private String evaluate_content;

            public float getEvaluate_star() {
                return evaluate_star;
            }

            public List<String> getEvaluate_label() {
                return evaluate_label;
            }

            public String getEvaluate_content() {
                return evaluate_content;
            }
        }

        public static class ServiceArrBean {

            private String key;
            private String name;
            private String time;
            private int status;

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
