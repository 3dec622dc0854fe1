package com.evlaria.app.ui.widget.dragsort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.evlaria.app.R;

/**
 * ListView whose rows are reordered by dragging their handle (the view with id drag_handle): a
 * copy of the row follows the finger, a line marks where it will go, and on release the
 * DropListener is told the move. Positions given to the listeners are adapter indexes (header rows
 * not counted). removeItem, or a tap on a row's delete icon (tashuo_pro_id_delete), hands a row to
 * the RemoveListener; every touch down on the list is reported to the OnKeyDownListener with its
 * list position (-1 below the rows).
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        public void drop(int from, int to);
    }

    public interface RemoveListener {
        public void remove(int which);
    }

    public interface OnKeyDownListener {
        public void onKeyDown(int index);
    }

    private DropListener mDropListener;
    private RemoveListener mRemoveListener;
    private OnKeyDownListener mKeyDownListener;
    private boolean mDragEnabled = true;

    private final int mTouchSlop;
    private final Paint mFloatPaint = new Paint();
    private final Paint mLinePaint = new Paint();
    private final Rect mTempRect = new Rect();

    private float mDownX, mDownY;
    private int mDownPosition = INVALID_POSITION;       // list position of a row pressed on its handle
    private Bitmap mFloatBitmap;
    private int mFloatTop;
    private int mFloatOffsetY;
    private int mDragFrom;                              // adapter index
    private int mDragTo;                                // adapter index

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFloatPaint.setAlpha(180);
        mLinePaint.setColor(0xFFFF6600);
        mLinePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        mRemoveListener = listener;
    }

    public void setKeyDownListener(OnKeyDownListener listener) {
        mKeyDownListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /**
     * Removes the row at this adapter index through the RemoveListener.
     */
    public void removeItem(int which) {
        if (mRemoveListener != null) {
            mRemoveListener.remove(which);
        }
    }

    private int getDataCount() {
        return getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            int position = pointToPosition((int) mDownX, (int) mDownY);
            mDownPosition = isOnView(R.id.drag_handle, position, mDownX, mDownY) ? position : INVALID_POSITION;
            if (mKeyDownListener != null) {
                mKeyDownListener.onKeyDown(position);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (isOnView(R.id.tashuo_pro_id_delete, position, mDownX, mDownY)) {
            removeItem(position - getHeaderViewsCount());
            return true;
        }
        return super.performItemClick(view, position, id);
    }

    private boolean isOnView(int viewId, int position, float x, float y) {
        if (position == INVALID_POSITION) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(viewId);
        if (handle == null || handle.getVisibility() != VISIBLE) {
            return false;
        }
        handle.getDrawingRect(mTempRect);
        offsetDescendantRectToMyCoords(handle, mTempRect);
        return mTempRect.contains((int) x, (int) y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mFloatBitmap != null) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE && shouldStartDrag(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean shouldStartDrag(MotionEvent ev) {
        if (!mDragEnabled || mDownPosition == INVALID_POSITION || Math.abs(ev.getY() - mDownY) <= mTouchSlop) {
            return false;
        }
        int from = mDownPosition - getHeaderViewsCount();
        if (from < 0 || from >= getDataCount()) {
            return false;
        }
        // The row may have been rebuilt since the touch down (the handle refreshes the list).
        View row = getChildAt(mDownPosition - getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        mFloatBitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(mFloatBitmap));
        mFloatOffsetY = (int) mDownY - row.getTop();
        mFloatTop = (int) ev.getY() - mFloatOffsetY;
        mDragFrom = from;
        mDragTo = from;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The list's own press, tap and long press handling ends here.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mFloatBitmap == null && ev.getAction() == MotionEvent.ACTION_MOVE) {
            shouldStartDrag(ev);
        }
        if (mFloatBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            mFloatTop = (int) ev.getY() - mFloatOffsetY;
            updateTarget((int) ev.getY());
            // Near the top or the bottom the list scrolls on under the dragged row.
            int edge = getHeight() / 6;
            if (ev.getY() < edge) {
                smoothScrollBy(-edge / 4, 50);
            } else if (ev.getY() > getHeight() - edge) {
                smoothScrollBy(edge / 4, 50);
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            updateTarget((int) ev.getY());
            endDrag(true);
            break;
        case MotionEvent.ACTION_CANCEL:
            endDrag(false);
            break;
        default:
            break;
        }
        return true;
    }

    private void updateTarget(int y) {
        int position = pointToPosition((int) mDownX, y);
        if (position == INVALID_POSITION) {
            // Above the rows goes first, below them goes last.
            position = y < 0 ? getHeaderViewsCount() : getHeaderViewsCount() + getDataCount() - 1;
        }
        int to = position - getHeaderViewsCount();
        mDragTo = Math.max(0, Math.min(getDataCount() - 1, to));
    }

    private void endDrag(boolean drop) {
        mFloatBitmap = null;
        mDownPosition = INVALID_POSITION;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        invalidate();
        if (drop && mDropListener != null) {
            mDropListener.drop(mDragFrom, mDragTo);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFloatBitmap == null) {
            return;
        }
        // A line above the target row (below it when moving down) shows where the row lands.
        View target = getChildAt(mDragTo + getHeaderViewsCount() - getFirstVisiblePosition());
        if (target != null) {
            int lineY = mDragTo > mDragFrom ? target.getBottom() : target.getTop();
            canvas.drawLine(0, lineY, getWidth(), lineY, mLinePaint);
        }
        canvas.drawBitmap(mFloatBitmap, 0, mFloatTop, mFloatPaint);
    }
}
