/*
 * Draws a filled pill in the app_main colour across the padded width and full height while
 * enabled, and draws nothing while disabled. setEnable stores the flag and triggers a redraw, and
 * onDraw rebuilds the path from that flag on every pass.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lannotro.video_tv.R;

import java.util.Arrays;

public class TabIndicator extends View {
    private Paint paint;
    private boolean enable = false;
    private Path path;
    private RectF rect;
    /**
     * Eight radii for addRoundRect (an x,y pair per corner), created on the first draw.
     */
    private float[] corners;

    public TabIndicator(Context context) {
        super(context);
        init();
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getContext().getColor(R.color.app_main));
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        // invalidate schedules onDraw, which shows or hides the pill to match the new flag.
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // The rectangle and corners are built only on the first draw, from the size and padding at
        // that moment, and reused after that.
        if (rect == null) {
            rect = new RectF(getPaddingLeft(), 0, width - getPaddingRight(), height);
        }
        if (corners == null) {
            corners = getCorners(height);
        }

        // The path is reset on every draw, so a disabled indicator draws an empty path.
        path.reset();
        if (enable) {
            path.addRoundRect(rect, corners, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }

    private float[] getCorners(int height) {
        float[] r = new float[8];
        // Every radius is half the height. At height 40 all eight values are 20, which turns both
        // ends into semicircles.
        Arrays.fill(r, (float) height / 2);
        return r;
    }
}
