/*
 * Moves, scales and turns the view it listens to by setting its translation, scale and rotation.
 * Every finger position goes through inParent first. A pinch compares the current span and angle
 * of fingers 0 and 1 with those saved when the second finger landed. A one-finger move adds the
 * change since lastX and lastY.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view; two fingers pinch-scale and rotate it.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    /**
     * Saved only when exactly two fingers are down, so a third finger does not reset them.
     */
    private float startSpan, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setLast(view, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startSpan = span(view, event);
                    startAngle = angle(view, event);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // Two fingers landing on one spot give a span of 0, which would be divided by.
                    if (startSpan > 0) {
                        float scale = startScale * span(view, event) / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // Example: fingers at (110, 70) and (210, 70) start with span 100 and angle 0;
                    // moving them to (160, 20) and (160, 220) gives span 200 and angle 90, so the
                    // scale doubles and the view turns 90 degrees.
                    view.setRotation(startRotation + angle(view, event) - startAngle);
                } else {
                    float[] point = inParent(view, event, 0);
                    view.setTranslationX(view.getTranslationX() + point[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + point[1] - lastY);
                    lastX = point[0];
                    lastY = point[1];
                }
                break;
            // Index 1 takes over when finger 0 lifts, otherwise finger 0 does; reading it now
            // stops the view jumping on the next move.
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on from a finger that stays down.
                setLast(view, event, event.getActionIndex() == 0 ? 1 : 0);
                break;
        }
        return true;
    }

    private void setLast(View view, MotionEvent event, int index) {
        float[] point = inParent(view, event, index);
        lastX = point[0];
        lastY = point[1];
    }

    /**
     * A finger's position in the parent's frame, which the view's own moves, zoom and turn leave
     * unchanged.
     */
    private static float[] inParent(View view, MotionEvent event, int index) {
        float[] point = {event.getX(index), event.getY(index)};
        view.getMatrix().mapPoints(point);
        return point;
    }

    private static float span(View view, MotionEvent event) {
        float[] a = inParent(view, event, 0), b = inParent(view, event, 1);
        return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
    }

    private static float angle(View view, MotionEvent event) {
        float[] a = inParent(view, event, 0), b = inParent(view, event, 1);
        return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
    }
}
