package sr.com.housekeeping.commRecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import sr.com.housekeeping.utils.LUtil;

/**
 * 数据改了但还没 notify 时, 布局不崩溃 (Inconsistency detected)
 */
public class XLinearLayoutManager extends LinearLayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LUtil.e("XLinearLayoutManager--->> " + e.getMessage());
        }
    }
}
