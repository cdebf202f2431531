package sr.com.housekeeping.bean;

import java.util.List;

public class ZuijinRes {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 可选的工作类型 */
        private List<String> work_type;
        /** 编辑时的工作经历 */
        private InfoBean info;

        public List<String> getWork_type() {
            return work_type;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {

            private String type;
            private String time1;
            private String time2;
            private String text;
            /** 合同图片 */
            private String img;

            public String getType() {
                return type;
            }

            public String getTime1() {
                return time1;
            }

            public String getTime2() {
                return time2;
            }

            public String getText() {
                return text;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
