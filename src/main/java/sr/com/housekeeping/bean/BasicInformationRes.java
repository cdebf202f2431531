package sr.com.housekeeping.bean;

import java.util.List;

public class BasicInformationRes {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 基本信息, 没填时为 null */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {

            /** 阿姨编号 */
            private String information_num;
            /** 普通话等级 */
            private String information_language_level;
            /** 其他语言 */
            private List<String> information_language_text;
            private String information_education;
            private String information_religion;
            private String information_family;
            private String information_political;
            private String information_marriage;
            /** 家政工作时间 */
            private String information_practice;

            public String getInformation_num() {
                return information_num;
            }

            public String getInformation_language_level() {
                return information_language_level;
            }

            public List<String> getInformation_language_text() {
                return information_language_text;
            }

            public String getInformation_education() {
                return information_education;
            }

            public String getInformation_religion() {
                return information_religion;
            }

            public String getInformation_family() {
                return information_family;
            }

            public String getInformation_political() {
                return information_political;
            }

            public String getInformation_marriage() {
                return information_marriage;
            }

            public String getInformation_practice() {
                return information_practice;
            }
        }
    }
}
