/*
 * One tab of the bottom bar, built in code as a vertical, centred LinearLayout with an icon above
 * a 12sp title. setInfo supplies the title and both icon ids. setChecked swaps the icon and
 * switches the title colour between the theme colour and the grey one.
 */
package com.pelvinix.cashloan.view.bottombar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvinix.cashloan.R;

/**
 * A tab of BottomBarView: the icon above the title; both follow the checked state.
 */
public class BottomBarItemView extends LinearLayout {
    private ImageView iconView;
    private TextView titleView;
    /**
     * Null until setInfo runs; until then setChecked can only change the colour.
     */
    private BottomBarInfo info;
    private boolean checked;

    public BottomBarItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInfo(BottomBarInfo info) {
        this.info = info;
        titleView.setText(info.getTitle());
        // Reapplies the current state, so a tab checked before its info arrived gets the right
        // icon.
        setChecked(checked);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only changes the look; BottomBarView tells its listener.
     */
    void setChecked(boolean checked) {
        this.checked = checked;
        if (info != null) {
            iconView.setImageResource(checked ? info.getCheckedIcon() : info.getUncheckedIcon());
        }
        // The colour is set even when info is still null.
        titleView.setTextColor(getResources().getColor(checked ? R.color.theme_color : R.color.color_aaaaaa));
    }
}
