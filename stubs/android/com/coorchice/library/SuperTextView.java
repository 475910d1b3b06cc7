// Stand-in for SuperTextView (com.coorchice.library, not served by any registry here): a TextView
// whose chained setters draw a rounded background (fill, stroke, corner radius) and change the
// text colour while it is pressed.
package com.coorchice.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    private GradientDrawable background;
    private int strokeColor;
    private float strokeWidth;
    private int pressTextColor;
    /** The text colours in force before a press, while the press colour is shown. */
    private ColorStateList normalTextColors;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private GradientDrawable shape() {
        if (background == null) {
            background = new GradientDrawable();
            setBackground(background);
        }
        return background;
    }

    public SuperTextView setSolid(int color) {
        shape().setColor(color);
        return this;
    }

    public SuperTextView setStrokeColor(int color) {
        strokeColor = color;
        shape().setStroke(Math.round(strokeWidth), strokeColor);
        return this;
    }

    public SuperTextView setStrokeWidth(float width) {
        strokeWidth = width;
        shape().setStroke(Math.round(strokeWidth), strokeColor);
        return this;
    }

    public SuperTextView setCorner(float radius) {
        shape().setCornerRadius(radius);
        return this;
    }

    /**
     * Shows or hides the second-state drawable; the callers set none, so there is nothing to show.
     */
    public SuperTextView setShowState2(boolean showState2) {
        return this;
    }

    public SuperTextView setPressTextColor(int color) {
        pressTextColor = color;
        return this;
    }

    /**
     * A colour resource (as the callers pass) becomes the fill; any other drawable the background.
     */
    public SuperTextView setDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable instanceof ColorDrawable) {
            return setSolid(((ColorDrawable) drawable).getColor());
        }
        background = null;
        setBackground(drawable);
        return this;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (pressTextColor == 0) {
            return;
        }
        if (isPressed() && normalTextColors == null) {
            normalTextColors = getTextColors();
            super.setTextColor(pressTextColor);
        } else if (!isPressed() && normalTextColors != null) {
            super.setTextColor(normalTextColors);
            normalTextColors = null;
        }
    }
}
