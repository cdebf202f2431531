/*
 * Stand-in for InsLoadingView 1.1.0 (com.qintong.library), which the registry does not serve: a round picture
 * with a ring around it. LOADING: a gradient arc (start to end colour) that grows and shrinks over the circle
 * duration and turns round over the rotate duration; UNCLICKED: the full gradient ring; CLICKED: a grey ring.
 */
package com.qintong.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class InsLoadingView extends AppCompatImageView {

    public enum Status {
        LOADING, CLICKED, UNCLICKED
    }

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float mRingWidth;

    private Status mStatus = Status.LOADING;
    private int mStartColor = Color.parseColor("#FE7C29");
    private int mEndColor = Color.parseColor("#FF9F38");
    private int mCircleDuration = 2000;
    private int mRotateDuration = 10000;

    public InsLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingWidth = 3 * getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStartColor(int startColor) {
        mStartColor = startColor;
        invalidate();
    }

    public void setEndColor(int endColor) {
        mEndColor = endColor;
        invalidate();
    }

    public void setCircleDuration(int circleDuration) {
        mCircleDuration = Math.max(1, circleDuration);
    }

    public void setRotateDuration(int rotateDuration) {
        mRotateDuration = Math.max(1, rotateDuration);
    }

    public void setStatus(Status status) {
        mStatus = status;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        drawImage(canvas, cx, cy, size / 2f - mRingWidth * 2.5f);

        float ringRadius = size / 2f - mRingWidth;
        mRect.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        if (mStatus == Status.CLICKED) {
            mRingPaint.setShader(null);
            mRingPaint.setColor(Color.LTGRAY);
            canvas.drawOval(mRect, mRingPaint);
            return;
        }
        mRingPaint.setShader(new SweepGradient(cx, cy, new int[]{mStartColor, mEndColor, mStartColor}, null));
        if (mStatus == Status.UNCLICKED) {
            canvas.drawOval(mRect, mRingPaint);
            return;
        }
        // LOADING: 转圈, 弧长一伸一缩
        long now = SystemClock.uptimeMillis();
        float rotate = 360f * (now % mRotateDuration) / mRotateDuration;
        float phase = (float) (now % mCircleDuration) / mCircleDuration;
        float sweep = 20 + 320 * (phase < 0.5f ? phase * 2 : (1 - phase) * 2);
        canvas.save();
        canvas.rotate(rotate, cx, cy);
        canvas.drawArc(mRect, -90, sweep, false, mRingPaint);
        canvas.restore();
        postInvalidateOnAnimation();
    }

    /** 位图裁成圆形画在圈里, 别的图照常画 */
    private void drawImage(Canvas canvas, float cx, float cy, float radius) {
        Drawable drawable = getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = radius * 2 / Math.min(bitmap.getWidth(), bitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(mMatrix);
        mImagePaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, mImagePaint);
    }
}
