package sr.com.housekeeping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import sr.com.housekeeping.R;

/**
 * 横向列表的滚动指示条
 */
public class HIndicators extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private RecyclerView mRecyclerView;

    public HIndicators(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.parseColor("#E5E5E5"));
        mThumbPaint.setColor(ContextCompat.getColor(context, R.color.main_color_tone));
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (40 * density), widthMeasureSpec),
                resolveSize((int) (4 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        mRect.set(0, 0, width, height);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        if (mRecyclerView == null) {
            return;
        }
        int range = mRecyclerView.computeHorizontalScrollRange();
        int extent = mRecyclerView.computeHorizontalScrollExtent();
        int offset = mRecyclerView.computeHorizontalScrollOffset();
        float thumb = range > 0 ? Math.min(1f, (float) extent / range) * width : width;
        float left = range > extent ? (width - thumb) * offset / (range - extent) : 0;
        mRect.set(left, 0, left + thumb, height);
        canvas.drawRoundRect(mRect, radius, radius, mThumbPaint);
    }
}
