/*
 * Draws a bitmap through mMatrix, which maps bitmap pixels to view pixels, and uses the same
 * matrix for every hit test. Corners, controls and the touch area therefore follow the sticker
 * however it is moved, scaled or turned. On ACTION_DOWN the touch picks delete, resize-and-rotate,
 * move or pass-through, and later moves act in the chosen mode until the finger lifts. setBitmap
 * and setOperationListener must both come before the first draw or touch, since mBitmap and the
 * listener are used directly.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker: a bitmap that can be moved, scaled and turned. In edit mode it has a border, a
 * delete control at its top-left corner and a resize-and-rotate control at the bottom-right one.
 */
public class StickerView extends View {
    private static final int NONE = 0, MOVE = 1, RESIZE = 2;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    /**
     * Snapshot taken when a resize starts; every move rebuilds mMatrix from it, so scale and turn
     * are measured from the start of the gesture and do not compound.
     */
    private final Matrix mStartMatrix = new Matrix();
    private boolean mInEdit;
    private OperationListener mOperationListener;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDeletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mResizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mControlRadius;
    private int mMode = NONE;
    /**
     * mLastX and mLastY hold the previous move point; mStartDistance and mStartAngle are the
     * finger's distance and angle from the centre when a resize starts.
     */
    private float mLastX, mLastY, mStartDistance, mStartAngle;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        mControlRadius = 12 * getResources().getDisplayMetrics().density;
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mDeletePaint.setColor(Color.RED);
        mResizePaint.setColor(Color.BLUE);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        centre();
    }

    public void setOperationListener(OperationListener operationListener) {
        mOperationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    private void centre() {
        // Example: in a 400 by 300 view, a 100 by 80 bitmap is shifted by (150, 110); setTranslate
        // also drops any earlier scale or turn.
        mMatrix.setTranslate((getWidth() - mBitmap.getWidth()) / 2f, (getHeight() - mBitmap.getHeight()) / 2f);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The sticker is added before its size is known, so it is centred once it has one.
        if (oldw == 0 && oldh == 0) {
            centre();
        }
    }

    /** The bitmap's corners on the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float[] points = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        mMatrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, mMatrix, null);
        if (mInEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last edge from bottom-left back to top-left.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], mBorderPaint);
            }
            canvas.drawCircle(c[0], c[1], mControlRadius, mDeletePaint);
            canvas.drawCircle(c[4], c[5], mControlRadius, mResizePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is tested first, so it wins where the two circles overlap on a small
                // sticker; both controls answer only in edit mode.
                if (mInEdit && Math.hypot(x - c[0], y - c[1]) <= mControlRadius) {
                    mOperationListener.onDeleteClick();
                    return true;
                }
                if (mInEdit && Math.hypot(x - c[4], y - c[5]) <= mControlRadius) {
                    mMode = RESIZE;
                    mStartMatrix.set(mMatrix);
                    float[] centre = centre(mStartMatrix);
                    mStartDistance = (float) Math.hypot(x - centre[0], y - centre[1]);
                    mStartAngle = angle(centre, x, y);
                    return true;
                }
                if (!onBitmap(x, y)) {
                    // Not consumed, so the stickers and the photo beneath get the touch.
                    return false;
                }
                if (!mInEdit) {
                    // onEdit goes only to a sticker not yet in edit; onTop goes to every grab.
                    mOperationListener.onEdit(this);
                }
                mOperationListener.onTop(this);
                mMode = MOVE;
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MOVE) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                } else if (mMode == RESIZE && mStartDistance > 0) {
                    float[] centre = centre(mStartMatrix);
                    // mStartDistance is above 0 here: a resize begun exactly at the centre would
                    // be divided by 0, so it is skipped.
                    float scale = (float) Math.hypot(x - centre[0], y - centre[1]) / mStartDistance;
                    mMatrix.set(mStartMatrix);
                    // Example: a finger that starts 100 px from the centre and moves to 150 px, a
                    // quarter turn further round, scales the sticker by 1.5 and turns it 90
                    // degrees, both about the centre it had at the start.
                    mMatrix.postScale(scale, scale, centre[0], centre[1]);
                    mMatrix.postRotate(angle(centre, x, y) - mStartAngle, centre[0], centre[1]);
                }
                // In NONE mode this only redraws.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = NONE;
                return true;
        }
        return true;
    }

    private float[] centre(Matrix matrix) {
        float[] point = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    private static float angle(float[] centre, float x, float y) {
        // Degrees in the view's y-down frame, the same frame postRotate turns in, so the sticker
        // follows the finger.
        return (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back through the inverse tests against the turned bitmap itself, not
        // its bounding box.
        mMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }
}
