package com.welvalor.somfy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welvalor.somfy.R;

/**
 * Ring drawn around a lock's state button: a faint full circle with a half-circle arc over it. The
 * arc starts at the right and runs clockwise through the bottom, so rotating the view moves it to
 * mark the lock state (LocksAdapter uses 0, -90 and -180 degrees).
 */
public class CircleProgressBar extends View {

    /**
     * Share of the ring the arc covers, in percent.
     */
    private static final float PROGRESS = 50;
    private static final float STROKE_WIDTH_DP = 4;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircleProgressBar(Context context) {
        super(context);
        init(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float strokeWidth = STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density;
        int color = ContextCompat.getColor(context, R.color.turquoise);

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(color);
        trackPaint.setAlpha(50);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is inset by half the stroke so it is not clipped, and stays round in a
        // non-square view by using the shorter side.
        float inset = progressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);

        canvas.drawOval(bounds, trackPaint);
        canvas.drawArc(bounds, 0, 360 * PROGRESS / 100, false, progressPaint);
    }
}
