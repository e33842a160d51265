/*
 * Draws an evenly spaced gradient strip with a vertical mark, and maps between positions on it and
 * colours. colorAt interpolates the same stops that onSizeChanged gives the LinearGradient, so the
 * reported colour matches what is drawn. Touches go through mark and then the listener. setColor
 * instead searches the strip with fractionOf and marks without notifying.
 */
package com.calleza.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A strip of colours from black through the hues to white. Touching or dragging along it reports
 * the colour under the finger and marks it.
 */
public class ColorPicker extends View {
    /**
     * Eight stops make seven equal segments.
     */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE};

    private final Paint mStripPaint = new Paint();
    private final Paint mMarkPaint = new Paint();
    private ColorChangeListener mColorChangeListener;
    /**
     * The last marked colour; it sets the mark's contrast and is what the listener receives.
     */
    private int mColor;
    // Where the mark stands along the strip, from 0 to 1.
    private float mMarkFraction;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMarkPaint.setStyle(Paint.Style.STROKE);
        mMarkPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        // The mark keeps the given colour rather than the strip's colour at the found fraction.
        mark(color, fractionOf(color));
    }

    private void mark(int color, float fraction) {
        mColor = color;
        mMarkFraction = fraction;
        invalidate();
    }

    public void setColorChangeListener(ColorChangeListener colorChangeListener) {
        mColorChangeListener = colorChangeListener;
    }

    /** The strip's colour at a fraction of its length, from 0 (black) to 1 (white). */
    private static int colorAt(float fraction) {
        float position = fraction * (COLORS.length - 1);
        // Clamping keeps fraction 1 in the last segment: position 7 gives i 6 and t 1, which is
        // pure white. For 0.5, position 3.5 gives i 3, halfway from green to cyan, which is rgb(0,
        // 255, 128).
        int i = Math.min((int) position, COLORS.length - 2);
        float t = position - i;
        int from = COLORS[i], to = COLORS[i + 1];
        return Color.rgb(mix(Color.red(from), Color.red(to), t), mix(Color.green(from), Color.green(to), t),
                mix(Color.blue(from), Color.blue(to), t));
    }

    private static int mix(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }

    /** The fraction of the strip whose colour is nearest to the given one. */
    private static float fractionOf(int color) {
        float best = 0;
        int bestDistance = Integer.MAX_VALUE;
        // Samples 256 fractions and compares them by summed channel differences; the strict
        // less-than keeps the first of equal matches.
        for (int step = 0; step <= 255; step++) {
            int c = colorAt(step / 255f);
            int distance = Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
                    + Math.abs(Color.blue(c) - Color.blue(color));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = step / 255f;
            }
        }
        return best;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Null positions spread the stops evenly, as colorAt assumes; until the first size change
        // the strip paint has no shader.
        mStripPaint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), mStripPaint);
        float x = mMarkFraction * getWidth();
        // Dark colours get a light mark, light ones a dark mark.
        mMarkPaint.setColor(Color.red(mColor) + Color.green(mColor) + Color.blue(mColor) < 384 ? Color.WHITE : Color.BLACK);
        canvas.drawRect(x - 4, 0, x + 4, getHeight(), mMarkPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // A drag past either end reports black or white.
            float fraction = Math.max(0, Math.min(1, event.getX() / getWidth()));
            mark(colorAt(fraction), fraction);
            if (mColorChangeListener != null) {
                mColorChangeListener.onChangeColor(mColor);
            }
        }
        // Consumes every touch, so the drag's move events keep coming.
        return true;
    }
}
