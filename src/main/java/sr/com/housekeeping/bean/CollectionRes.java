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

        /** 与首页推荐阿姨同样的字段 */
        public static class ListBean extends UserPageRes.DataBean.WorkerListBean {
        }
    }
}
