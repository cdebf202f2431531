package sr.com.housekeeping.commRecyclerView;

/**
 * 多种条目: 按数据返回条目的布局 id
 */
public interface MulitiTypeSupport<T> {

    int getLayoutId(T item);
}
