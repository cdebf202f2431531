package sr.com.housekeeping.baseFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类: 懒加载时第一次可见才 initData
 */
public abstract class CommonLazyFragment extends Fragment {

    protected FragmentActivity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mRootView;
    private boolean mLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mLoaded = false;
        initView();
        if (!isLazyLoad() || getUserVisibleHint()) {
            load();
        }
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mRootView != null && !mLoaded) {
            load();
        }
    }

    private void load() {
        mLoaded = true;
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract int getTitleBarId();

    protected abstract void initView();

    protected abstract void initData();

    /** 懒加载 */
    protected boolean isLazyLoad() {
        return true;
    }

    protected <V extends View> V findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public FragmentActivity getSupportActivity() {
        return mActivity;
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(mActivity, cls));
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
    }
}
