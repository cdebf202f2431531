package sr.com.housekeeping.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.just.agentweb.BaseIndicatorView;

/**
 * 网页加载进度条: WebView 顶上的一条细线
 */
public class CoolIndicatorLayout extends BaseIndicatorView {

    private final ProgressBar mProgressBar;

    public CoolIndicatorLayout(Context context) {
        super(context);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void setProgress(int newProgress) {
        mProgressBar.setProgress(newProgress);
    }

    @Override
    public LayoutParams offerLayoutParams() {
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        return new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP);
    }
}
