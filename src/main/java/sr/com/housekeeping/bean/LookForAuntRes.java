package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 找阿姨 api/index/aunt
 */
public class LookForAuntRes {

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
        private List<String> native_place_arr;
        private List<WorkExperienceArrBean> work_experience_arr;
        private List<AgeArrBean> age_arr;
        private List<EducationArrBean> education_arr;

        public List<ListBean> getList() {
            return list;
        }

        public List<String> getNative_place_arr() {
            return native_place_arr;
        }

        public List<WorkExperienceArrBean> getWork_experience_arr() {
            return work_experience_arr;
        }

        public List<AgeArrBean> getAge_arr() {
            return age_arr;
        }

        public List<EducationArrBean> getEducation_arr() {
            return education_arr;
        }

        public static class ListBean {

            private int worker_id;
            private String avatar;
            private String title1;
            private String title2;
            private String active;
            private String distance;
            private List<String> evaluate_label;

            public int getWorker_id() {
                return worker_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getTitle1() {
                return title1;
            }

            public String getTitle2() {
                return title2;
            }

            public String getActive() {
                return active;
            }

            public String getDistance() {
                return distance;
            }

            public List<String> getEvaluate_label() {
                return evaluate_label;
            }
        }

        public static class WorkExperienceArrBean {

            private String title;
            private String key;
            /** 是否选中 (界面状态) */
            public boolean isCheck;

            public String getTitle() {
                return title;
            }

            public String getKey() {
                return key;
            }
        }

        public static class AgeArrBean {

            private String title;
            private String key;
            /** 是否选中 (界面状态) */
            public boolean isCheck;

            public String getTitle() {
                return title;
            }

            public String getKey() {
                return key;
            }
        }

        public static class EducationArrBean {

            private String title;
            private String key;
            /** 是否选中 (界面状态) */
            public boolean isCheck;

            public String getTitle() {
                return title;
            }

            public String getKey() {
                return key;
            }
        }
    }
}
