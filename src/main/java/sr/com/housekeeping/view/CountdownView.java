package sr.com.housekeeping.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 获取验证码: 点击后自己倒计时
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    private static final int TOTAL_SECOND = 60;

    private final CharSequence mRecordText;
    private int mCurrentSecond;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecordText = getText();
    }

    @Override
    public boolean performClick() {
        boolean click = super.performClick();
        setEnabled(false);
        mCurrentSecond = TOTAL_SECOND;
        run();
        return click;
    }

    /** 停止倒计时, 可以再点 */
    public void resetState() {
        removeCallbacks(this);
        setText(mRecordText);
        setEnabled(true);
    }

    @Override
    public void run() {
        if (mCurrentSecond == 0) {
            resetState();
            return;
        }
        setText(mCurrentSecond-- + "秒");
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
