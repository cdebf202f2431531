package sr.com.housekeeping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分: 5 颗星, 可以显示半颗
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mStarMark;
    private boolean mEnabled = true;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** false: 只显示, 不能点 */
    public void setIsEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setStarMark(float mark) {
        mStarMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (STAR_COUNT * 18 * density), widthMeasureSpec),
                resolveSize((int) (16 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / STAR_COUNT;
        float radius = Math.min(cell * 0.9f, getHeight()) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = cell * i + cell / 2;
            float cy = getHeight() / 2f;
            buildStar(cx, cy, radius);
            mPaint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(mStar, mPaint);
            float fill = Math.max(0, Math.min(1, mStarMark - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(cx - radius, 0, cx - radius + 2 * radius * fill, getHeight());
                mPaint.setColor(Color.parseColor("#FE7C29"));
                canvas.drawPath(mStar, mPaint);
                canvas.restore();
            }
        }
    }

    /** 五角星: 外圆半径 r, 内圆半径 r * 0.4 */
    private void buildStar(float cx, float cy, float r) {
        mStar.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float len = i % 2 == 0 ? r : r * 0.4f;
            float x = (float) (cx + len * Math.cos(angle));
            float y = (float) (cy + len * Math.sin(angle));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // 按整颗星计
            setStarMark((float) Math.ceil(event.getX() / getWidth() * STAR_COUNT));
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
