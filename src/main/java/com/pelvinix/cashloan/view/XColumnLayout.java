/*
 * Lays out children as a grid of equal-width columns, two by default, filled row by row from left
 * to right. onMeasure gives every child the same exact column width and sums one height per row
 * plus the gaps between rows. onLayout repeats the same width arithmetic to place each child. Both
 * take each row's height from that row's first child. addView attaches a click listener that
 * reports the child's position to an ItemClickListener, and performItemClick triggers that same
 * path from code.
 */
package com.pelvinix.cashloan.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvinix.cashloan.utils.DebugLog;

public class XColumnLayout extends ViewGroup {
    private int columns = 2;
    /**
     * Horizontal gap in raw pixels between neighbouring columns. rowsPadding is the vertical gap
     * between rows, also in pixels.
     */
    private int columnPadding = 100;
    private int rowsPadding = 30;

    /**
     * Padding is copied once at construction, so changing it later with setPadding does not affect
     * measuring or layout.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private ItemClickListener mItemClickListener;

    private String TAG = XColumnLayout.class.getSimpleName();

    public XColumnLayout(Context context) {
        super(context);
        init(null);
    }

    public XColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public XColumnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public XColumnLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // Ceiling division: 5 children in 2 columns give 2 + 1 = 3 rows.
        int rowsNum = getChildCount() % columns == 0 ? getChildCount() / columns : getChildCount() / columns + 1;
        int pl;
        int pt = paddingTop;
        int pr;
        int pb;
        // Example: measured width 1080, no padding, 2 columns and a 100 px gap give (1080 - 100) /
        // 2 = 490 per column, so the second column spans 590 to 1080.
        float width = (float) (getMeasuredWidth() - columnPadding * (columns - 1) - paddingLeft - paddingRight) / (float) columns;
        for (int rowIndex = 0; rowIndex < rowsNum; rowIndex++) {
            View childAt = getChildAt(rowIndex * columns);
            // Every child in this row gets bounds of this height, whatever its own measured
            // height.
            int currentRowHeight = childAt.getMeasuredHeight();
            for (int columnIndex = 0; columnIndex < columns; columnIndex++) {
                pl = (int) (columnIndex * (width + columnPadding)) + paddingLeft;
                pr = (int) (pl + width);
                int childIndex = rowIndex * columns + columnIndex;
                if (childIndex < childCount) {
                    pb = pt + currentRowHeight;
                    View child = getChildAt(childIndex);
                    child.layout(pl, pt, pr, pb);
                    DebugLog.i(TAG, "layout||childIndex:" + childIndex + "|l:" + pl + "|t:" + pt + "|r:" + (pl + width) + "|b:" + pb);
                } else {
                    // Only the last row can be short, so once an index runs past the children,
                    // nothing is left to place.
                    break;
                }
            }
            // The gap is also added after the last row, but nothing is placed below it, so it has
            // no effect.
            pt += currentRowHeight + rowsPadding;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int rowsNumber = getChildCount() % columns == 0 ? getChildCount() / columns : getChildCount() / columns + 1;
        int totalHeight = paddingTop + paddingBottom;
        int childWidthMeasureSpec;

        float width = (float) (MeasureSpec.getSize(widthMeasureSpec) - columnPadding * (columns - 1) - paddingLeft - paddingRight) / (float) columns;
        // measureChildren takes the horizontal padding off again, so it is added back here.
        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) width + paddingLeft + paddingRight, MeasureSpec.EXACTLY);
        // Children are measured against the parent's own height spec, so no row is limited to a
        // share of the height.
        measureChildren(childWidthMeasureSpec, heightMeasureSpec);
        for (int rowIndex = 0; rowIndex < rowsNumber; rowIndex++) {
            DebugLog.i(TAG, "onMeasure||rowIndex:" + rowIndex);
            int currentRowHeight = getChildAt(rowIndex * columns).getMeasuredHeight();
            if (rowIndex == rowsNumber - 1) {
                //最后一排没有padding
                totalHeight += currentRowHeight;
            } else {
                totalHeight += currentRowHeight + rowsPadding;
            }
        }
        // The reported height is the summed rows plus vertical padding, set as EXACTLY whatever
        // height spec the parent passed.
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
        DebugLog.i(TAG, "onMeasure|| height:" + totalHeight);
    }

    @Override
    public void addView(View child) {
        // The index is captured at add time and never updated, so it matches getChildAt only while
        // children are appended through this method and none are removed. The other addView
        // overloads are not overridden, so children added through them get no listener.
        int childCount = getChildCount();
        // Replaces any click listener the child already had.
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClicked(childCount, child);
                }
            }
        });
        super.addView(child);
    }

    /**
     * A null argument is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        if (itemClickListener != null) {
            mItemClickListener = itemClickListener;
        }
    }

    public interface ItemClickListener {
        void onItemClicked(int position, View view);
    }

    /**
     * Goes through the child's own click listener, so the ItemClickListener receives the index
     * captured when that child was added.
     */
    public void performItemClick(int position) {
        if (position < getChildCount()) {
            getChildAt(position).performClick();
        }
    }

    /**
     * Children inflated from XML get this class's LayoutParams, the type checkLayoutParams
     * accepts. The margins and weight inherited from LinearLayout.LayoutParams are not read by
     * onMeasure or onLayout.
     */
    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof XColumnLayout.LayoutParams;
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

}
