package com.evlaria.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker laid over a photo of the given size. One finger moves it; two fingers scale and turn
 * it around the point between them. CreatNewPhoto draws the sticker as placed onto a transparent
 * picture of the photo's size.
 */
public class TouchImageView extends View {

    private final Bitmap mSticker;
    private final int mPhotoWidth;
    private final int mPhotoHeight;
    private final Matrix mMatrix = new Matrix();
    private final Matrix mSavedMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mMode = NONE;
    private float mStartX, mStartY;
    private float mStartDistance;
    private float mStartAngle;
    private float mMidX, mMidY;

    public TouchImageView(Context context, int drawableId, int photoWidth, int photoHeight) {
        super(context);
        mSticker = BitmapFactory.decodeResource(context.getResources(), drawableId);
        mPhotoWidth = photoWidth;
        mPhotoHeight = photoHeight;
        // The sticker starts in the middle of the photo.
        if (mSticker != null) {
            mMatrix.postTranslate((photoWidth - mSticker.getWidth()) / 2f, (photoHeight - mSticker.getHeight()) / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSticker != null) {
            canvas.drawBitmap(mSticker, mMatrix, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mSavedMatrix.set(mMatrix);
            mStartX = event.getX();
            mStartY = event.getY();
            mMode = DRAG;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            if (event.getPointerCount() >= 2) {
                mStartDistance = distance(event);
                mStartAngle = angle(event);
                mMidX = (event.getX(0) + event.getX(1)) / 2;
                mMidY = (event.getY(0) + event.getY(1)) / 2;
                mSavedMatrix.set(mMatrix);
                mMode = mStartDistance > 10f ? ZOOM : NONE;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mMode == DRAG) {
                mMatrix.set(mSavedMatrix);
                mMatrix.postTranslate(event.getX() - mStartX, event.getY() - mStartY);
                invalidate();
            } else if (mMode == ZOOM && event.getPointerCount() >= 2) {
                float scale = distance(event) / mStartDistance;
                mMatrix.set(mSavedMatrix);
                mMatrix.postScale(scale, scale, mMidX, mMidY);
                mMatrix.postRotate(angle(event) - mStartAngle, mMidX, mMidY);
                invalidate();
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // Lifting one of two fingers ends the gesture; the next touch starts a new one.
            mMode = NONE;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mMode = NONE;
            break;
        default:
            break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * A new, mutable picture of the photo's size holding only the sticker where it is placed.
     */
    public Bitmap CreatNewPhoto() {
        Bitmap photo = Bitmap.createBitmap(mPhotoWidth, mPhotoHeight, Bitmap.Config.ARGB_8888);
        if (mSticker != null) {
            new Canvas(photo).drawBitmap(mSticker, mMatrix, mPaint);
        }
        return photo;
    }
}
