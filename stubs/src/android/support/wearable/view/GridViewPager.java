/*
 * Stand-in for the wear UI library's grid pager (not this project's code; the library is not
 * served here): shows one page of the adapter at a time; a vertical fling moves between rows, a
 * horizontal one between the pages of a row.
 */
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GridViewPager extends FrameLayout {
    public interface OnPageChangeListener {
        void onPageSelected(int row, int column);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final GestureDetector gestures;
    private FragmentGridPagerAdapter adapter;
    private int row, column;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                // In this stub the page changes only on a fling, by one step along the stronger
                // axis, and no page follows the finger. The library's pager lets pages be dragged.
                if (Math.abs(velocityY) > Math.abs(velocityX)) {
                    setCurrentItem(row + (velocityY < 0 ? 1 : -1), 0);
                } else {
                    setCurrentItem(row, column + (velocityX < 0 ? 1 : -1));
                }
                return true;
            }
        });
    }

    public void setAdapter(FragmentGridPagerAdapter adapter) {
        this.adapter = adapter;
        row = -1;
        setCurrentItem(0, 0);
    }

    public FragmentGridPagerAdapter getAdapter() {
        return adapter;
    }

    public Point getCurrentItem() {
        return new Point(column, row);
    }

    public void setCurrentItem(int row, int column) {
        if (adapter == null || row < 0 || row >= adapter.getRowCount()
                || column < 0 || column >= adapter.getColumnCount(row)
                || (row == this.row && column == this.column)) {
            return;
        }
        this.row = row;
        this.column = column;
        adapter.fragmentManager.beginTransaction().replace(getId(), adapter.getFragment(row, column)).commit();
        for (OnPageChangeListener listener : listeners) {
            listener.onPageSelected(row, column);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /** The page keeps these margins to the pager's edges. */
    public void setPageMargins(int rowMargin, int columnMargin) {
        setPadding(columnMargin, rowMargin, columnMargin, rowMargin);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) && event.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
