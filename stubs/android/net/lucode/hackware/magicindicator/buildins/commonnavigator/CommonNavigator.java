// Stand-in for MagicIndicator's CommonNavigator (not served by any registry here): a horizontally
// scrolling row of the adapter's titles with its indicator drawn over them; it colours the
// selected title and keeps it in view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends HorizontalScrollView {
    private final FrameLayout container;
    private final LinearLayout titles;
    private IPagerIndicator indicator;
    /**
     * This starts false, so the indicator jumps on selection unless setFollowTouch(true) is
     * called. The library's CommonNavigator defaults it to true.
     */
    private boolean followTouch;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        container = new FrameLayout(context);
        titles = new LinearLayout(context);
        container.addView(titles, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * When true the indicator moves with the swipe; otherwise it jumps once a page is selected.
     */
    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        titles.removeAllViews();
        if (indicator != null) {
            container.removeView((View) indicator);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            container.addView((View) indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        onPageSelected(0);
    }

    /**
     * Only the indicator hears the swipe. The library also passes the scroll to the titles, so
     * their colours blend between pages.
     */
    public void onPageScrolled(int position, float positionOffset) {
        if (followTouch && indicator != null) {
            indicator.onPageScrolled(titles, position, positionOffset);
        }
    }

    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < titles.getChildCount(); i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) {
                title.onSelected();
            } else {
                title.onDeselected();
            }
        }
        if (!followTouch && indicator != null) {
            indicator.onPageScrolled(titles, position, 0);
        }
        View title = titles.getChildAt(position);
        if (title != null && getWidth() > 0) {
            smoothScrollTo(title.getLeft() - (getWidth() - title.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Title positions are known only now.
        if (indicator != null) {
            indicator.onPageScrolled(titles, selected, 0);
        }
    }
}
