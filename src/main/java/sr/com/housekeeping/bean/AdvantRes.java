package sr.com.housekeeping.bean;

import java.util.List;

public class AdvantRes {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 可选的评价标签 */
        private List<String> evaluate_label;
        /** 已填的自我评价, 没填时为 null */
        private InfoBean info;

        public List<String> getEvaluate_label() {
            return evaluate_label;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {

            private String evaluate_text;
            private List<String> evaluate_label;

            public String getEvaluate_text() {
                return evaluate_text;
            }

            public List<String> getEvaluate_label() {
                return evaluate_label;
            }
        }
    }
}
