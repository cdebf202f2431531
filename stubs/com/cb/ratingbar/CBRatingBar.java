/*
 * Stand-in for CBRatingBar 2.x (com.cb.ratingbar), which the registry does not serve: a row of stars drawn from
 * SVG path data (or a star with starPointCount points when there is none), filled with the fill colour and covered
 * up to the progress with the cover colour (or a start-to-end gradient). If it can be touched, touching the n-th
 * star sets the progress to max / count * n and calls OnStarTouchListener.onStarTouch(n).
 */
package com.cb.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.graphics.PathParser;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CBRatingBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();

    private int mStarSize;
    private int mStarCount = 5;
    private int mStarSpace;
    private int mStarPointCount = 5;
    private boolean mShowStroke;
    private int mStarFillColor = 0xFFDDDDDD;
    private int mStarCoverColor = 0xFFFE7C29;
    private float mStarMaxProgress = 100;
    private float mStarProgress;
    private boolean mUseGradient;
    private int mStartColor;
    private int mEndColor;
    private boolean mCanTouch;
    private String mPathData;
    private OnStarTouchListener mOnStarTouchListener;
    private int mTouchCount;

    public CBRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStarSize = (int) (20 * getResources().getDisplayMetrics().density);
    }

    public CBRatingBar setStarSize(int starSize) {
        mStarSize = starSize;
        requestLayout();
        return this;
    }

    public CBRatingBar setStarCount(int starCount) {
        mStarCount = starCount;
        requestLayout();
        return this;
    }

    public CBRatingBar setStarSpace(int starSpace) {
        mStarSpace = starSpace;
        requestLayout();
        return this;
    }

    public CBRatingBar setStarPointCount(int starPointCount) {
        mStarPointCount = starPointCount;
        invalidate();
        return this;
    }

    public CBRatingBar setShowStroke(boolean showStroke) {
        mShowStroke = showStroke;
        invalidate();
        return this;
    }

    public CBRatingBar setStarFillColor(int starFillColor) {
        mStarFillColor = starFillColor;
        invalidate();
        return this;
    }

    public CBRatingBar setStarCoverColor(int starCoverColor) {
        mStarCoverColor = starCoverColor;
        invalidate();
        return this;
    }

    public CBRatingBar setStarMaxProgress(float starMaxProgress) {
        mStarMaxProgress = starMaxProgress;
        invalidate();
        return this;
    }

    public CBRatingBar setStarProgress(float starProgress) {
        mStarProgress = Math.max(0, Math.min(starProgress, mStarMaxProgress));
        invalidate();
        return this;
    }

    public CBRatingBar setUseGradient(boolean useGradient) {
        mUseGradient = useGradient;
        invalidate();
        return this;
    }

    public CBRatingBar setStartColor(int startColor) {
        mStartColor = startColor;
        invalidate();
        return this;
    }

    public CBRatingBar setEndColor(int endColor) {
        mEndColor = endColor;
        invalidate();
        return this;
    }

    public CBRatingBar setCanTouch(boolean canTouch) {
        mCanTouch = canTouch;
        return this;
    }

    /** 星的形状: SVG path 数据 */
    public CBRatingBar setPathData(String pathData) {
        mPathData = pathData;
        invalidate();
        return this;
    }

    public CBRatingBar setPathDataId(int pathDataId) {
        return setPathData(getResources().getString(pathDataId));
    }

    public CBRatingBar setOnStarTouchListener(OnStarTouchListener onStarTouchListener) {
        mOnStarTouchListener = onStarTouchListener;
        return this;
    }

    public interface OnStarTouchListener {
        void onStarTouch(int touchCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + mStarCount * mStarSize + Math.max(0, mStarCount - 1) * mStarSpace;
        int height = getPaddingTop() + getPaddingBottom() + mStarSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStarCount <= 0 || mStarSize <= 0) {
            return;
        }
        buildStarPath();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float allWidth = mStarCount * mStarSize + (mStarCount - 1) * mStarSpace;
        // 进度按星数折算: 每颗星占 max / count
        float covered = mStarMaxProgress > 0 ? mStarProgress / mStarMaxProgress * mStarCount : 0;
        for (int i = 0; i < mStarCount; i++) {
            float x = left + i * (mStarSize + mStarSpace);
            canvas.save();
            canvas.translate(x, top);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setShader(null);
            mPaint.setColor(mStarFillColor);
            canvas.drawPath(mStarPath, mPaint);
            float part = Math.max(0, Math.min(1, covered - i));
            if (part > 0) {
                if (mUseGradient) {
                    mPaint.setShader(new LinearGradient(left - x, 0, left + allWidth - x, 0,
                            mStartColor, mEndColor, Shader.TileMode.CLAMP));
                } else {
                    mPaint.setColor(mStarCoverColor);
                }
                canvas.save();
                canvas.clipRect(0, 0, mStarSize * part, mStarSize);
                canvas.drawPath(mStarPath, mPaint);
                canvas.restore();
                mPaint.setShader(null);
            }
            if (mShowStroke) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(mStarCoverColor);
                canvas.drawPath(mStarPath, mPaint);
            }
            canvas.restore();
        }
    }

    /** 一颗星的形状, 缩放到 starSize 见方 */
    private void buildStarPath() {
        mStarPath.reset();
        if (mPathData != null && mPathData.length() > 0) {
            mStarPath.set(PathParser.createPathFromPathData(mPathData));
        } else {
            int points = Math.max(mStarPointCount, 3);
            for (int i = 0; i < points * 2; i++) {
                double angle = Math.PI * i / points - Math.PI / 2;
                double radius = i % 2 == 0 ? 1 : 0.45;
                float px = (float) (1 + radius * Math.cos(angle));
                float py = (float) (1 + radius * Math.sin(angle));
                if (i == 0) {
                    mStarPath.moveTo(px, py);
                } else {
                    mStarPath.lineTo(px, py);
                }
            }
            mStarPath.close();
        }
        RectF bounds = new RectF();
        mStarPath.computeBounds(bounds, true);
        float scale = mStarSize / Math.max(bounds.width(), bounds.height());
        Matrix matrix = new Matrix();
        matrix.setTranslate(-bounds.left, -bounds.top);
        matrix.postScale(scale, scale);
        mStarPath.transform(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanTouch) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchStar(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                touchStar(event.getX());
                performClick();
                return true;
            default:
                return true;
        }
    }

    /** 摸到第几颗星就是几分 */
    private void touchStar(float x) {
        int count = (int) Math.ceil((x - getPaddingLeft()) / (mStarSize + mStarSpace));
        count = Math.max(1, Math.min(count, mStarCount));
        setStarProgress(mStarMaxProgress / mStarCount * count);
        if (count != mTouchCount) {
            mTouchCount = count;
            if (mOnStarTouchListener != null) {
                mOnStarTouchListener.onStarTouch(count);
            }
        }
    }
}
