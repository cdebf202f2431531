package sr.com.housekeeping.statu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 缺省页: 加载中 / 暂无数据 / 请求出错 盖在内容上面; 加载完成时隐藏
 * (布局里可以包着内容, 也可以单独放在内容上面)
 */
public class StatusLayout extends FrameLayout {

    private LinearLayout mHintView;
    private ProgressBar mProgressView;
    private TextView mTextView;

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        show(true, "加载中…", null);
    }

    public void showEmpty() {
        show(false, "暂无数据", null);
    }

    public void showError(OnClickListener retry) {
        show(false, "请求出错,点击重试", retry);
    }

    public void showComplete() {
        if (mHintView != null) {
            mHintView.setVisibility(GONE);
            mHintView.setOnClickListener(null);
        }
        // 自己没有包着内容时整个隐藏, 不挡住下面的内容
        int hintCount = mHintView == null ? 0 : 1;
        setVisibility(getChildCount() > hintCount ? VISIBLE : GONE);
    }

    private void show(boolean loading, String text, final OnClickListener retry) {
        if (mHintView == null) {
            createHintView();
        }
        setVisibility(VISIBLE);
        mHintView.setVisibility(VISIBLE);
        mHintView.bringToFront();
        mProgressView.setVisibility(loading ? VISIBLE : GONE);
        mTextView.setText(text);
        if (retry == null) {
            mHintView.setOnClickListener(null);
        } else {
            mHintView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    retry.onClick(v);
                }
            });
        }
    }

    private void createHintView() {
        Context context = getContext();
        mHintView = new LinearLayout(context);
        mHintView.setOrientation(LinearLayout.VERTICAL);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setBackgroundColor(Color.WHITE);
        // 挡住下面内容的点击
        mHintView.setClickable(true);

        mProgressView = new ProgressBar(context);
        mHintView.addView(mProgressView, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setTextColor(Color.GRAY);
        mTextView.setTextSize(14);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setPadding(0, (int) (10 * getResources().getDisplayMetrics().density), 0, 0);
        mHintView.addView(mTextView, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
