// Stand-in for MagicIndicator's LinePagerIndicator (not served by any registry here): a line at
// the bottom under the current title, moving between titles as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line is as wide as the title's text (the default: as wide as the title view). */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float lineHeight;
    private int[] colors;
    private float left, right;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    /** The line takes colors[position % colors.length]. */
    public void setColors(int... colors) {
        this.colors = colors;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public void onPageScrolled(ViewGroup titles, int position, float positionOffset) {
        if (position < 0 || position >= titles.getChildCount()) {
            return;
        }
        View from = titles.getChildAt(position);
        View to = titles.getChildAt(Math.min(position + 1, titles.getChildCount() - 1));
        float inset = inset(from), nextInset = inset(to);
        left = from.getLeft() + inset + (to.getLeft() + nextInset - from.getLeft() - inset) * positionOffset;
        right = from.getRight() - inset + (to.getRight() - nextInset - from.getRight() + inset) * positionOffset;
        if (colors != null && colors.length > 0) {
            paint.setColor(colors[position % colors.length]);
        }
        invalidate();
    }

    /** Space between the title view's edge and the line's end. */
    private float inset(View title) {
        if (mode != MODE_WRAP_CONTENT || !(title instanceof TextView)) {
            return 0;
        }
        TextView text = (TextView) title;
        float textWidth = text.getPaint().measureText(text.getText().toString());
        return Math.max(0, (title.getWidth() - textWidth) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
