package sr.com.housekeeping.commRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用 RecyclerView 适配器: 直接使用调用者的 List (调用者改了 List 再 notify)
 * 注意: 这里不要声明 dismiss/finish/getActivity/getContext/getDialog/getResources/initData/startActivity/setResult,
 * convert 里不带前缀的这些调用要落到外面的界面上
 */
public abstract class CommonRecyAdapter<T> extends RecyclerView.Adapter<ViewRecyHolder> {

    protected Context mContext;
    private final LayoutInflater mInflater;
    private final List<T> mData;
    private final int mLayoutId;
    private MulitiTypeSupport<T> mTypeSupport;

    public CommonRecyAdapter(Context context, int layoutId, List<T> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mData = data;
    }

    /** 多种条目: 条目类型就是布局 id */
    public CommonRecyAdapter(Context context, List<T> data, MulitiTypeSupport<T> typeSupport) {
        this(context, 0, data);
        mTypeSupport = typeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        if (mTypeSupport != null) {
            return mTypeSupport.getLayoutId(mData.get(position));
        }
        return super.getItemViewType(position);
    }

    @Override
    public ViewRecyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mTypeSupport != null ? viewType : mLayoutId;
        View itemView = mInflater.inflate(layoutId, parent, false);
        return new ViewRecyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewRecyHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    protected abstract void convert(ViewRecyHolder holder, T item, int position);

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /** 追加数据 */
    public void addData(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /** 加载更多: 调用者已把 list 加进了同一个 List, 这里只刷新新加的部分 */
    public void setMoreData(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        notifyItemRangeInserted(getItemCount() - list.size(), list.size());
    }
}
