package com.pelvinix.cashloan.view.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A row of equally wide tabs, one BottomBarItemView per BottomBarInfo; exactly one is checked.
 * The tabs get generated view ids, which check(int) takes.
 */
public class BottomBarView extends LinearLayout {
    private OnCheckedChangeListener listener;
    private int checkedIndex = -1;

    public interface OnCheckedChangeListener {
        /**
         * @param previousIndex the position of the tab checked before, -1 if none
         * @param checkedIndex  the position of the tab checked now
         */
        void onCheckedChanged(BottomBarView view, int previousIndex, int checkedIndex);
    }

    public BottomBarView(Context context) {
        this(context, null);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the tabs and checks the first one, which tells the listener.
     */
    public void setUpBottomView(List<BottomBarInfo> infoList) {
        removeAllViews();
        checkedIndex = -1;
        for (BottomBarInfo info : infoList) {
            BottomBarItemView itemView = new BottomBarItemView(getContext());
            itemView.setId(View.generateViewId());
            itemView.setInfo(info);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(v.getId());
                }
            });
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (getChildCount() > 0) {
            check(getChildAt(0).getId());
        }
    }

    /**
     * Checks the tab with this view id; checking the tab already checked does nothing.
     */
    public void check(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                setCheckedIndex(i);
                return;
            }
        }
    }

    private void setCheckedIndex(int index) {
        if (index == checkedIndex) {
            return;
        }
        int previous = checkedIndex;
        checkedIndex = index;
        // The states change before the listener runs, which may check another tab at once
        for (int i = 0; i < getChildCount(); i++) {
            BottomBarItemView child = getChildView(i);
            if (child != null) {
                child.setChecked(i == index);
            }
        }
        if (listener != null) {
            listener.onCheckedChanged(this, previous, index);
        }
    }

    /**
     * @return the tab at this position, or null when there is none
     */
    public BottomBarItemView getChildView(int index) {
        View child = getChildAt(index);
        return child instanceof BottomBarItemView ? (BottomBarItemView) child : null;
    }
}
