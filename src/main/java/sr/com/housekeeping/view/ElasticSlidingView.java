package sr.com.housekeeping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 横向列表滑到头后继续左拉有弹性, 拉得够远松手回调 (查看更多)
 * 第一个子控件是横向列表
 */
public class ElasticSlidingView extends FrameLayout {

    /** 松手触发的距离 (dp) */
    private static final int RELEASE_DP = 60;

    private final int mTouchSlop;
    private OnReleaseListener mListener;
    private float mDownX, mDownY, mLastX;
    private boolean mPulling;

    public ElasticSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnReleaseListener(OnReleaseListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (child == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mLastX;
                mLastX = ev.getX();
                boolean start = dx < 0 && !child.canScrollHorizontally(1)
                        && Math.abs(ev.getX() - mDownX) > mTouchSlop
                        && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY);
                if (mPulling || start) {
                    float translation = Math.min(0, child.getTranslationX() + dx / 2);
                    child.setTranslationX(translation);
                    mPulling = translation < 0;
                    if (mPulling) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && -child.getTranslationX() >= RELEASE_DP * getResources().getDisplayMetrics().density;
                    child.animate().translationX(0).setDuration(200).start();
                    // 列表不要把这次当成点击
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    if (release && mListener != null) {
                        mListener.onRelease();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnReleaseListener {
        void onRelease();
    }
}
