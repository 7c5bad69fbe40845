/*
 * Stand-in for the wear UI library's page dots (not this project's code; the library is not
 * served here): one dot for each page of the pager's current row, the current page's dot white.
 */
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotsPageIndicator extends View implements GridViewPager.OnPageChangeListener {
    private static final int DOT_DP = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dot;
    private GridViewPager pager;

    public DotsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dot = DOT_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setPager(GridViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        requestLayout();
    }

    private int dotCount() {
        return pager == null || pager.getAdapter() == null ? 0
                : pager.getAdapter().getColumnCount(pager.getCurrentItem().y);
    }

    @Override
    public void onPageSelected(int row, int column) {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (dot * 2 * Math.max(dotCount(), 1)), (int) (dot * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < dotCount(); i++) {
            paint.setColor(i == pager.getCurrentItem().x ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(dot * (2 * i + 1), dot, dot / 2, paint);
        }
    }
}
