package sr.com.housekeeping.bean;

import java.util.List;

/**
 * 首页 api/index/index
 */
public class UserPageRes {

    private int code;
    /** 客服页面 */
    private String kf_url;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getKf_url() {
        return kf_url;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BannerBean> banner;
        /** 1 显示, 其它隐藏 */
        private int navigation1;
        private int navigation2;
        private int navigation3;
        private List<ClassificationBean> classification;
        private List<WorkerListBean> worker_list;
        private List<MenmianBean> menmian;
        private List<ArticleBean> article;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public int getNavigation1() {
            return navigation1;
        }

        public int getNavigation2() {
            return navigation2;
        }

        public int getNavigation3() {
            return navigation3;
        }

        public List<ClassificationBean> getClassification() {
            return classification;
        }

        public List<WorkerListBean> getWorker_list() {
            return worker_list;
        }

        public List<MenmianBean> getMenmian() {
            return menmian;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        public static class BannerBean {

            private String img;
            /** http 链接, 或文章 id */
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class ClassificationBean {

            private int c_id;
            private String c_name;
            private String c_img;

            public int getC_id() {
                return c_id;
            }

            public String getC_name() {
                return c_name;
            }

            public String getC_img() {
                return c_img;
            }
        }

        /** 推荐阿姨 */
        public static class WorkerListBean {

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

        /** 门店 */
        public static class MenmianBean {

            private int id;
            private String avatar;
            private String name;
            private String province_str;
            private String city_str;
            private String area_str;
            /** 距离 */
            private String jl_m;

            public int getId() {
                return id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public String getProvince_str() {
                return province_str;
            }

            public String getCity_str() {
                return city_str;
            }

            public String getArea_str() {
                return area_str;
            }

            public String getJl_m() {
                return jl_m;
            }
        }

        public static class ArticleBean {

            private int id;
            private String image;
            private String pname;
            private String name;

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getPname() {
                return pname;
            }

            public String getName() {
                return name;
            }
        }
    }
}
