package sr.com.housekeeping.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CourseDetailRes {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {

            private String image;
            private String name;
            /** "0.00" 为免费 */
            private String money;
            private String description;
            /** 课程介绍 */
            private String introduction;
            /** 课程目录 */
            private ArrayList<CurriculumArr2Bean> curriculum_arr2;

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public String getMoney() {
                return money;
            }

            public String getDescription() {
                return description;
            }

            public String getIntroduction() {
                return introduction;
            }

            public ArrayList<CurriculumArr2Bean> getCurriculum_arr2() {
                return curriculum_arr2;
            }

            public static class CurriculumArr2Bean implements Parcelable {

                private String kc_name;
                private String kc_time;
                /** -1 锁定, 0 / 1 可播放 */
                private int kc_status;
                private String kc_status_title;
                /** 视频地址 */
                private String kc_url;

                protected CurriculumArr2Bean(Parcel in) {
                    kc_name = in.readString();
                    kc_time = in.readString();
                    kc_status = in.readInt();
                    kc_status_title = in.readString();
                    kc_url = in.readString();
                }

                public static final Creator<CurriculumArr2Bean> CREATOR = new Creator<CurriculumArr2Bean>() {
                    @Override
                    public CurriculumArr2Bean createFromParcel(Parcel in) {
                        return new CurriculumArr2Bean(in);
                    }

                    @Override
                    public CurriculumArr2Bean[] newArray(int size) {
                        return new CurriculumArr2Bean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(kc_name);
                    dest.writeString(kc_time);
                    dest.writeInt(kc_status);
                    dest.writeString(kc_status_title);
                    dest.writeString(kc_url);
                }

                public String getKc_name() {
                    return kc_name;
                }

                public String getKc_time() {
                    return kc_time;
                }

                public int getKc_status() {
                    return kc_status;
                }

                public String getKc_status_title() {
                    return kc_status_title;
                }

                public String getKc_url() {
                    return kc_url;
                }
            }
        }
    }
}
