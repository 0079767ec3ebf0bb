/*
 * Draws one dot per page in a centered row: the current page's dot uses focusedColor and
 * focusedRadius, and the others use normalColor and circleRadius. Colors and radii come from XML
 * attributes. setPageCount changes the view's size, so it asks for a new layout, while
 * setCurrentPage only repaints. onMeasure and onDraw share getCellWidth, so the measured width
 * matches the drawn row.
 */
package com.eldatix.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eldatix.widget.Styleables;

/**
 * @file PageIndicator.java
 * @brief <p>翻页圆点指示器：每页一个圆点，当前页的圆点用选中颜色和半径</p>
 */
public class PageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int focusedColor;
    private int normalColor;
    private float circleRadius;
    private float focusedRadius;
    private int pageCount;
    private int currentPage;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray styled = context.obtainStyledAttributes(attrs, Styleables.PageIndicator);
        // The defaults are opaque white for the current dot and half-transparent white for the
        // others.
        focusedColor = styled.getColor(Styleables.PageIndicator_focusedColor, 0xffffffff);
        normalColor = styled.getColor(Styleables.PageIndicator_normalColor, 0x80ffffff);
        // Default radius is 3 dp, for example 6 px at density 2.
        circleRadius = styled.getDimension(Styleables.PageIndicator_circleRadius, 3 * density);
        // Falls back to the normal radius, so without this attribute only the color marks the
        // current page.
        focusedRadius = styled.getDimension(Styleables.PageIndicator_focusedRadius, circleRadius);
        styled.recycle();
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // The measured width depends on the count, so a repaint alone is not enough.
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    /**
     * Each dot takes a cell of twice the larger radius plus a radius of space.
     */
    private float getCellWidth() {
        // Example: radii 6 and 9 give cells 27 px wide.
        return Math.max(circleRadius, focusedRadius) * 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 pages of 27 px cells come to 135 px plus padding; resolveSize lets an exact
        // or at-most size from the parent win.
        int width = (int) Math.ceil(getCellWidth() * pageCount) + getPaddingLeft() + getPaddingRight();
        // The height fits the larger dot's diameter, so the focused dot is not clipped.
        int height = (int) Math.ceil(Math.max(circleRadius, focusedRadius) * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getCellWidth();
        // Center of the first dot: the row is centered in the full width, then moved in by half a
        // cell. Example: width 200 with 5 cells of 27 gives (200 - 135) / 2 + 13.5 = 46.
        float left = (getWidth() - cell * pageCount) / 2 + cell / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            // A currentPage outside 0 to pageCount - 1 leaves every dot unfocused.
            boolean focused = i == currentPage;
            paint.setColor(focused ? focusedColor : normalColor);
            canvas.drawCircle(left + cell * i, y, focused ? focusedRadius : circleRadius, paint);
        }
    }
}
