package sr.com.housekeeping.bean;

import java.util.List;

public class ServiceOrderDetailRes {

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
        private List<ServiceInformationBean> service_information;
        private List<OrderInfoBean> order_info;
        /** 面试信息, 可为 null */
        private InterviewBean interview;
        /** 顾问, 可为 null */
        private OrAdviserBean or_adviser;
        private BottomBean bottom;
        private List<ServiceArrBean> service_arr;

        public List<StatusArrBean> getStatus_arr() {
            return status_arr;
        }

        public List<ServiceInformationBean> getService_information() {
            return service_information;
        }

        public List<OrderInfoBean> getOrder_info() {
            return order_info;
        }

        public InterviewBean getInterview() {
            return interview;
        }

        public OrAdviserBean getOr_adviser() {
            return or_adviser;
        }

        public BottomBean getBottom() {
            return bottom;
        }

        public List<ServiceArrBean> getService_arr() {
            return service_arr;
        }

        public static class StatusArrBean {

            /** 0-5 图标 */
            private int status;
            private String name;

            public int getStatus() {
                return status;
            }

            public String getName() {
                return name;
            }
        }

        public static class ServiceInformationBean {

            private String name;
            private String content;

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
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

        public static class InterviewBean {

            private String status_title;
            private String mode;
            private String time;
            private String adviser;
            private String adviser_phone;

            public String getStatus_title() {
                return status_title;
            }

            public String getMode() {
                return mode;
            }

            public String getTime() {
                return time;
            }

            public String getAdviser() {
                return adviser;
            }

            public String getAdviser_phone() {
                return adviser_phone;
            }
        }

        public static class OrAdviserBean {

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

        public static class BottomBean {

            /** 0 不显示按钮 */
            private int button;
            private String button_text;
            private String button_phone;

            public int getButton() {
                return button;
            }

            public String getButton_text() {
                return button_text;
            }

            public String getButton_phone() {
                return button_phone;
            }
        }

        public static class ServiceArrBean {

            /** 步骤序号 */
            private int key;
            private String name;
            private String time;
            /** 0 未完成 */
            private int status;

            public int getKey() {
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
