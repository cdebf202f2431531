package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 阿姨详情 api/aunt/info
 */
public class AuntDetailRes {

    private int code;
    private int is_login;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public int getIs_login() {
        return is_login;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 0 未收藏, 1 已收藏 */
        private int is_collect;
        private InfoBean info;
        private List<HeaderBean> header;
        /** 0 未填写, 1 已填写 */
        private int teacher_evaluate;
        private String teacher_evaluate_text;
        /** 0 未填写, 1 已填写 */
        private int worker_evaluate;
        private String worker_evaluate_text;
        private List<String> certificate_arr;
        private List<String> curriculum_arr;
        private List<InformationArrBean> information_arr;
        private List<String> worker_img;
        private List<EvaluateBean> evaluate;

        public int getIs_collect() {
            return is_collect;
        }

        public InfoBean getInfo() {
            return info;
        }

        public List<HeaderBean> getHeader() {
            return header;
        }

        public int getTeacher_evaluate() {
            return teacher_evaluate;
        }

        public String getTeacher_evaluate_text() {
            return teacher_evaluate_text;
        }

        public int getWorker_evaluate() {
            return worker_evaluate;
        }

        public String getWorker_evaluate_text() {
            return worker_evaluate_text;
        }

        public List<String> getCertificate_arr() {
            return certificate_arr;
        }

        public List<String> getCurriculum_arr() {
            return curriculum_arr;
        }

        public List<InformationArrBean> getInformation_arr() {
            return information_arr;
        }

        public List<String> getWorker_img() {
            return worker_img;
        }

        public List<EvaluateBean> getEvaluate() {
            return evaluate;
        }

        public static class InfoBean {

            private String avatar;
            private String name;
            private String c_name;
            private String place;
            private String age;
            private String education;
            private List<String> label;

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public String getC_name() {
                return c_name;
            }

            public String getPlace() {
                return place;
            }

            public String getAge() {
                return age;
            }

            public String getEducation() {
                return education;
            }

            public List<String> getLabel() {
                return label;
            }
        }

        public static class HeaderBean {

            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }

        public static class InformationArrBean {

            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }

        public static class EvaluateBean {

            private String or_uname;
            private String or_user_matron;
            private String ow_evaluate_content;
            private float ow_evaluate_star;
            private List<String> ow_evaluate_label;

            public String getOr_uname() {
                return or_uname;
            }

            public String getOr_user_matron() {
                return or_user_matron;
            }

            public String getOw_evaluate_content() {
                return ow_evaluate_content;
            }

            public float getOw_evaluate_star() {
                return ow_evaluate_star;
            }

            public List<String> getOw_evaluate_label() {
                return ow_evaluate_label;
            }
        }
    }
}
