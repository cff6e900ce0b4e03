// Stand-in for com.devsmart.android.ui.HorizontalListView: a small working replacement written from its callers in this app.
package com.devsmart.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Shows the adapter's views in one row, left to right, and scrolls sideways when they do not
 * fit. Every item gets a child view (no recycling), which is fine for the short lists it shows.
 *
 * Children are added in onLayout (and in onMeasure when the height is not fixed). Scrolling
 * uses the view's own scroll offset (getScrollX), driven by drag and fling. The list takes all
 * touch events itself: a tap calls performItemClick for the child under the finger. A child's
 * performClick() also calls performItemClick for that child.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private DataSetObserver observer;
    private boolean dataChanged;
    private int contentWidth;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final OnClickListener childClickListener = new OnClickListener() {
        @Override
        public void onClick(View child) {
            int position = indexOfChild(child);
            if (position >= 0 && adapter != null && position < adapter.getCount()) {
                performItemClick(child, position, adapter.getItemId(position));
            }
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null && observer != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        observer = null;
        if (adapter != null) {
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    dataChanged = true;
                    requestLayout();
                    invalidate();
                }

                @Override
                public void onInvalidated() {
                    dataChanged = true;
                    requestLayout();
                    invalidate();
                }
            };
            adapter.registerDataSetObserver(observer);
        }
        scroller.forceFinished(true);
        removeAllViewsInLayout();
        scrollTo(0, 0);
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    /** The number of items in the adapter (AdapterView's own count is not kept by this class). */
    @Override
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the item at the given position starts at the left edge, if it is laid out. */
    @Override
    public void setSelection(int position) {
        View child = getChildAt(position);
        if (child != null) {
            scroller.forceFinished(true);
            scrollToClamped(child.getLeft() - getPaddingLeft());
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Not a fixed height: as tall as the tallest child.
            fillChildren();
            int tallest = 0;
            int padding = getPaddingTop() + getPaddingBottom();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int heightSpec = getChildMeasureSpec(heightMeasureSpec, padding,
                        child.getLayoutParams().height);
                child.measure(childWidthSpec(child, width), heightSpec);
                tallest = Math.max(tallest, child.getMeasuredHeight());
            }
            height = resolveSize(Math.max(tallest + padding, getSuggestedMinimumHeight()),
                    heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fillChildren();

        int innerHeight = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
        int parentHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int heightSpec = getChildMeasureSpec(parentHeightSpec, 0, child.getLayoutParams().height);
            child.measure(childWidthSpec(child, getWidth()), heightSpec);
            int childWidth = child.getMeasuredWidth();
            child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
            x += childWidth;
        }
        contentWidth = x - getPaddingLeft();

        if (getScrollX() > maxScroll()) {
            scrollTo(maxScroll(), 0);
        }
    }

    /** Makes one child per adapter item when the data or the adapter has changed. */
    private void fillChildren() {
        int count = getCount();
        if (!dataChanged && getChildCount() == count) {
            return;
        }
        dataChanged = false;

        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();

        boolean reuse = adapter != null && adapter.getViewTypeCount() == 1;
        for (int i = 0; i < count; i++) {
            View convertView = reuse && i < old.length ? old[i] : null;
            View child = adapter.getView(i, convertView, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
            }
            if (!child.hasOnClickListeners()) {
                child.setOnClickListener(childClickListener);
            }
            addViewInLayout(child, -1, params, true);
        }
    }

    /** Fixed widths are kept, match_parent is one list width, wrap_content is the child's own. */
    private int childWidthSpec(View child, int listWidth) {
        int wanted = child.getLayoutParams().width;
        if (wanted >= 0) {
            return MeasureSpec.makeMeasureSpec(wanted, MeasureSpec.EXACTLY);
        }
        if (wanted == ViewGroup.LayoutParams.MATCH_PARENT) {
            int inner = Math.max(0, listWidth - getPaddingLeft() - getPaddingRight());
            return MeasureSpec.makeMeasureSpec(inner, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    private int maxScroll() {
        int visible = getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, contentWidth - visible);
    }

    private void scrollToClamped(int x) {
        scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollToClamped(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    /** All touches go to this list, so drags scroll it and taps become item clicks. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** The child under a point given in this view's coordinates, or -1. */
    private int childIndexAt(float x, float y) {
        int contentX = (int) x + getScrollX();
        int contentY = (int) y + getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (contentX >= child.getLeft() && contentX < child.getRight()
                    && contentY >= child.getTop() && contentY < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int index = childIndexAt(e.getX(), e.getY());
            if (index >= 0 && adapter != null && index < adapter.getCount()) {
                performItemClick(getChildAt(index), index, adapter.getItemId(index));
                return true;
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            scrollToClamped(getScrollX() + (int) distanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
            postInvalidateOnAnimation();
            return true;
        }
    }
}
