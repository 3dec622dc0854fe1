package com.evlaria.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Picture grid whose cells can be reordered: a long press lifts a cell, a copy of it follows the
 * finger, and the pictures move aside as it passes over them. The last cell is the "add" cell; it
 * neither moves nor takes a picture. The grid shows all its rows (see NoScrollGridView) and keeps
 * its scrolling parent from taking the drag.
 */
public class DragGridView extends NoScrollGridView {

    /**
     * What the adapter does for a drag: moveItem takes the picture from one index to another; the
     * grid refreshes itself afterwards.
     */
    public interface DragAdapter {
        public void moveItem(int srcIdx, int desIdx);
    }

    private final Paint mDragPaint = new Paint();
    private Bitmap mDragBitmap;
    private int mDragPosition = AdapterView.INVALID_POSITION;
    private float mDragX, mDragY;
    private float mTouchOffsetX, mTouchOffsetY;
    private float mLastDownX, mLastDownY;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDragPaint.setAlpha(200);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    private DragAdapter getDragAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof DragAdapter ? (DragAdapter) adapter : null;
    }

    /**
     * Positions that hold a picture: all but the trailing "add" cell.
     */
    private boolean isPicturePosition(int position) {
        return position != AdapterView.INVALID_POSITION && position < getCount() - 1;
    }

    boolean startDrag(View view, int position) {
        if (getDragAdapter() == null || !isPicturePosition(position)) {
            return false;
        }
        mDragBitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(mDragBitmap));
        mTouchOffsetX = mLastDownX - view.getLeft();
        mTouchOffsetY = mLastDownY - view.getTop();
        mDragX = mLastDownX;
        mDragY = mLastDownY;
        mDragPosition = position;
        // From now on the moves belong to the grid, not to the scrolling page around it.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        hideDragCell();
        return true;
    }

    /**
     * The lifted cell keeps its place but is not drawn; the copy under the finger stands for it.
     */
    private void hideDragCell() {
        for (int i = 0; i < getChildCount(); i++) {
            int position = getFirstVisiblePosition() + i;
            if (position == mDragPosition) {
                getChildAt(i).setVisibility(View.INVISIBLE);
            } else if (getChildAt(i).getVisibility() == View.INVISIBLE && isPicturePosition(position)) {
                getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // The adapter may hand out new cells on a refresh; the lifted one stays hidden.
        if (mDragBitmap != null) {
            hideDragCell();
        }
    }

    private void refresh() {
        if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastDownX = ev.getX();
            mLastDownY = ev.getY();
        }
        return mDragBitmap != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastDownX = ev.getX();
            mLastDownY = ev.getY();
        }
        if (mDragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            mDragX = ev.getX();
            mDragY = ev.getY();
            int target = pointToPosition((int) mDragX, (int) mDragY);
            if (isPicturePosition(target) && target != mDragPosition) {
                getDragAdapter().moveItem(mDragPosition, target);
                mDragPosition = target;
                refresh();
                hideDragCell();
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            stopDrag();
            // The grid's own touch handling ends with a cancel, so the drop is not taken as a tap.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            break;
        default:
            break;
        }
        return true;
    }

    private void stopDrag() {
        mDragBitmap = null;
        mDragPosition = AdapterView.INVALID_POSITION;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        hideDragCell();
        refresh();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragBitmap != null) {
            canvas.drawBitmap(mDragBitmap, mDragX - mTouchOffsetX, mDragY - mTouchOffsetY, mDragPaint);
        }
    }
}
