package sr.com.housekeeping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双向进度条: 两个滑块选一个范围 (0 到 16, 钟点工 6 点到 22 点)
 */
public class BothwayProgressView extends View {

    private static final int MAX = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMin = 0;
    private int mMax = MAX;
    /** 正在拖的滑块: 0 左, 1 右, -1 没有 */
    private int mDragging = -1;
    private SalaryProgressListener mListener;

    public BothwayProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSalaryProgressListener(SalaryProgressListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (200 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    private float thumbRadius() {
        return getHeight() / 3f;
    }

    private float valueToX(int value) {
        float r = thumbRadius();
        return r + (getWidth() - 2 * r) * value / MAX;
    }

    private int xToValue(float x) {
        float r = thumbRadius();
        int value = Math.round((x - r) / (getWidth() - 2 * r) * MAX);
        return Math.max(0, Math.min(MAX, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float r = thumbRadius();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(r / 2);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawLine(r, cy, getWidth() - r, cy, mPaint);
        mPaint.setColor(Color.parseColor("#FE7C29"));
        canvas.drawLine(valueToX(mMin), cy, valueToX(mMax), cy, mPaint);
        for (int value : new int[]{mMin, mMax}) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(valueToX(value), cy, r, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(r / 4);
            mPaint.setColor(Color.parseColor("#FE7C29"));
            canvas.drawCircle(valueToX(value), cy, r, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = xToValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 拖离手指近的那个
                float x = event.getX();
                mDragging = Math.abs(x - valueToX(mMin)) <= Math.abs(x - valueToX(mMax)) ? 0 : 1;
                if (mMin == mMax) {
                    mDragging = x < valueToX(mMin) ? 0 : 1;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                move(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(value);
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
            case MotionEvent.ACTION_CANCEL:
                mDragging = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void move(int value) {
        int min = mMin;
        int max = mMax;
        if (mDragging == 0) {
            min = Math.min(value, mMax);
        } else if (mDragging == 1) {
            max = Math.max(value, mMin);
        }
        if (min != mMin || max != mMax) {
            mMin = min;
            mMax = max;
            invalidate();
            if (mListener != null) {
                mListener.salaryProgress(mMin, mMax);
            }
        }
    }

    public interface SalaryProgressListener {
        void salaryProgress(int min, int max);
    }
}
